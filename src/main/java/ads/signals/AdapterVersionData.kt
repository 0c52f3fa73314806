package ads.signals

import com.google.gson.annotations.SerializedName

/**
 * Either version may be null. Keys come from SerializedName, not property names.
 */
public data class AdapterVersionData(
    @SerializedName("adapter_version") val adapterVersion: String?,
    @SerializedName("sdk_version") val sdkVersion: String?,
)
