package app.loading.screen

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.billing.BillingServiceLocator
import app.loading.ui.LoadingScreenViews
import app.prefs.RepositoryProvider
import com.ixtenix.felis.loadingscreen.core.R
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The loading screen's views and state; LoadingScreenController fills them when it shows the
 * screen, so none may be read before that.
 */
class LoadingScreenImpl : LoadingScreen {
    lateinit var activity: FragmentActivity
    lateinit var scope: CoroutineScope
    lateinit var binding: LoadingScreenViews
    lateinit var imgBackground: ImageView
    lateinit var overlayParent: ViewGroup
    lateinit var overlayHost: FrameLayout
    lateinit var repository: Lazy<RepositoryProvider.Repository>

    /**
     * Whether this screen carries the IAP disclaimer: only with billing, while the disclaimer was
     * never shown, and when the app's resources turn it on.
     */
    val remoteDialog: kotlin.Lazy<Boolean> = lazy {
        BillingServiceLocator.delegate != null &&
            !repository.get().preferences.getBoolean("LoadingScreen.showIapDisclaimer", false) &&
            activity.resources.getBoolean(R.bool.show_iap_disclaimer)
    }

    override fun applyText(text: String, color: Int, outline: Int) {
        scope.launch {
            val view = binding.titleView
            view.text = text
            if (color != -1) view.setTextColor(color)
            if (outline != -1) view.outlineColor = outline
            view.invalidate()
        }
    }
}
