package activity

import androidx.core.app.MultiWindowModeChangedInfo
import androidx.core.util.Consumer
import kotlinx.coroutines.launch

/** Refreshes the screen metadata whenever the activity enters or leaves multi-window mode. */
class MultiWindowModeConsumer(
    private val tracker: ScreenMetadataTracker,
    private val kind: Int
) : Consumer<MultiWindowModeChangedInfo> {
    override fun accept(value: MultiWindowModeChangedInfo) {
        tracker.scope.launch { tracker.updateScreenMetadata() }
    }
}
