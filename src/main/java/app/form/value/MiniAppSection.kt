package app.form.value

import app.model.profile.ProfileListener

/**
 * Status starts as UNDEFINED until a load result is assigned.
 */
internal class MiniAppSection {
    val sections = mutableListOf<ProfileListener>()
    var status = ProfileListener.LoadState.UNDEFINED
}
