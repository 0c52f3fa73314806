/*
 * Ties one MREC load to a single attached fragment. attach checks ad-free status and the
 * per-screen config, then either reuses a loaded ad or starts a load. display shows the ad at once
 * when it is loaded, and otherwise stores the screen and container so that onLoad can replay them.
 * detach releases the ad and, once it has been shown, forces a fresh load on the next attach.
 */
package app.ads.overlay

import norrara.AdScreenHost
import android.view.ViewGroup
import app.ads.fragment.AdFragment
import app.billing.BillingManager
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse

/**
 * Loads the MREC ad and shows it on a fragment screen once both the load has
 * completed and the fragment asks to display it. If loading fails the ad is
 * treated as not loaded.
 */
class MrecPresenter(
    private val mrec: AdScreenHost,
    private val billing: BillingManager,
) {
    private var fragment: AdFragment? = null
    private var pendingShow: Pair<AdapterImpl, ViewGroup>? = null
    /**
     * Kept across detach unless the ad was shown, so an unshown loaded ad is reused by the next
     * attach.
     */
    private var loaded = false
    private var shown = false

    private fun onLoad() {
        loaded = true
        val currentFragment = fragment ?: return
        val pending = pendingShow
        if (pending != null) {
            display(currentFragment, pending.first, pending.second)
            pendingShow = null
        }
    }

    private fun onFail() {
        // A pending show stays stored until a later load or detach.
        loaded = false
    }

    fun attach(fragment: AdFragment, screen: AdapterImpl, config: ConfigResponse) {
        val previous = this.fragment
        // The old fragment is detached even when the new screen turns out to be ineligible,
        // leaving nothing attached.
        if (previous != null) detach(previous)
        // Screen id "feed" with showOnScreens ["feed"] passes; a missing mrec config or id returns
        // here.
        if (billing.isAdFree() || config.adConfig?.mrec?.showOnScreens?.contains(screen.id) != true) {
            return
        }
        this.fragment = fragment
        shown = false
        if (loaded) {
            loaded = true
            val pending = pendingShow
            if (pending != null) {
                display(fragment, pending.first, pending.second)
                pendingShow = null
            }
        } else {
            mrec.loadMrec(onLoad = ::onLoad, onFail = ::onFail)
        }
    }

    fun detach(fragment: AdFragment) {
        if (fragment != this.fragment) return
        mrec.detachMrecAsync()
        this.fragment = null
        pendingShow = null
        // A shown ad is not reused; the next attach reloads.
        if (shown) loaded = false
    }

    fun display(fragment: AdFragment, screen: AdapterImpl, container: ViewGroup) {
        if (fragment != this.fragment) return
        if (loaded) {
            shown = true
            mrec.showAd(container)
        } else {
            // Only the latest request is kept.
            pendingShow = Pair(screen, container)
        }
    }
}
