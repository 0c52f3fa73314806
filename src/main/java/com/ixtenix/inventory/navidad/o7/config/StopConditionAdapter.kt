package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

/** Reads a [StopCondition] by its name, in any case; an unknown name fails the read. */
class StopConditionAdapter {
    @FromJson fun fromJson(json: String): StopCondition =
        StopCondition.entries.firstOrNull { it.name.equals(json, ignoreCase = true) }
            ?: throw JsonDataException("Unknown stop condition: $json")

    @ToJson fun toJson(condition: StopCondition) = condition.name
}
