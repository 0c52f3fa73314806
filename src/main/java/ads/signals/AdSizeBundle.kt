package ads.signals

import com.google.gson.annotations.SerializedName

/**
 * isFluid is serialized under "is_fluid_height". The SerializedName keys, not property names, set the format.
 */
public data class AdSizeBundle(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("is_fluid_height") val isFluid: Boolean,
)
