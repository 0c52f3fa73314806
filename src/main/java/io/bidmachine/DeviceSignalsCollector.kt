/*
 * Gathers a batch of device readings into a shared MaskedSignals builder each time the collector
 * is invoked. Readings come from AndroidUtils, AudioDevices, the injected bootTimeProvider and
 * deviceInfo. Each value is turned into bytes (UTF-8 text, a float or a long via CompatHelper),
 * passed through encoder.encode and wrapped with SignalBytes.wrap before being set on its builder
 * field. Null or empty readings are skipped, so their fields keep whatever they held before, while
 * time, lastbootup and lastbootupV2 are set on every call. The builder is changed in place, so a
 * later call overwrites earlier values, and building the message is left to whoever owns the
 * builder.
 */
package io.bidmachine

import android.content.Context
import android.os.SystemClock
import app.compat.CompatHelper
import encoding.SignalEncoder
import io.bidmachine.protobuf.sdk.MaskedSignals
import signals.AudioDevices
import signals.SignalBytes
import text.StringUtils
import app.util3.AndroidUtils

/**
 * Runs as a no-argument Function0, so it can be passed wherever a Unit callback is expected; all
 * work happens in invoke, and the only thing it changes is the builder it was given.
 */
internal class DeviceSignalsCollector(
    private val context: Context,
    private val signalsBuilder: MaskedSignals.Builder,
    private val encoder: SignalEncoder,
    private val bootTimeProvider: BootTimeProvider,
    private val deviceInfo: DeviceInfo,
) : Function0<Unit> {
    override fun invoke() {
        // An empty language list leaves inputlanguage unset; otherwise the whole list is
        // serialized as one JSON array string (two languages become a single array of two
        // entries), and that string's UTF-8 bytes are encoded.
        AndroidUtils.getInputLanguages(context).let { inputLanguages ->
            if (inputLanguages.isNotEmpty()) {
                val jsonArray = CompatHelper.toJsonCompatible(inputLanguages)
                signalsBuilder.inputlanguage = SignalBytes.wrap(
                    encoder.encode(jsonArray.toString().toByteArray(Charsets.UTF_8))
                )
            }
        }
        // Battery level and screen brightness are both converted with toFloat, so they share the
        // float encoding whatever numeric type their getters return.
        AndroidUtils.getBatteryLevel(context)?.let { batteryLevel ->
            signalsBuilder.batterylevel = SignalBytes.wrap(
                encoder.encode(CompatHelper.floatToBytes(batteryLevel.toFloat()))
            )
        }
        // A null device name and an empty one both leave devicename unset.
        AndroidUtils.getDeviceName(context)?.let { deviceName ->
            if (!StringUtils.isNullOrEmpty(deviceName))
                signalsBuilder.devicename = SignalBytes.wrap(
                    encoder.encode(CompatHelper.stringToUtf8Bytes(deviceName))
                )
        }
        AndroidUtils.getScreenBrightness(context)?.let { screenBrightness ->
            signalsBuilder.screenbright = SignalBytes.wrap(
                encoder.encode(CompatHelper.floatToBytes(screenBrightness.toFloat()))
            )
        }
        // Wall-clock time from System.currentTimeMillis, which moves if the device clock is
        // changed.
        signalsBuilder.time = SignalBytes.wrap(
            encoder.encode(CompatHelper.longToBytes(System.currentTimeMillis()))
        )
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, so
        // this field holds a length of uptime rather than a clock time; lastbootupV2 below takes
        // whatever bootTimeProvider computes instead.
        signalsBuilder.lastbootup = SignalBytes.wrap(
            encoder.encode(CompatHelper.longToBytes(SystemClock.elapsedRealtime()))
        )
        signalsBuilder.lastbootupV2 = SignalBytes.wrap(
            encoder.encode(CompatHelper.longToBytes(bootTimeProvider.getBootupTime(context)))
        )
        // Only the first reported headset name is sent; a null or empty list leaves headsetname
        // unset.
        AudioDevices.getHeadsetNames(context)?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { name ->
            signalsBuilder.headsetname = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(name))
            )
        }
        // Disk and memory sizes are each converted with toLong and encoded as longs; a null size
        // leaves its field unset.
        deviceInfo.availableDiskSpaceInMB?.let { size ->
            signalsBuilder.diskspace = SignalBytes.wrap(
                encoder.encode(CompatHelper.longToBytes(size.toLong()))
            )
        }
        deviceInfo.totalDiskSpaceInMB?.let { size ->
            signalsBuilder.totaldisk = SignalBytes.wrap(
                encoder.encode(CompatHelper.longToBytes(size.toLong()))
            )
        }
        deviceInfo.ram.totalMemBytes?.let { size ->
            signalsBuilder.totalmem = SignalBytes.wrap(
                encoder.encode(CompatHelper.longToBytes(size.toLong()))
            )
        }
        deviceInfo.ram.freeMemBytes?.let { size ->
            signalsBuilder.freemem = SignalBytes.wrap(
                encoder.encode(CompatHelper.longToBytes(size.toLong()))
            )
        }
        // The CPU, GPU and SIM carrier strings are sent only when they are non-null and non-empty.
        deviceInfo.cpu.name?.takeIf { it.isNotEmpty() }?.let { value ->
            signalsBuilder.cpuname = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(value))
            )
        }
        deviceInfo.cpu.vendor?.takeIf { it.isNotEmpty() }?.let { value ->
            signalsBuilder.cpuvendor = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(value))
            )
        }
        deviceInfo.gpu.name?.takeIf { it.isNotEmpty() }?.let { value ->
            signalsBuilder.gpuname = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(value))
            )
        }
        deviceInfo.gpu.vendor?.takeIf { it.isNotEmpty() }?.let { value ->
            signalsBuilder.gpuvendor = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(value))
            )
        }
        deviceInfo.simCarrier?.takeIf { it.isNotEmpty() }?.let { value ->
            signalsBuilder.simCarrier = SignalBytes.wrap(
                encoder.encode(CompatHelper.stringToUtf8Bytes(value))
            )
        }
        // Volume is read with the context on each call and, like battery level, encoded as a
        // float.
        deviceInfo.audio.getVolumeLevel(context)?.let { level ->
            signalsBuilder.volumeLevel = SignalBytes.wrap(
                encoder.encode(CompatHelper.floatToBytes(level.toFloat()))
            )
        }
    }
}
