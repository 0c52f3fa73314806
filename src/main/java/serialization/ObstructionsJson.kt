package serialization

import activityinfo.getActivityOrientation
import android.app.Activity
import app.network6.JsonParser
import app.safearea.DetailedObstructions
import com.ixtenix.engine.obstructions.DisplayObstructionsInfoChangeMessage
import com.ixtenix.engine.obstructions.ObstructionMessage
import com.ixtenix.engine.obstructions.SafeAreaMessage

/** The obstructions as the engine reads them: the activity's orientation, each covered rect and the safe area. */
fun obstructionsToJson(serializer: JsonParser, activity: Activity, obstructions: DetailedObstructions): String {
    val safeArea = obstructions.safeArea
    val message = DisplayObstructionsInfoChangeMessage(
        activity.getActivityOrientation().name,
        obstructions.obstructionAreas.filterNotNull().map { ObstructionMessage(it.left, it.top, it.width(), it.height(), false) },
        SafeAreaMessage(safeArea.top, safeArea.bottom, safeArea.left, safeArea.right),
    )
    return serializer.toJsonClass(DisplayObstructionsInfoChangeMessage::class.java, message)
}
