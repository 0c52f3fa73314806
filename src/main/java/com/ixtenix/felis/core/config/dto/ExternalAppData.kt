package com.ixtenix.felis.core.config.dto

/** One of the maker's other apps ("eAs") that the config request reports when it is installed. */
data class ExternalAppData(val packageName: String)
