package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * isFluid is serialized under "is_fluid_height". The c_2 keys, not property names, set the format.
 */
public data class AdSizeBundle(
    @c_2("width") val width: Int,
    @c_2("height") val height: Int,
    @c_2("is_fluid_height") val isFluid: Boolean,
)
