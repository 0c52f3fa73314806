package ads.show

import ads.banner.BannerContainer
import ads.model.AdListener2
import android.app.Activity
import cache.ExpireReason
import callback.Callback
import java.math.BigDecimal

/** A loaded ad that can be shown once, or dropped from the cache unshown. */
interface Showable {
    fun discard(externalPrice: BigDecimal, ageMs: Long)

    fun expire(ageMs: Long, reason: ExpireReason)

    fun release()
}

/** A [Showable] that shows in a host view. */
interface ViewShowable : Showable {
    fun show(activity: Activity, hostView: BannerContainer, adLifecycleListener: AdListener2?, action: Callback?)
}

/** A [Showable] that shows over the whole screen. */
interface FullscreenShowable : Showable
