package banner

import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow

/**
 * Both callbacks default to no-ops, so callers may pass only the container.
 */
interface BannerPresenter {
    /**
     * Show banner.
     *
     * @param container container for banner
     * @param sizeUpdate for update size
     * @param onClick   event to be emitted if user clicked on banner
     */
    fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit = {},
        onClick: () -> Unit = {}
    )
}
