package loadingscreen.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.loadingscreen.core.R
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarMaskView

/** The views of progress_bar.xml: the mask that clips the bar and the image that fills it. */
class ProgressBarBinding(private val root: ProgressBarMaskView, val progressImage: ImageView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun bind(root: View): ProgressBarBinding {
            val image = ViewBindings.findChildViewById<ImageView>(root, R.id.progressImage)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.progressImage))
            return ProgressBarBinding(root as ProgressBarMaskView, image)
        }
    }
}
