/*
 * Fills a MaskedSignals builder with device signals. Each value is turned into bytes, passed
 * through the ByteXorEncoder and wrapped as a ByteString before its setter is called. A signal
 * that is null, empty or blank is skipped and its field stays unset. The three time fields are set
 * on every call. The results live only in the builder.
 */
package io.bidmachine

import android.content.Context
import android.os.SystemClock
import app.privacy.ByteXorEncoder
import app.support3.AppUtils
import encoding.ByteConversions
import helpers.ByteStringHelper
import helpers.HeadsetHelper
import io.bidmachine.protobuf.sdk.MaskedSignals

class Q_2(
  private val context: Context,
  private val builder: MaskedSignals.Builder,
  private val encoder: ByteXorEncoder,
  private val l: u0_2,
  private val deviceInfo: DeviceInfo
) : () -> Unit {

  override fun invoke() {
    // The language list is serialized with ByteConversions.toJson and then turned into string
    // bytes; an empty list leaves the field unset.
    AppUtils.getKeyboardLanguages(context)
      .takeIf { it.isNotEmpty() }
      ?.let {
        builder.setInputlanguage(
          ByteStringHelper.toByteString(encoder.encode(ByteConversions.toJson(it).toString().toByteArray()))
        )
      }

    AppUtils.getBatteryLevel(context)?.let {
      // The battery level is narrowed to a float before conversion, so the encoded field is four
      // bytes.
      builder.setBatterylevel(ByteStringHelper.toByteString(encoder.encode(ByteConversions.floatToBytes(it.toFloat()))))
    }
    AppUtils.getDeviceName(context)?.let {
      if (!it.isBlank()) {
        builder.setDevicename(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
      }
      ArrayList<Any?>()
    }

    AppUtils.getScreenBrightness(context)?.let {
      builder.setScreenbright(ByteStringHelper.toByteString(encoder.encode(ByteConversions.floatToBytes(it.toFloat()))))
    }

    // Wall-clock time in milliseconds, as eight long bytes.
    builder.setTime(
      ByteStringHelper.toByteString(encoder.encode(ByteConversions.longToBytes(System.currentTimeMillis())))
    )
    // Receives SystemClock.elapsedRealtime, the milliseconds since boot including deep sleep,
    // rather than a boot timestamp.
    builder.setLastbootup(
      ByteStringHelper.toByteString(
        encoder.encode(
          ByteConversions.longToBytes(SystemClock.elapsedRealtime())
        )
      )
    )
    // The V2 field takes the long returned by l.f for the same context.
    builder.setLastbootupV2(
      ByteStringHelper.toByteString(
        encoder.encode(
          ByteConversions.longToBytes(l.f(context))
        )
      )
    )
    // Only the first headset name is sent; a null or empty result leaves the field unset.
    HeadsetHelper.getHeadsetNames(context)
      ?.takeIf { it.isNotEmpty() }
      ?.firstOrNull()
      ?.let {
        builder.setHeadsetname(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
      }
    // Disk sizes are in megabytes and are widened to long before encoding.
    deviceInfo.availableDiskSpaceInMB?.let {
      builder.setDiskspace(ByteStringHelper.toByteString(encoder.encode(ByteConversions.longToBytes(it.toLong()))))
    }
    deviceInfo.totalDiskSpaceInMB?.let {
      builder.setTotaldisk(ByteStringHelper.toByteString(encoder.encode(ByteConversions.longToBytes(it.toLong()))))
    }
    // Memory values are also widened to long, so every size field is encoded as eight bytes.
    deviceInfo.ram.totalMemBytes?.let {
      builder.setTotalmem(ByteStringHelper.toByteString(encoder.encode(ByteConversions.longToBytes(it.toLong()))))
    }
    deviceInfo.ram.freeMemBytes?.let {
      builder.setFreemem(ByteStringHelper.toByteString(encoder.encode(ByteConversions.longToBytes(it.toLong()))))
    }
    // CPU, GPU and SIM carrier strings skip both null and empty values.
    deviceInfo.cpu.name?.takeIf { it.isNotEmpty() }?.let {
      builder.setCpuname(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
    }
    deviceInfo.cpu.vendor?.takeIf { it.isNotEmpty() }?.let {
      builder.setCpuvendor(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
    }
    deviceInfo.gpu.name?.takeIf { it.isNotEmpty() }?.let {
      builder.setGpuname(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
    }
    deviceInfo.gpu.vendor?.takeIf { it.isNotEmpty() }?.let {
      builder.setGpuvendor(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
    }
    deviceInfo.simCarrier?.takeIf { it.isNotEmpty() }?.let {
      builder.setSimCarrier(ByteStringHelper.toByteString(encoder.encode(ByteConversions.stringToBytes(it))))
    }
    deviceInfo.audio.let { volume ->
      volume.getVolumeLevel(context)?.let {
        builder.setVolumeLevel(ByteStringHelper.toByteString(encoder.encode(ByteConversions.floatToBytes(it.toFloat()))))
      }
    }
  }
}
