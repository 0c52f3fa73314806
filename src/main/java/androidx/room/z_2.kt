/*
 * Passes each table-name set given to a on to the z0 of b.g as an array, together with b.f.
 */
package androidx.room

import android.os.RemoteException

public class z_2(
    @JvmField public val b: A_2,
    tables: Array<out String>,
) : q_2(tables) {
    override fun a(tables: Set<String>) {
        val state = b
        // When e reports true, nothing is sent.
        if (state.e.get()) {
            return
        }
        try {
            // If g is null, the safe call skips the send.
            state.g?.z0(state.f, tables.toTypedArray<String>())
        } catch (e: RemoteException) {
            // A failed broadcast is ignored.
        }
    }
}
