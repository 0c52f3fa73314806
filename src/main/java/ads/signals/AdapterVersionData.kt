package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either version may be null. Keys come from c_2, not property names.
 */
public data class AdapterVersionData(
    @c_2("adapter_version") val adapterVersion: String?,
    @c_2("sdk_version") val sdkVersion: String?,
)
