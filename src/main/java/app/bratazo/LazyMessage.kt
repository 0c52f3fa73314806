/*
 * Wraps a builder as a String supplier and a close listener. get casts the builder's result to
 * String for every phase value, so a non-String result throws ClassCastException. onClosed runs
 * the builder and drops its result.
 */
package app.bratazo

import app.ads.launch.ClosedListener
import java.util.function.Supplier

internal class LazyMessage(
    private val builder: () -> Any?,
    private val phase: Int,
) : Supplier<String>, ClosedListener {
    override fun get(): String =
        run {
            when (phase) {
                1 ->
                    builder.invoke() as String
                2 ->
                    builder.invoke() as String
                3 ->
                    builder.invoke() as String
                4 ->
                    builder.invoke() as String
                5 ->
                    builder.invoke() as String
                else ->
                    builder.invoke() as String
            }
        }

    override fun onClosed() {
        builder.invoke()
    }
}
