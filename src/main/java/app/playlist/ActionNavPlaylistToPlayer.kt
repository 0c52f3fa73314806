/*
 * Navigation directions that carry a single id argument. Only the id decides equality and hash, so
 * two instances with the same id compare equal.
 */
package app.playlist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixtenix.felis.videogallery.jw.R

class ActionNavPlaylistToPlayer(val id: String) : NavDirections {
    override val actionId: Int = R.id.action_navPlaylistToPlayer
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("id", this@ActionNavPlaylistToPlayer.id)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionNavPlaylistToPlayer) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "ActionNavPlaylistToPlayer(id=$id)"
}
