/*
 * Dismisses the rating dialog once the review flow task completes. The task's outcome is not
 * inspected, so success and failure end the same way.
 */
package app.rating

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewCompleteListener(private val launchListener: ReviewLaunchListener) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        launchListener.dialog.dismiss()
    }
}
