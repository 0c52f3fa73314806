package com.ixtenix.felis.videogallery.jw.domain

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2

class PlayerConfigDataJsonAdapter(moshi: J_2) : q_2<PlayerConfigData>() {
    private val options: a_2 = a_2.b("advertising", "related")

    private val advertisingAdapter: q_2<AdvertisingConfigData?> = moshi.c(
        AdvertisingConfigData::class.java,
        emptySet(),
        "advertising"
    )

    private val relatedAdapter: q_2<RelatedConfigData?> = moshi.c(
        RelatedConfigData::class.java,
        emptySet(),
        "related"
    )

    /**
     * With no constructor defaults there is no mask or reflective path. Absent keys stay null, and
     * a repeated key keeps its last value.
     */
    override fun fromJson(reader: w_2): PlayerConfigData {
        var advertising: AdvertisingConfigData? = null
        var related: RelatedConfigData? = null
        reader.h()
        while (reader.n()) {
            when (reader.H(options)) {
                0 -> advertising = advertisingAdapter.fromJson(reader)
                1 -> related = relatedAdapter.fromJson(reader)
                -1 -> {
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()
        return PlayerConfigData(advertising, related)
    }

    override fun toJson(writer: C_2, value: PlayerConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on each call, whatever the values.
        writer.h()
        writer.p("advertising")
        advertisingAdapter.toJson(writer, value.advertising)
        writer.p("related")
        relatedAdapter.toJson(writer, value.related)
        writer.m()
    }

    override fun toString(): String {
        // 38 is the exact length of "GeneratedJsonAdapter(PlayerConfigData)".
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("PlayerConfigData")
            append(')')
        }
    }
}
