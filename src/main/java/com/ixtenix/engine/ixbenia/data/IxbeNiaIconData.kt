package com.ixtenix.engine.ixbenia.data

import androidx.annotation.Keep

/** One icon ad of the game wall grid as the engine gets it: its id, icon address and name. */
@Keep
data class IxbeNiaIconData(val adId: String, val iconUrl: String, val name: String)
