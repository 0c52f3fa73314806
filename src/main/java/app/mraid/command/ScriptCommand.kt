/*
 * Builds one MRAID JavaScript call per constructor, storing the script text together with an
 * integer kind, and getScript returns that text to callers.
 */
package app.mraid.command

import app.mraid.Placement

class ScriptCommand : PropertyValue {

    private val kind: Int
    private val script: String

    constructor(volume: Int) {
        kind = 0
        script = "mraid.fireAudioVolumeChangeEvent($volume)"
    }

    /**
     * true gives 100 and false gives 0, followed by 0,0 and the metrics' width and height.
     */
    constructor(exposedPercentage: Boolean, metrics: PlacementSizer) {
        kind = 2
        val percent = if (exposedPercentage) 100 else 0
        script = """
            mraid.fireExposureChangeEvent($percent,0,0,${metrics.width},${metrics.height}, null)
        """.trimIndent()
    }

    constructor(screenMetrics: PlacementSizer, bEventSize: Int) {
        // Value 5 sends a size-change event; any other value sets both the screen size and the max
        // size to the same width and height, and the value itself is stored as the kind.
        when (bEventSize) {
            5 -> {
                script = """
                    mraid.fireSizeChangeEvent(${screenMetrics.width},${screenMetrics.height});
                """.trimIndent()
            }

            else -> {
                script = """
                    mraid.setScreenSize(${screenMetrics.width},${screenMetrics.height});
                    mraid.setMaxSize(${screenMetrics.width},${screenMetrics.height});
                """.trimIndent()
            }
        }
        kind = bEventSize
    }


    constructor(placement: Placement) {
        kind = 3
        script = "mraid.setPlacementType('${placement.name}');"
    }

    constructor(fireViewableChangeEvent: Boolean, default: Int) {
        // Value 7 fires the viewable-change event with the flag; any other value sets the log
        // level to DEBUG when the flag is true and NONE when it is false, and the value is stored
        // as the kind.
        when (default) {
            7 -> {
                script = "mraid.fireViewableChangeEvent($fireViewableChangeEvent)"
            }

            else -> {
                script = "mraid.logLevel = mraid.LogLevelEnum.${if (fireViewableChangeEvent) "DEBUG" else "NONE"};"
            }
        }
        kind = default
    }

    constructor(state: String) {
        kind = 6
        script = "mraid.fireStateChangeEvent('$state');"
    }

    /**
     * Every branch, including else, returns the stored script, so the kind never changes the
     * output.
     */
    override fun getScript(): String {
        return when (kind) {
            0 // AUDIO_VOLUME_CHANGE
            -> script

            1 -> script

            2 // EXPOSURE
            -> script

            3 // PLACEMENT_TYPE
            -> script

            4 -> script

            5 // SIZE_CHANGE
            -> script

            6 // STATE_CHANGE
            -> script

            7 // VIEWABLE
            -> script

            else -> {
                script
            }
        }
    }
}
