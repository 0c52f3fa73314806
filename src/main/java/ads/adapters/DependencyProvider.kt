/*
 * Maps a fixed integer id to one zero-argument factory, so a single class serves as many
 * providers. Several ids share a kind of result: 0, 3, 6, 13, 16 and 19 request an ad spot, 1, 4,
 * 8, 14, 17 and 21 build a FyberInitializer, and 2, 5, 15 and 18 build a fullscreen unit
 * controller. The id is set once at construction, so every call on one instance takes the same
 * branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ads.adapters

import adapter.fyber.FyberInitializer
import ads.model.CreativeApi
import android.view.View
import app.scope.ScopeProvider
import app.util.ResultUtils
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import kotlinx.serialization.internal.EnumSerializer

// Shared factory: the id selects which value is produced
internal class DependencyProvider(
    private val id: Int,
) : () -> Any? {

    /**
     * Each call runs its branch again; constructor branches build a new object per call and the
     * provider keeps no earlier result.
     */
    override fun invoke(): Any? {
        // Ids 10 and 24 have no branch of their own and reach the final else.
        return if (id == 0) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 1) {
            FyberInitializer()
        } else if (id == 2) {
            InneractiveFullscreenUnitController()
        } else if (id == 3) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 4) {
            FyberInitializer()
        } else if (id == 5) {
            InneractiveFullscreenUnitController()
        } else if (id == 6) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 7) {
            InneractiveFullscreenVideoContentController()
        } else if (id == 8) {
            FyberInitializer()
        } else if (id == 9) {
            ScopeProvider.instance().scope()
        } else if (id == 11) {
            // The view id comes back as an Int boxed into Any?, so callers must cast it back.
            View.generateViewId()
        } else if (id == 12) {
            InneractiveAdViewUnitController()
        } else if (id == 13) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 14) {
            FyberInitializer()
        } else if (id == 15) {
            InneractiveFullscreenUnitController()
        } else if (id == 16) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 17) {
            FyberInitializer()
        } else if (id == 18) {
            InneractiveFullscreenUnitController()
        } else if (id == 19) {
            InneractiveAdSpotManager.get().createSpot()
        } else if (id == 20) {
            InneractiveFullscreenVideoContentController()
        } else if (id == 21) {
            FyberInitializer()
        } else if (id == 22) {
            // Ids 22 and 23 build enum serializers named by the fully qualified enum class,
            // listing every constant from values().
            EnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
        } else if (id == 23) {
            EnumSerializer("io.ktor.util.date.Month", Month.values())
        } else if (id == 25) {
            // Id 25 throws IllegalStateException with this message on every call, so that instance
            // cannot be used where a value is needed.
            error("CompositionLocal LocalHostDefaultProvider not present")
        } else if (id == 26) {
            // di.appComponent() was missing from the tree; nothing tells what its dependency() gives.
            null
        } else if (id == 27) {
            // Id 27 returns a new CreativeApi with the name and the two integer sets exactly as
            // written here.
            CreativeApi("InMobi", setOf(5, 6), setOf(2, 5, 3, 6, 7, 8, 11, 12))
        } else if (id == 28) {
            ScopeProvider.instance().scope()
        } else {
            // Any id not matched above, negatives included, falls through to this. util.Factories was
            // missing from the tree: 35 dp, the size of the panel's button that the badge sits on.
            ResultUtils.dpToPx(35)
        }
    }
}
