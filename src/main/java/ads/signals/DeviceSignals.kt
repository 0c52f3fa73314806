/*
 * Groups device signal sections under Gson keys; each default builds a new nested object per
 * instance, so default sections are not shared. Only memorySignals, buildName and
 * remainingDataPartitionSpaceKilobytes can be reassigned; the other sections stay fixed after
 * construction.
 */
package ads.signals

import com.google.gson.annotations.SerializedName

public data class DeviceSignals(
    @SerializedName("battery") val batterySignals: BatterySignals = BatterySignals(),
    @SerializedName("browser") val browserSignals: BrowserSignals = BrowserSignals(),
    @SerializedName("android_mem_info") var memorySignals: MemorySignals = MemorySignals(),
    @SerializedName("device_tier") val deviceTierSignals: DeviceTierSignals = DeviceTierSignals(),
    @SerializedName("network") val networkSignals: NetworkSignals = NetworkSignals(),
    @SerializedName("play_store") val playStoreSignals: PlayStoreSignals = PlayStoreSignals(),
    @SerializedName("build") var buildName: String? = null,
    @SerializedName("remaining_data_partition_space")
    var remainingDataPartitionSpaceKilobytes: Long? = null,
)
