package viewability

import android.view.View

/** One viewability condition on a view; [check] tells whether the view passes it. */
interface ViewMetric {
    fun check(view: View): Boolean
}
