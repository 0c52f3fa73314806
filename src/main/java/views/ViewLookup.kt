package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a view by [id] among [view]'s descendants; null when there is none. */
object ViewLookup {
    fun findChildViewById(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
