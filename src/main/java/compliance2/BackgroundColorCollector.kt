package compliance2

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

/** Paints the activity's window in each background colour that the web app reports; null keeps the last one. */
internal class BackgroundColorCollector(private val activity: Activity) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value != null) activity.window.decorView.setBackgroundColor(value)
    }
}
