package admob

import ads.mediation.LoadContext
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.BannerLoader

/** Loads the banner of this load context, in the caller's context while it lives. */
internal fun LoadContext.load(callback: AdLoadCallback) =
    BannerLoader.load(contextRef.get() ?: applicationContext, callback)
