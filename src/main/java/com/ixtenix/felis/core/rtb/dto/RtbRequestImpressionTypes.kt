/*
 * Two request impression types, BANNER and VIDEO, kept by @Keep from code shrinking.
 */
package com.ixtenix.felis.core.rtb.dto

import androidx.annotation.Keep

@Keep
enum class RtbRequestImpressionTypes {
    BANNER,
    VIDEO
}
