package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** The kind of ad an adapter config serves; [systemName] is its implementation id. */
enum class AdAdapterType {
    VIDEO,
    REWARDED_INTERSTITIAL,
    ;

    val systemName: String get() = name
}

class AdAdapterTypeAdapter {
    /** A type this build doesn't know is read as null. */
    @FromJson fun fromJson(json: String): AdAdapterType? =
        AdAdapterType.entries.firstOrNull { it.systemName.equals(json, ignoreCase = true) }

    @ToJson fun toJson(type: AdAdapterType) = type.systemName
}
