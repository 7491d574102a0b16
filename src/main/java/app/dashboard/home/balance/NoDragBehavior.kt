/*
 * Prevents dragging the app bar layout directly to collapse or expand it.
 */
package app.dashboard.home.balance

import com.google.android.material.appbar.AppBarLayout

class NoDragBehavior : AppBarLayout.Behavior.DragCallback() {

	override fun canDrag(appBarLayout: AppBarLayout): Boolean {
		return false
	}
}
