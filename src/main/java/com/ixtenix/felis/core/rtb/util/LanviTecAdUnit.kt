/*
 * Lists the ad units, each with a hyphenated id and an underscored system name.
 */
package com.ixtenix.felis.core.rtb.util

import androidx.annotation.Keep

@Keep
enum class LanviTecAdUnit(val id: String, val systemName: String) {
    PROMO_BUTTON("promo-button", "promo_button"),
    DREAM_BUBBLE("dream-bubble", "dream_bubble"),
    MANUAL_NEWS("manual-news", "manual_news"),
    AUTO_NEWS("auto-news", "auto_news"),
    REWARDED("default-video", "default_video"),
    HUB("hub", "hub"),
    EMBEDDED_PROMOTION("embedded-promotion", "embedded_promotion");

    companion object
}
