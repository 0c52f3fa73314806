package app.interstitial

import app.ads.AdController

/** An interstitial ad (the game's or the video gallery's), found through ServiceLoader. */
interface RepoHolder : AdController
