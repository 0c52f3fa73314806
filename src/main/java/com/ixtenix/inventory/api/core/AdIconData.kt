/*
 * Holds an ad's id, icon URL and name; only adId is reassignable.
 */
package com.ixtenix.inventory.api.core

import androidx.annotation.Keep

@Keep
data class AdIconData(var adId: String, val iconUrl: String, val name: String)
