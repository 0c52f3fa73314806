/*
 * Navigation directions to the player destination, carrying one video id as the Bundle argument
 * "id".
 */
package showcase

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixtenix.felis.videogallery.jw.R

data class ActionNavShowcaseToPlayer(
    val id: String,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_nav_showcase_to_player

    override val arguments: Bundle
        get() {
            // A new Bundle is built on each read.
            val result = Bundle()
            result.putString("id", id)
            return result
        }
}
