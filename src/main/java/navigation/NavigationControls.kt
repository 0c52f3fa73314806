package navigation

import android.view.View

/** An overlay's close and paging buttons, which the system insets push clear of the bars. */
interface NavigationControls {
    val closeButton: View
    val previousButton: View
    val nextButton: View

    /** The close button's own margin, added to the top and right insets. */
    val buttonMargin: Int
}
