package ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.R

/** The views of fragment_ad.xml: background, content container, ad frame, close button and loading indicator. */
class AdBinding(
    private val root: FrameLayout,
    val backgroundView: View,
    val contentContainer: FrameLayout,
    val adFrame: FrameLayout,
    val closeButton: View,
    val loadingStub: LoadingStub,
) : ViewBinding {
    override fun getRoot(): FrameLayout = root

    /** The included loading view. */
    class LoadingStub(val loadingView: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AdBinding =
            bind(inflater.inflate(R.layout.fragment_ad, parent, false))

        @JvmStatic
        fun bind(root: View): AdBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return AdBinding(
                root as FrameLayout, find(R.id.backgroundView), find(R.id.contentContainer), find(R.id.adFrame),
                find(R.id.closeButton), LoadingStub(find(R.id.loadingView)),
            )
        }
    }
}
