/*
 * Holds ProfileListener sections and their load state, initially UNDEFINED.
 */
package app.form.value

import app.model.profile.ProfileListener

class MiniAppSection {
    @JvmField val sections = mutableListOf<ProfileListener>()
    @JvmField var status = ProfileListener.LoadState.UNDEFINED
}
