/*
 * Navigation directions from the showcase to the player that carry the item id as the "id"
 * argument; equality and hashing use only the id, so two actions with the same id compare equal.
 */
package app.showcase

import android.os.Bundle
import androidx.navigation.NavDirections

class ShowcaseToPlayerAction(
   val id: String
) : NavDirections {
   override val actionId = R.id.actionNavShowcaseToPlayer
   override val arguments: Bundle
      get() {
         val result = Bundle()
         result.putString("id", this.id)
         return result
      }
   public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ShowcaseToPlayerAction) return false
      if (this.id != other.id) return false
      return true
   }
   public override fun hashCode(): Int {
      return id.hashCode()
   }
   public override fun toString(): String {
      return "ActionNavShowcaseToPlayer(id=${id})"
   }
}
