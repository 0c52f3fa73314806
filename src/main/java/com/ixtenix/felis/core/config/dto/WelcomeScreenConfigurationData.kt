/*
 * Holds a list of WelcomeScreenIconData that is empty unless one is given.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeScreenConfigurationData(val welcomeScreenIcons:  List<WelcomeScreenIconData> = listOf())
