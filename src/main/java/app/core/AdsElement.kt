package app.core

import io.bidmachine.AdProcessCallback

import java.util.Arrays

/**
 * Shared base whose behaviour is selected by [kind]; [target] holds the object the selected
 * behaviour works on.
 */
abstract class AdsElement {

    /**
     * kind picks which branch each method takes, and target's runtime type must match it: 16 an
     * AdProcessCallback.
     */
    val kind: Int
    val target: Any?

    constructor(adProcessCallback: AdProcessCallback) {
        kind = 16
        target = adProcessCallback
    }

    /**
     * Nothing checks the pairing here, so the caller must pass a target whose type fits the
     * methods that kind reaches.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun toString(): String {
        return when (kind) {
            5 -> {
                val builder = StringBuilder()
                val values = target as List<*>
                // An empty list gives an empty string, and a list of 1 and 2 gives "values=[1,
                // 2]".
                if (!values.isEmpty()) {
                    builder.append("values=")
                    builder.append(Arrays.toString(values.toTypedArray()))
                }
                builder.toString()
            }

            else -> super.toString()
        }
    }
}
