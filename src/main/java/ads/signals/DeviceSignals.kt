package ads.signals

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nested signal groups default to fresh instances and are never null. buildName and
 * remainingDataPartitionSpaceKilobytes default to null.
 */
public data class DeviceSignals(
    @c_2("battery") val batterySignals: BatterySignals = BatterySignals(),
    @c_2("browser") val browserSignals: BrowserSignals = BrowserSignals(),
    @c_2("android_mem_info") var memorySignals: MemorySignals = MemorySignals(),
    @c_2("device_tier") val deviceTierSignals: DeviceTierSignals = DeviceTierSignals(),
    @c_2("network") val networkSignals: NetworkSignals = NetworkSignals(),
    @c_2("play_store") val playStoreSignals: PlayStoreSignals = PlayStoreSignals(),
    @c_2("build") var buildName: String? = null,
    @c_2("remaining_data_partition_space")
    var remainingDataPartitionSpaceKilobytes: Long? = null,
)
