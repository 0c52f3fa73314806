package review

import android.content.Context

/** The Play in-app review, asked for through this context. */
class InAppReview(val context: Context)
