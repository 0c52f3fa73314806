package com.ixtenix.felis.core.config.dto

/** The body of the config request: the apps installed on the device. */
data class PostBodyData(val installedApps: List<InstalledAppData>)
