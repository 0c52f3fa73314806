package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.R

/** The views of fragment_web_view.xml: the background, the container of the web view and the error text. */
class WebViewBinding(private val root: FrameLayout, val backgroundView: View, val contentContainer: FrameLayout, val errorView: View) : ViewBinding {
    override fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): WebViewBinding =
            bind(inflater.inflate(R.layout.fragment_web_view, parent, false))

        @JvmStatic
        fun bind(root: View): WebViewBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return WebViewBinding(root as FrameLayout, find(R.id.backgroundView), find(R.id.contentContainer), find(R.id.errorView))
        }
    }
}
