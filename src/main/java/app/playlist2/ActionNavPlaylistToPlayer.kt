/*
 * Navigation action from the playlist screen to the player that carries its id in the arguments
 * Bundle under the key "id".
 */
package app.playlist2

import android.os.Bundle
import androidx.navigation.NavDirections

data class ActionNavPlaylistToPlayer(val id: String) : NavDirections {
    override val arguments: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("id", this.id)
            return bundle
        }

    override val actionId: Int
        get() = R.id.action_nav_playlist_to_player
}
