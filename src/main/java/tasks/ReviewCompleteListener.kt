package tasks

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import review.InAppReview

/** Starts the review flow over [activity] once the review request succeeds; a failed request shows nothing. */
class ReviewCompleteListener(
    private val kind: Int,
    private val review: InAppReview,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            ReviewManagerFactory.create(review.context).launchReviewFlow(activity, task.result)
        }
    }
}
