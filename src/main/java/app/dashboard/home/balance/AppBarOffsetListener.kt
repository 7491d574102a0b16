/*
 * Fades the home account list as the app bar collapses, reaching zero opacity at half the total
 * scroll range.
 */
package app.dashboard.home.balance

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R
import kotlin.math.abs

internal class AppBarOffsetListener(private val fragment: HomeFragment) : AppBarLayout.OnOffsetChangedListener {

	override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
		// For example, an offset of -100 with a range of 400 gives an alpha of 1 - 100/200 = 0.5.
		fragment.requireView().findViewById<RecyclerView>(R.id.homeAccountContainer).alpha = 1.0f - abs(verticalOffset).toFloat() / (layout.totalScrollRange * 0.5f)
	}
}
