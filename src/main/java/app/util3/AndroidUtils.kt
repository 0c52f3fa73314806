/*
 * Declares an abstract set of callbacks for progress, mute, visibility, completion and duration
 * changes, and gives its companion a collection of independent static helpers. The helpers read
 * device state (device name, battery, brightness, input languages, network type, display corners),
 * parse unsigned decimal strings and variable-width bit fields, fill JSON builders and ad-request
 * maps, turn rendering tasks into ActionCommand objects, and resolve classes and cursor columns.
 * The only shared mutable state is the reflection cache that setReorderBarrier fills on its first
 * call below Android Q. skipAudioBlock depends on readCodedValue, and both bit-skipping helpers
 * advance the caller's ParsableBitArray, so they must be called in stream order. Several device
 * queries catch their own exceptions and return null or a fallback value instead of throwing.
 */
package app.util3

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Canvas
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.util.ParsableBitArray
import kotlinx.serialization.json.JsonObjectBuilder
import androidx.media3.common.util.Assertions
import androidx.core.content.ContextCompat
import android.view.RoundedCorner
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.explorestack.protobuf.adcom.ConnectionType
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.common.math.IntMath
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task.TaskName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.safearea.CornerOffsets
import tasks.Action
import tasks.ActionCommand
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.Locale
import kotlin.math.max

abstract class AndroidUtils {
    abstract fun onProgress(progress: Int)

    abstract fun setMuted(muted: Boolean)

    /**
     * Subclasses need not override this; the default ignores visibility changes.
     */
    open fun onVisibilityChanged(visible: Boolean) {
    }

    abstract fun onFinished()

    abstract fun onDurationChanged(duration: Int)

    companion object {
        @JvmField
        var contextRef: WeakReference<Any>? = null

        // Cached reflective handle used to enable reordering on Canvas below Q. It stays null if
        // the lookup failed.
        @JvmField
        var reorderBarrierMethod: Method? = null

        // Counterpart of reorderBarrierMethod, used when reordering is turned off.
        @JvmField
        var inorderBarrierMethod: Method? = null

        // Set once the lookup has been tried, whether or not it succeeded, so a failed lookup is
        // never retried.
        @JvmField
        var barrierMethodsLoaded = false

        @JvmStatic
        fun getDeviceName(context: Context): String? {
            // Sources are tried in order: the global device_name setting, then the secure
            // bluetooth_name setting, then the Bluetooth adapter. The first non-empty value wins.
            // Any exception gives null.
            try {
                val contentResolver = context.contentResolver
                var deviceName = Settings.Global.getString(contentResolver, "device_name")
                if (!TextUtils.isEmpty(deviceName)) {
                    return deviceName
                }
                val bluetoothName = Settings.Secure.getString(contentResolver, "bluetooth_name")
                if (!TextUtils.isEmpty(bluetoothName)) {
                    return bluetoothName
                }
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                // The adapter name is read only when BLUETOOTH_CONNECT is granted and a default
                // adapter exists. Otherwise the result is null.
                return if (!(ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) || defaultAdapter == null) {
                    null
                } else {
                    defaultAdapter.name
                }
            } catch (unused: Exception) {
                return null
            }
        }

        @JvmStatic
        fun getDisplayMetrics(context: Context): DisplayMetrics {
            return context.resources.displayMetrics
        }

        @JvmStatic
        fun putBoolean(handler: JsonObjectBuilder, key: String, value: Boolean?) {
            // A null flag is stored as an explicit JSON null, so the key is still present in the
            // object.
            handler.put(key, if (value == null) JsonNull else JsonPrimitive(value))
        }

        @JvmStatic
        fun putString(handler: JsonObjectBuilder, key: String, value: String?) {
            handler.put(key, JsonPrimitive(value))
        }

        // Reads a value stored in up to three escalating bit widths; an all-ones field means "continue with the next width".
        @JvmStatic
        fun readCodedValue(c: ParsableBitArray, bits1: Int, bits2: Int, bits3: Int): Int {
            // Each width must fit in an Int shift without reaching the sign bit. A width of 32
            // fails this argument check.
            Assertions.checkArgument(max(max(bits1, bits2), bits3) <= 31)
            // escape1 and escape2 are the all-ones escape values of the first two fields. With widths 5, 8
            // and 16 they are 31 and 255.
            val escape1 = (1 shl bits1) - 1
            val escape2 = (1 shl bits2) - 1
            // The result is discarded. The call is only a guard: it throws ArithmeticException
            // when the largest possible total overflows Int, for example with widths 31, 31 and
            // 31.
            IntMath.checkedAdd(IntMath.checkedAdd(escape1, escape2), 1 shl bits3)
            // Running out of bits at any stage returns -1 instead of a partial value. The reader
            // has already advanced past any fields it consumed.
            if (c.bitsLeft() < bits1) {
                return -1
            }
            var value = c.readBits(bits1) + 0
            if (value == escape1) {
                if (c.bitsLeft() < bits2) {
                    return -1
                }
                // Widths 5, 8, 16: a first field of 31 followed by a second field of 10 gives 41.
                // The third field is read only if the second is also all ones.
                value += c.readBits(bits2)
                if (value == escape1 + escape2) {
                    // Largest result with widths 5, 8, 16: 31 + 255 + 65535 = 65821.
                    return if (c.bitsLeft() < bits3) -1 else value + c.readBits(bits3)
                }
            }
            return value
        }

        @JvmStatic
        fun addWatermarkExtra(
            request: PAGRequest,
            str: String?,
            mediationAdConfiguration: MediationAdConfiguration
        ) {
            // The watermark is copied only when the caller's string and the configuration's
            // watermark are both non-empty. Otherwise the request is left untouched.
            if (!TextUtils.isEmpty(str)) {
                val watermark = mediationAdConfiguration.getWatermark()
                if (!TextUtils.isEmpty(watermark)) {
                    // Any existing extras map is reused, so other keys already on the request
                    // survive. A new map is created only when none is set.
                    var extraInfo = request.extraInfo
                    if (extraInfo == null) {
                        extraInfo = HashMap()
                    }
                    extraInfo["admob_watermark"] = watermark
                    request.extraInfo = extraInfo
                }
            }
        }

        @JvmStatic
        fun skipFrameHeader(c: ParsableBitArray) {
            // Eleven fixed bits are skipped, then two presence flags select optional 5-bit and
            // 6-bit fields. The total consumed is 13 to 24 bits.
            c.skipBits(3)
            c.skipBits(8)
            val hasFirst = c.readBit()
            val hasSecond = c.readBit()
            if (hasFirst) {
                c.skipBits(5)
            }
            if (hasSecond) {
                c.skipBits(6)
            }
        }

        @JvmStatic
        fun skipAudioBlock(c: ParsableBitArray) {
            // Mode 0 has a fixed 6-bit body. Modes 1 and 2 carry a counted list. Mode 3 consumes
            // nothing beyond these two bits.
            val mode = c.readBits(2)
            if (mode == 0) {
                c.skipBits(6)
                return
            }
            // The coded value is one less than the entry count, so a stored 3 means four entries.
            // A -1 from running out of bits becomes a count of 0 and skips the list.
            val readCodedValue = readCodedValue(c, 5, 8, 16) + 1
            if (mode == 1) {
                // Each entry in mode 1 is a fixed 7 bits, so four entries skip 28 bits.
                c.skipBits(readCodedValue * 7)
            } else if (mode == 2) {
                val fine = c.readBit()
                // The fine flag selects between unit steps with 7-bit and 8-bit fields and steps
                // of 5 with 5-bit and 6-bit fields.
                val step = if (fine) 1 else 5
                val firstWidth = if (fine) 7 else 5
                val angleWidth = if (fine) 8 else 6
                var entry = 0
                while (entry < readCodedValue) {
                    var angle: Int
                    if (c.readBit()) {
                        c.skipBits(7)
                        // The short 7-bit form always counts as angle 0, so it never adds the
                        // extra bits or the pairing flag below.
                        angle = 0
                    } else {
                        // The firstWidth-bit field is present, and read, only when the 2-bit field equals
                        // 3. The && order keeps it that way.
                        if (c.readBits(2) == 3 && c.readBits(firstWidth) * step != 0) {
                            c.skipBit()
                        }
                        // Example in coarse mode: a raw 36 scales to 180. For 0 and 180 the extra
                        // bit here and the pairing flag below are both absent.
                        angle = c.readBits(angleWidth) * step
                        if (angle != 0 && angle != 180) {
                            c.skipBit()
                        }
                        c.skipBit()
                    }
                    // A set bit after a non-trivial angle means the following entry is paired with this one.
                    if (angle != 0 && angle != 180 && c.readBit()) {
                        // The extra increment consumes the paired entry, so a pair counts as two
                        // of the readCodedValue entries.
                        entry++
                    }
                    entry++
                }
            }
        }

        @OptIn(InternalComposeApi::class)
        @JvmStatic
        fun getStringResource(composer: Composer, i: Int): String {
            // Reads LocalResources through the composer, so this must run during composition with
            // that local provided.
            val resources = composer.consume(LocalResources)
            return resources.getString(i)
        }

        @JvmStatic
        fun formatFloat(f: Float): String {
            if (f.isNaN()) {
                return "NaN"
            }
            if (f.isInfinite()) {
                return if (f < 0.0f) "-Infinity" else "Infinity"
            }
            // This always evaluates to 1, so results carry exactly one decimal place and the
            // integer branch below is never taken.
            val max = Math.max(1, 0)
            val pow = Math.pow(10.0, max.toDouble()).toFloat()
            val scaled = f * pow
            val truncated = scaled.toInt()
            // Rounding keys on scaled minus its truncation: 2.46 scales to 24.6, the fraction 0.6
            // rounds up, giving 2.5. For negatives the fraction is negative, so -2.46 becomes -24
            // / 10 = -2.4.
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / pow
            return if (max > 0) {
                rounded.toString()
            } else (rounded.toInt()).toString()
        }

        @JvmStatic
        fun parseUint(str: String): UInt? {
            // Radix.checkRadix was missing from the tree; radix 10 always passes it.
            val length = str.length
            // An empty string, a lone sign, a leading minus or any non-digit returns null rather
            // than throwing.
            if (length == 0) {
                return null
            }
            var result = 0
            val charAt = str[0]
            var index: Int
            // Characters below '0' are allowed only as a single leading '+', which is then
            // skipped.
            if (charAt < '0') {
                if (length == 1 || charAt != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            // The first limit is a smaller constant. When result first exceeds it, the limit is
            // widened once to UInt.MAX_VALUE / 10 and checked again. A second excess means the
            // next multiply would overflow, so the method returns null.
            var limit = 119304647
            while (index < length) {
                val digit = Character.digit(str[index], 10)
                if (digit < 0) {
                    return null
                }
                if (result.toUInt() > limit.toUInt()) {
                    if (limit != 119304647) {
                        return null
                    }
                    limit = (UInt.MAX_VALUE / 10u).toInt()
                    if (result.toUInt() > limit.toUInt()) {
                        return null
                    }
                }
                val shifted = result * 10
                result = shifted + digit
                // The final digit can still wrap. "4294967296" reaches 429496729 (equal to the
                // limit, so allowed), shifts to 4294967290, adds 6 and wraps to 0. That is below
                // shifted, so the method returns null, while "4294967295" is accepted.
                if (result.toUInt() < shifted.toUInt()) {
                    return null
                }
                index++
            }
            return result.toUInt()
        }

        @JvmStatic
        fun parseUlong(str: String): ULong? {
            // Radix.checkRadix was missing from the tree; radix 10 always passes it.
            val length = str.length
            if (length == 0) {
                return null
            }
            val charAt = str[0]
            var index: Int
            if (charAt < '0') {
                if (length == 1 || charAt != '+') {
                    return null
                }
                index = 1
            } else {
                index = 0
            }
            var result = 0L
            // The same two-stage limit scheme as parseUint, widening once to ULong.MAX_VALUE / 10.
            var limit = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(str[index], 10)
                if (digit < 0) {
                    return null
                }
                if (result.toULong() > limit.toULong()) {
                    if (limit != 512409557603043100L) {
                        return null
                    }
                    limit = (ULong.MAX_VALUE / 10uL).toLong()
                    if (result.toULong() > limit.toULong()) {
                        return null
                    }
                }
                val shifted = result * 10
                result = shifted + digit
                // "18446744073709551616" wraps to 0 on the last digit and returns null. One less
                // is the largest accepted value.
                if (result.toULong() < shifted.toULong()) {
                    return null
                }
                index++
            }
            return result.toULong()
        }

        @JvmStatic
        fun getAppSignatureHash(context: Context, algorithm: String): String? {
            return try {
                // Only the first signature is hashed. A null signatures array throws at !!, and
                // that also ends in null through the catch.
                val signatures = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures!!
                if (signatures.size == 0) {
                    null
                } else {
                    val byteArray = signatures[0].toByteArray()
                    // Each digest byte becomes two lowercase hex characters, so SHA-256 yields 64
                    // characters. An unknown algorithm name throws inside the try and returns
                    // null.
                    MessageDigest.getInstance(algorithm).digest(byteArray).joinToString("") { "%02x".format(it) }
                }
            } catch (th: Throwable) {
                logging.Logger.log(th)
                null
            }
        }

        @JvmStatic
        fun getInputLanguages(context: Context): HashSet<String> {
            var str: String?
            val hashSet = HashSet<String>()
            return try {
                // A missing input service returns an empty set, not null.
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    ?: return hashSet
                for (inputMethodInfo in inputMethodManager.enabledInputMethodList) {
                    for (inputMethodSubtype in inputMethodManager.getEnabledInputMethodSubtypeList(
                        inputMethodInfo,
                        true
                    )) {
                        // Only keyboard subtypes count. Voice and other modes are ignored.
                        if (inputMethodSubtype.mode == "keyboard") {
                            // The BCP 47 tag is preferred from API N on. The older locale string
                            // is used when the tag is empty or unavailable.
                            str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) inputMethodSubtype.languageTag else null
                            if (TextUtils.isEmpty(str)) {
                                str = inputMethodSubtype.locale
                            }
                            if (!TextUtils.isEmpty(str)) {
                                // Only an underscore ends the language part: "en_US" becomes "en",
                                // but a tag such as "en-US" is kept whole. An underscore at index
                                // 0 is not cut.
                                val indexOf = str!!.indexOf("_")
                                if (indexOf > 0) {
                                    str = str.substring(0, indexOf)
                                }
                                hashSet.add(str)
                            }
                        }
                    }
                }
                // The default locale's language is always added when non-empty, so the set usually
                // holds at least one entry.
                val language = Locale.getDefault().language
                if (!TextUtils.isEmpty(language)) {
                    hashSet.add(language)
                }
                hashSet
            } catch (unused: Exception) {
                // The set is built in place, so any languages collected before the exception are
                // still returned.
                hashSet
            }
        }

        @JvmStatic
        fun getLogger2(str: String): Logger {
            return LoggerFactory.getLogger(str)
        }

        @JvmStatic
        fun getUserAgent(context: Context): String {
            var versionName: String?
            try {
                val packageName = context.packageName
                // Only a missing package falls back to "?"; other exceptions propagate to the
                // caller.
                versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
            } catch (unused: PackageManager.NameNotFoundException) {
                versionName = "?"
            }
            val release = Build.VERSION.RELEASE
            val buildId = Build.ID
            val model = Build.MODEL
            // The result has the form "<prefix>/<versionName> (Linux; Android <release>; <model>
            // Build/<id>) ExoPlayerLib/1.4.1".
            val sb = StringBuilder()
            sb.append("JW Player SDK for Android/")
            sb.append(versionName)
            sb.append(" (Linux; Android ")
            sb.append(release)
            sb.append("; ")
            sb.append(model)
            sb.append(" Build/")
            sb.append(buildId)
            sb.append(") ExoPlayerLib/1.4.1")
            return sb.toString()
        }

        @JvmStatic
        fun classExists(str: String): Boolean {
            return try {
                // Passing false means the class is located without running its static
                // initializers. Lookup uses this class's own loader.
                Class.forName(str, false, AndroidUtils::class.java.classLoader)
                true
            } catch (unused: ClassNotFoundException) {
                false
            }
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // The writer must have put an int flag first: 0 means null, and any other value means
            // the creator reads the object that follows.
            return if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
        }

        @JvmStatic
        fun mapTasks(list: List<Task>): ArrayList<ActionCommand> {
            var action: Action?
            val arrayList = ArrayList<ActionCommand>()
            for (task in list) {
                var command: ActionCommand? = null
                // The protobuf default instance is treated as an empty task and dropped.
                if (task === Task.getDefaultInstance()) {
                    action = null
                } else {
                    // Names with no matching Action are logged as unsupported and dropped, so the
                    // output can be shorter than the input but never longer.
                    val name = task.name
                    action = if (name == null) {
                        null
                    } else when (name) {
                        TaskName.TASK_NAME_START -> Action.Start
                        TaskName.TASK_NAME_MUTE -> Action.Mute
                        TaskName.TASK_NAME_UNMUTE -> Action.UnMute
                        TaskName.TASK_NAME_TRACK -> Action.Track
                        TaskName.TASK_NAME_CLOSE -> Action.Close
                        TaskName.TASK_NAME_SKIP -> Action.Skip
                        TaskName.TASK_NAME_OPEN -> Action.Open
                        TaskName.TASK_NAME_SHOW -> Action.Show
                        TaskName.TASK_NAME_HIDE -> Action.Hide
                        TaskName.TASK_NAME_PROGRESS -> Action.Progress
                        TaskName.TASK_NAME_SCHEDULE -> Action.Schedule
                        TaskName.TASK_NAME_LOCK_VISIBILITY -> Action.LockVisibility
                        TaskName.TASK_NAME_UNLOCK_VISIBILITY -> Action.UnlockVisibility
                        TaskName.TASK_NAME_NOTIFY_OPEN -> Action.NotifyOpen
                        TaskName.TASK_NAME_SIMULATE_CLICK -> Action.SimulateClick
                        TaskName.TASK_NAME_PRIVACY_SHEET -> Action.OpenPrivacySheet
                        TaskName.TASK_NAME_REPEAT -> Action.Repeat
                        TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> Action.ToggleStateGroups
                        TaskName.TASK_NAME_EXPAND -> Action.Expand
                        TaskName.TASK_NAME_COLLAPSE -> Action.Collapse
                        TaskName.TASK_NAME_REQUEST_PERMISSION -> Action.RequestPermission
                        TaskName.TASK_NAME_REPORT_CLICK -> Action.ReportClick
                        else -> {
                            // Vh_2 was missing from the tree: CallbackDispatcher's kind 4 gives this message.
                            logging.Logger.warning("Unsupported TaskName - ${name.name}")
                            null
                        }
                    }
                }
                if (action != null) {
                    val target = task.target
                    val value = task.value
                    val stateGroupsList = task.stateGroupsList
                    // toList copies the state groups into a new list, so the command does not hold
                    // the protobuf list itself.
                    val stateGroups = stateGroupsList.toList()
                    command = ActionCommand(
                        action,
                        target,
                        value,
                        stateGroups
                    )
                }
                if (command != null) {
                    arrayList.add(command)
                }
            }
            return arrayList
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid element indices are 0 until size, so any index fails when size is 0.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // A position may equal size, for example an insertion point at the end, so (3, 3)
            // passes.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        @JvmStatic
        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order: (-1, 2, 5) throws IndexOutOfBoundsException, while
            // (3, 2, 5) passes the bounds and throws IllegalArgumentException.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size)
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun setReorderBarrier(canvas: Canvas, enable: Boolean) {
            // From Q on, the public enableZ and disableZ calls are used and the reflection cache
            // is never touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (enable) canvas.enableZ() else canvas.disableZ()
            } else {
                // The lookup runs only on the first call below Q. Its outcome, null or not, is
                // kept in the companion fields for every later call.
                if (!barrierMethodsLoaded) {
                    try {
                        // On P the methods are looked up by invoking Class.getDeclaredMethod
                        // reflectively instead of calling it directly.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                                "getDeclaredMethod",
                                *arrayOf<Class<*>>(
                                    String::class.java,
                                    arrayOf<Class<*>>()::class.java
                                )
                            )
                            reorderBarrierMethod = (getDeclaredMethod.invoke(
                                Canvas::class.java,
                                *arrayOf<Any>(
                                    "insertReorderBarrier",
                                    arrayOf<Class<*>>()
                                )
                            ) as Method)
                            inorderBarrierMethod = (getDeclaredMethod.invoke(
                                Canvas::class.java,
                                *arrayOf<Any>(
                                    "insertInorderBarrier",
                                    arrayOf<Class<*>>()
                                )
                            ) as Method)
                        } else {
                            reorderBarrierMethod =
                                Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                            inorderBarrierMethod =
                                Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                        }
                        val method = reorderBarrierMethod
                        method?.setAccessible(true)
                        val method2 = inorderBarrierMethod
                        if (method2 != null) {
                            method2.isAccessible = true
                        }
                    } catch (unused: IllegalAccessException) {
                    } catch (unused: InvocationTargetException) {
                    } catch (unused: NoSuchMethodException) {
                    }
                    // Setting the flag after the catches means a failed lookup is not retried.
                    // Later calls then skip invocation because the fields are null.
                    barrierMethodsLoaded = true
                }
                // Invocation failures are swallowed, so below Q the call does nothing when the
                // barrier methods are unavailable.
                try {
                    if (enable) {
                        reorderBarrierMethod?.invoke(canvas)
                    }
                    if (!enable) {
                        inorderBarrierMethod?.invoke(canvas)
                    }
                } catch (unused2: IllegalAccessException) {
                } catch (unused2: InvocationTargetException) {
                }
            }
        }

        @JvmStatic
        fun getRoundedCornerRadii(context: ComponentActivity): CornerOffsets {
            // Below API S, or when the activity has no display, every radius is 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return CornerOffsets(0, 0, 0, 0)
            }
            val topLeft = context.display?.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
            val topRight = context.display?.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT)
            val bottomLeft = context.display?.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)
            val bottomRight = context.display?.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT)
            // The four values are, in order, the larger radius of the two top corners, the two
            // bottom corners, the two left corners and the two right corners. With top-left 40 and
            // top-right 60, the first is 60.
            return CornerOffsets(
                arrayOf(topLeft, topRight).filterNotNull().maxOfOrNull { it.radius } ?: 0,
                arrayOf(bottomLeft, bottomRight).filterNotNull().maxOfOrNull { it.radius } ?: 0,
                arrayOf(topLeft, bottomLeft).filterNotNull().maxOfOrNull { it.radius } ?: 0,
                arrayOf(topRight, bottomRight).filterNotNull().maxOfOrNull { it.radius } ?: 0
            )
        }

        @JvmStatic
        fun getBatteryLevel(context: Context): Double? {
            try {
                val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // A null receiver only reads the current sticky battery broadcast; nothing stays
                // registered.
                val intent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // a_2 was missing from the tree: a sticky-broadcast read must name its export flag on 34+.
                    context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(null, intentFilter)
                }
                if (intent != null) {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // A missing extra defaults to -1 and a zero scale is rejected, which avoids
                    // dividing by zero. Both cases fall through to null.
                    if (level >= 0 && scale > 0) {
                        // The level becomes a fraction rounded to two decimals: 57 of 100 gives
                        // 0.57, and 1 of 3 gives round(33.33) / 100 = 0.33.
                        return Math.round(level.toDouble() / scale * 100.0) / 100.0
                    }
                }
            } catch (unused: Exception) {
            }
            return null
        }

        @JvmStatic
        fun getScreenBrightness(context: Context): Double? {
            var brightness: Int? = null
            try {
                // The setting is read as 0 to 255. A missing setting throws, and that is turned
                // into null below.
                brightness = Settings.System.getInt(
                    context.contentResolver,
                    "screen_brightness"
                )
            } catch (unused: Exception) {
            }
            if (brightness == null) {
                return null
            }
            // 128 gives 128 / 255 * 100 = 50.19, which rounds to 50 and returns 0.5.
            return Math.round(brightness / 255.0 * 100.0) / 100.0
        }

        @JvmStatic
        fun findSerialClass(s: SerialDescriptor): Class<*> {
            // Question marks are stripped from the serial name before the class lookup.
            var className = s.serialName.replace("?", "")
            try {
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                // Turn the last dot into '$' step by step to try nested class names.
                while (className.contains(".")) {
                    // The regex matches the last run of dots, so "a.b.Outer.Inner" becomes
                    // "a.b.Outer$Inner", then "a.b$Outer$Inner", and so on until no dot is left.
                    className = Regex("(\\.+)(?!.*\\.)").replace(className, "\\$")
                    try {
                        return Class.forName(className)
                    } catch (unused: ClassNotFoundException) {
                    }
                }
                var message = "Cannot find class with name \"" + s.serialName + "\". Ensure that the serialName for this argument is the default fully qualified name"
                if (s.kind is SerialKind.ENUM) {
                    message += ".\nIf the build is minified, try annotating the Enum class with \"androidx.annotation.Keep\" to ensure the Enum is not removed."
                }
                // Thrown only after every dotted-to-nested variant has failed. Enum descriptors
                // get an extra hint about keeping the class.
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            var columnIndex = cursor.getColumnIndex(name)
            if (columnIndex < 0) {
                // The backtick-quoted form of the name is tried second.
                columnIndex = cursor.getColumnIndex("`$name`")
                if (columnIndex < 0) {
                    columnIndex = -1
                    // Only on API 25 and below, a column is also accepted if its name ends in
                    // ".name" or, when backtick-quoted, ".name`". The length test requires at
                    // least one character before the dot, so name "id" matches "t.id".
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.length != 0) {
                        val columnNames = cursor.columnNames
                        val suffix = ".$name"
                        val quotedSuffix = ".$name`"
                        var i = 0
                        for (columnName in columnNames) {
                            if (columnName.length >= name.length + 2 && (columnName.endsWith(suffix) ||
                                        (columnName[0] == '`' && columnName.endsWith(quotedSuffix)))
                            ) {
                                columnIndex = i
                                break
                            }
                            i++
                        }
                    }
                }
            }
            if (columnIndex < 0) {
                // Column names are listed in the error when possible, with "unknown" as the
                // fallback.
                val cursorColumnNames = try {
                    cursor.columnNames.joinToString()
                } catch (unused: Exception) {
                    "unknown"
                }
                throw IllegalArgumentException("column '$name' does not exist. Available columns: $cursorColumnNames")
            }
            return columnIndex
        }

        @JvmStatic
        fun getConnectionType(context: Context): ConnectionType {
            val activeNetworkInfo: NetworkInfo? = try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
                connectivityManager?.getActiveNetworkInfo()
            } catch (th: Throwable) {
                logging.Logger.log(th)
                null
            }
            // A missing or unreadable network reports INVALID rather than null.
            return if (activeNetworkInfo == null) {
                ConnectionType.CONNECTION_TYPE_INVALID
            } else when (activeNetworkInfo.getType()) {
                // Network type 0 is split by subtype into cellular generations. Subtype 20 maps to
                // 5G, and subtypes not listed default to 4G.
                0 -> when (activeNetworkInfo.getSubtype()) {
                    0 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_UNKNOWN
                    1, 2, 4, 7, 11, 16 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_2G
                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_3G
                    20 -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_5G
                    else -> ConnectionType.CONNECTION_TYPE_CELLULAR_NETWORK_4G
                }
                1 -> ConnectionType.CONNECTION_TYPE_WIFI
                9 -> ConnectionType.CONNECTION_TYPE_ETHERNET
                else -> ConnectionType.CONNECTION_TYPE_INVALID
            }
        }
    }
}
