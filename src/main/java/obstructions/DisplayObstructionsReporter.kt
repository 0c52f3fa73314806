package obstructions

import android.app.Activity
import app.engine.bridge.EngineListener
import app.network6.JsonParser
import app.safearea.SafeAreaController
import app.safearea.SafeAreaProvider
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import serialization.obstructionsToJson

/** Tells the engine which parts of the activity's screen cutouts and system bars cover. */
class DisplayObstructionsReporter(
    val messenger: EngineListener,
    val serializer: JsonParser,
    val config: Activity,
) : DisplayObstructionsBinding {

    override fun getDisplayObstructionsInfo(): String =
        obstructionsToJson(serializer, config, (SafeAreaProvider.getSafeAreaFor(config) as SafeAreaController)._detailedObstructions.value)
}
