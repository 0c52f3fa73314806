/*
 * Top-level config holding icons, slider age gate and ttftv sections; only ttftv defaults to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config7Data(
    val icons: IconsData?,
    val complianceSliderPelneFenConfig: SliderPelneFenConfig?,
    val ttftv: TtftvData? = null
)
