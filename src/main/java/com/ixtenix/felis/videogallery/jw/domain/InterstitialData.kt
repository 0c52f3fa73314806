/*
 * Wraps a required, non-null list of interstitial transitions.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialData(val transitions: List<InterstitialTransitionData>)
