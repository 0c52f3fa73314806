package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonClass

/** The creative a DSP bid's markup describes; [DtoAdapterFactory] picks the kind when reading. */
sealed class DspCreative {
    @JsonClass(generateAdapter = true)
    data class TalbeVio(
        val imageButton: GridButton,
        val mraid: Mraid? = null,
        val vast: Vast? = null,
    ) : DspCreative() {
        @JsonClass(generateAdapter = true)
        data class GridButton(val imageUrl: String)

        @JsonClass(generateAdapter = true)
        data class Mraid(val creative: String)

        @JsonClass(generateAdapter = true)
        data class Vast(val creative: String)
    }

    data class DreamBubble(val options: Options? = null) : DspCreative() {
        @JsonClass(generateAdapter = true)
        data class Options(val width: Int? = null, val height: Int? = null, val overlayUrl: Double? = null)
    }
}
