package app.dispatch5

import app.graphics.SelectedValue
import graphics.selectedValueOf

/** Restores a [SelectedValue] from its saved form; a saved `false` stands for the unset value. */
object UnsignedIntMapper :
    (Any?) -> Any? {
    /**
     * A value other than false must be an Int, and null fails the cast.
     */
    override fun invoke(p1: Any?): Any? {
        if (p1 == false) {
            return SelectedValue.unspecified
        }
        return selectedValueOf(p1 as Int)
    }
}
