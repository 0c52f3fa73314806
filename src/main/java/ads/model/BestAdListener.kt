package ads.model

/** Hears which loaded ad a show would take now (null when none is available). */
fun interface BestAdListener {
    fun onBestLoadedAdChanged(adInfo: AdInfo?)
}
