/*
 * Waits for the loader's ready signal, if there is one, then runs PlayerSetup once the fragment is
 * at least resumed.
 */
package player2

import androidx.lifecycle.withResumed
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment

internal class PlayerSetupCoroutine(
    private val fragment: PlayerFragment, private val setupArgs: PlayerData
) {
    suspend fun run() {
        fragment.playerLoader().ready?.await()

        fragment.lifecycle.withResumed {
            PlayerSetup(fragment, setupArgs).invoke()
        }
    }
}
