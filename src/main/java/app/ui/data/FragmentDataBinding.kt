package app.ui.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.R

/** The views of fragment_data.xml: background, content container, error text, loading spinner and close button. */
class FragmentDataBinding(
    private val root: FrameLayout,
    val backgroundView: View,
    val container: FrameLayout,
    val errorView: View,
    val stateViews: StateViews,
    val closeButton: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = root

    /** The views that show the loading state. */
    class StateViews(val loadingView: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDataBinding {
            val root = inflater.inflate(R.layout.fragment_data, parent, false)
            if (attachToParent) parent?.addView(root)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FragmentDataBinding(root as FrameLayout, find(R.id.backgroundView), find(R.id.container),
                find(R.id.errorView), StateViews(find(R.id.loadingView)), find(R.id.closeButton))
        }
    }
}
