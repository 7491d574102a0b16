/*
 * Shows a bottom sheet that cannot be cancelled, drawn from the view model's screen LiveData and
 * redrawn on each new value. Each button press goes through handleAction, which acts by button.
 * HELP_US posts a feedback screen into the same state so the sheet redraws in place. SEND_EMAIL
 * opens a mail composer. LIKE starts the in-app review flow or opens the store, and CANCEL
 * dismisses. The review path continues in ReviewLaunchListener and then ReviewCompleteListener,
 * which dismiss this dialog when they finish.
 */
package app.rating

import app.config.injectLogger
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.config.AppConfig
import app.config.CommonUtils
import app.config3.BuildFlavors
import app.navigation.NavigationHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppRatingDialog : BottomSheetDialogFragment() {

    private val viewModel: AppRatingViewModel by viewModel()
    val logger by injectLogger()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getTheme() returns the style set in onCreate, which runs before onCreateDialog.
        val dialog = BottomSheetDialog(requireContext(), getTheme())
        // The listener expands the sheet fully each time it is shown.
        dialog.setOnShowListener(ExpandBottomSheetListener(dialog))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps do not close the sheet. It closes only through the
        // buttons, the close icon or the review listeners.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_app_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emission looks up the views again and replaces both click listeners, so a button
        // always triggers the action of the screen currently shown.
        viewModel.screen.observe(viewLifecycleOwner) { screen ->
            requireView().findViewById<LibTextView>(R.id.appRatingTitle).text = getString(screen.title)
            requireView().findViewById<LibTextView>(R.id.appRatingDescription).text = getString(screen.description)
            requireView().findViewById<AppCompatImageView>(R.id.appRatingImage).setImageResource(screen.image)
            requireView().findViewById<LibButton>(R.id.primaryButton).apply {
                text = getString(screen.primaryButton.text)
                setOnClickListener { handleAction(screen.primaryButton) }
            }
            requireView().findViewById<LibButton>(R.id.secondaryButton).apply {
                text = getString(screen.secondaryButton.text)
                setOnClickListener { handleAction(screen.secondaryButton) }
            }
            requireView().findViewById<AppCompatImageView>(R.id.appRatingCloseButton)
                .setOnClickListener(DismissClickListener(this))
        }
    }

    private fun handleAction(action: AppRatingViewModel.AppRatingButton) {
        when (action) {
            AppRatingViewModel.AppRatingButton.CANCEL -> dismiss()
            AppRatingViewModel.AppRatingButton.HELP_US -> {
                // The sheet is not rebuilt here. The new screen reaches the observer in
                // onViewCreated, which relabels the buttons so the primary one becomes SEND_EMAIL.
                viewModel.screenState.postValue(
                    AppRatingViewModel.AppRatingScreen(
                        title = R.string.app_rating_feedback_title,
                        description = R.string.app_rating_feedback_description,
                        image = R.drawable.ic_email,
                        primaryButton = AppRatingViewModel.AppRatingButton.SEND_EMAIL,
                        secondaryButton = AppRatingViewModel.AppRatingButton.CANCEL
                    )
                )
            }
            AppRatingViewModel.AppRatingButton.SEND_EMAIL -> {
                val context = requireContext()
                val email = AppConfig.getString("CUSTOMER_CARE_EMAIL")
                val subject = getString(R.string.app_rating_feedback_email_subject)
                val intent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a mailto: URI limits handlers to apps that send email. The
                // recipient comes from the EXTRA_EMAIL array.
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                // The subject extra is added only when the string resource is non-empty.
                if (subject.isNotEmpty()) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                }
                // startActivity would throw if no app can handle the intent, so the intent is
                // resolved first. The dialog is dismissed in either case.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    NavigationHelper.instance.log.warn("No Intent available to handle action")
                }
                dismiss()
            }
            AppRatingViewModel.AppRatingButton.LIKE -> {
                // On these flavors the dialog stays open while the review request runs, and the
                // listeners dismiss it later. Other flavors open the store and close the dialog at
                // once.
                if (BuildFlavors.isGooglePlayOrOem) {
                    launchAppRating()
                } else {
                    CommonUtils.openPlayStore(requireActivity())
                    dismiss()
                }
            }
        }
    }

    private fun launchAppRating() {
        val reviewManager = ReviewManagerFactory.create(requireContext())
        // The request completes asynchronously. ReviewLaunchListener holds this fragment and the
        // manager so it can launch the flow and dismiss afterwards.
        reviewManager.requestReviewFlow().addOnCompleteListener(ReviewLaunchListener(this, reviewManager))
    }

    class ExpandBottomSheetListener(private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface) {
            // If the sheet container is not found, nothing is changed and the sheet keeps its
            // default state.
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    // With skipCollapsed set, dragging down hides the sheet instead of stopping at
                    // the collapsed height.
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
