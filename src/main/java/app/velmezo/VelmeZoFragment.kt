/*
 * Shows the customer's trust tier, its limit amount and an animated arc, switching between
 * loading, error and data layouts as two profile statuses settle. onViewCreated styles the
 * ArcView's paints and angles, starts an ArcAnimation on it, and observes the name and trust level
 * statuses of the activity-scoped VelmeZoViewModel through IndexedObserver instances indexed 0 and
 * 1. setUserData takes both statuses plus the root view and reads the name and trust level text
 * from the fragment's viewModel, so those fields must be current when it runs.
 */
package app.velmezo

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.AppConfig
import app.config.CommonUtils
import app.ui.arc.ArcAnimation
import app.ui.base2.BaseFragment
import api.model.statement.CustomerProfile
import com.ixvoza.mpesa.R
import app.model.profile.ProfileListener.LoadState as DataLoadingStatus
import com.calmetra.android.ui.componentsLib.progressbar.ArcView
import androidx.appcompat.app.AppCompatActivity
import unnamed.IndexedObserver
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class VelmeZoFragment : BaseFragment("VelmeZo") {

    companion object {

        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun setUserData(fragment: VelmeZoFragment, firstNameStatus: DataLoadingStatus?,
                        trustLevelStatus: DataLoadingStatus?, view: View) {

            fragment.logger.debug("setUserData firstNameStatus=$firstNameStatus trustLevelStatus=$trustLevelStatus")

            if ((firstNameStatus == DataLoadingStatus.AVAILABLE || firstNameStatus == DataLoadingStatus.UNAVAILABLE) &&
                (trustLevelStatus == DataLoadingStatus.AVAILABLE || trustLevelStatus == DataLoadingStatus.UNAVAILABLE)) {

                if (trustLevelStatus != DataLoadingStatus.UNAVAILABLE) {

                    val firstName = fragment.viewModel.firstName
                    val trustLevel = fragment.viewModel.trustLevel
                    // Matches the stored trust level text against each TrustLevel's trustLevel
                    // rendered as a string; with no match customerTier is null.
                    val customerTier = CustomerProfile.TrustLevel.values().find { trustLevel == it.trustLevel.toString() }

                    fragment.logger.debug("setDataAvailableUI firstName=$firstName trustLevel=$trustLevel customerTier=$customerTier")

                    view.findViewById<TextView>(R.id.velmeZoSubtitle).apply {

                        // With the name UNAVAILABLE but the trust level AVAILABLE, the data layout
                        // still shows, using the title format that has no name slot.
                        val title = if (firstNameStatus == DataLoadingStatus.AVAILABLE) {
                            String.format(fragment.getString(R.string.tier_limits_header_title),
                                firstName,customerTier?.stringRepresentation)
                        } else {
                            String.format(fragment.getString(R.string.tier_limits_header_title_no_name),
                                customerTier?.stringRepresentation)
                        }

                        text = title
                    }

                    view.findViewById<TextView>(R.id.tierAmount).apply {

                        // Only TIER_2 and TIER_3 have a configured limit; TIER_1, any other tier
                        // and a null tier fall to null.
                        val tierAmount = when (customerTier) {
                            CustomerProfile.TrustLevel.TIER_2 -> AppConfig.getIntValue("LIMIT_TRUST_LEVEL_2")
                            CustomerProfile.TrustLevel.TIER_3 -> AppConfig.getIntValue("LIMIT_TRUST_LEVEL_3")
                            else -> null
                        }

                        if (tierAmount == null) {
                            // INVISIBLE keeps the amount's space in the layout so the rest does
                            // not shift.
                            visibility = View.INVISIBLE
                        } else {
                            text = CommonUtils.formatAmountStringDefault(tierAmount.toString())
                            visibility = View.VISIBLE
                        }
                    }

                    view.findViewById<View>(R.id.tierFooterLayout).apply {
                        // The footer shows only for TIER_1 and names TIER_2 in its title.
                        if (customerTier == CustomerProfile.TrustLevel.TIER_1) {

                            findViewById<TextView>(R.id.tierFooterTitle).text =
                                fragment.getString(R.string.tier_limits_footer_title, CustomerProfile.TrustLevel.TIER_2.stringRepresentation)
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }

                    view.findViewById<View>(R.id.loadingLayout).visibility = View.GONE
                    view.findViewById<View>(R.id.velmeZoScrollView).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.velmeZoErrorLayout).visibility = View.GONE

                } else {

                    view.findViewById<View>(R.id.loadingLayout).visibility = View.GONE
                    view.findViewById<View>(R.id.velmeZoScrollView).visibility = View.GONE
                    view.findViewById<View>(R.id.tierFooterLayout).visibility = View.GONE

                    val librpVelmeZoErrorGreeting = view.findViewById<TextView>(R.id.velmeZoErrorGreeting)

                    if (firstNameStatus == DataLoadingStatus.AVAILABLE) {
                        // In the error layout the greeting appears only when the name itself
                        // loaded.
                        librpVelmeZoErrorGreeting.text = fragment.getString(R.string.tier_limits_greeting, fragment.viewModel.firstName)
                        librpVelmeZoErrorGreeting.visibility = View.VISIBLE
                    } else {
                        librpVelmeZoErrorGreeting.visibility = View.GONE
                    }

                    view.findViewById<View>(R.id.velmeZoErrorLayout).visibility = View.VISIBLE
                }

            } else {
                view.findViewById<View>(R.id.loadingLayout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.velmeZoErrorLayout).visibility = View.GONE
                view.findViewById<View>(R.id.velmeZoScrollView).visibility = View.GONE
                view.findViewById<View>(R.id.tierFooterLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Resolved on first use with an unsynchronized lazy, so it must be read from one thread; the
     * shared Koin lookup returns the instance scoped to the host activity, which other fragments
     * of that activity also get.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel(null, VelmeZoViewModel::class, null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        
        // Opts the fragment in to options menu callbacks.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_tier_limits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arcView: ArcView = view.findViewById(R.id.velmeZoArcView)

        // Pixel sizes become floats because the paint stroke width and the arc inset are floats.
        val width = view.resources.getDimensionPixelSize(R.dimen.tier_limits_arc_width).toFloat()
        val inset = view.resources.getDimensionPixelSize(R.dimen.tier_limits_arc_margin).toFloat()

        val bgColor = view.context.getColor(R.color.light_grey)
        val color = view.context.getColor(R.color.vodafone_red)

        arcView.bgPaint.color = bgColor
        arcView.inset = inset
        arcView.arcPaint.apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = width
            style = Paint.Style.STROKE
            this.color = color
        }
        arcView.startAngle = 150.0f
        arcView.endAngle = 240.0f

        // Bound to viewLifecycleOwner so observation stops when the view is destroyed; on becoming
        // active LiveData redelivers its current value, so the statuses seeded by the view model
        // are seen at once.
        viewModel.customerNameStatus.observe(viewLifecycleOwner, IndexedObserver(0, this, view))
        viewModel.trustLevelStatus.observe(viewLifecycleOwner, IndexedObserver(1, this, view))

        val arc = ArcAnimation(arcView)
        // The integer resource sets the animation duration in milliseconds, the unit Animation
        // uses.
        arc.duration = resources.getInteger(R.integer.tier_limits_animation_duration).toLong()
        arcView.startAnimation(arc)

        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar

        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(getString(R.string.settings_tier_limits_title))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
