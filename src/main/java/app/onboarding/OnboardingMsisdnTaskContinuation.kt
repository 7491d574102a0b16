package app.onboarding

/**
 * Body of the coroutine started by OnboardingViewModel.onGetMsisdnTaskFinished().
 */
class OnboardingMsisdnTaskContinuation(
  private val viewModel: OnboardingViewModel
) {
  /**
   * once the task is complete we need to process the results to decide next steps
   */
  suspend operator fun invoke() {
    // The view model does all result processing; this only forwards the call.
    viewModel.handleMsisdnTaskResult()
  }
}
