package ads.banner

import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BannerContainerTest {
    @Test
    fun fixedSizesGetTheirHeightAndAdaptiveOnesWrapTheirContent() {
        val container = BannerContainer(RuntimeEnvironment.getApplication())
        container.setPadding(0, 10, 0, 5)

        container.applyState(StandardBannerSize)
        assertEquals(container.dpToPx(50) + 15, container.layoutParams.height)
        assertEquals(container.dpToPx(50) + 15, container.minimumHeight)

        container.applyState(LargeBannerSize)
        assertEquals(container.dpToPx(250) + 15, container.layoutParams.height)

        container.applyState(AnchoredAdaptiveSize())
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.layoutParams.height)
    }
}
