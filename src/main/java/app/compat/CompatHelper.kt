/*
 * Gathers static helpers alongside an abstract base whose subclasses receive view callbacks
 * carrying pointer ids, positions and velocities. The companion holds stateless conversions:
 * header-character checks, packing two floats or ints into one Long, big-endian byte encoding,
 * JSON reading and writing, and batching of an ArrayMap. It also holds platform shims that call
 * android.os.Trace, display lookup and component settings directly on newer SDKs and through
 * reflection below them. Reflected Method and Field objects are looked up on first use and cached
 * in companion fields shared by every caller. Below Q, traceTag is only filled in by
 * isTraceEnabled, so that method has to run before the async trace calls.
 */
package app.compat

import android.app.Activity
import android.content.ComponentName
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Trace
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import android.util.DisplayMetrics
import android.util.Property
import android.view.Display
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import com.google.protobuf.GeneratedMessageLite
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import android.util.JsonReader
import android.util.JsonToken
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KFunction
import util.DisplaySize as ScreenSize

abstract class CompatHelper {
    /**
     * Every member here is static through JvmStatic or JvmField, so each cache below is shared by
     * all callers and all subclass instances.
     */
    companion object {

        /** The key that a feed entry and its view are kept under: its id. */
        @JvmStatic
        fun toPlainRect(entry: feeditems.Entry): Any = entry.id

        /**
         * Set only by isTraceEnabled on SDKs below Q, from Trace.TRACE_TAG_APP. Until then it
         * stays 0, and the async trace calls pass that 0.
         */
        @JvmField
        var traceTag: Long = 0L

        /**
         * Filled on the first pre-Q isTraceEnabled call. A non-null value also marks traceTag as
         * already read.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        /**
         * Reflected lazily by beginAsyncTrace below Q, then reused.
         */
        @JvmField
        var asyncTraceBeginMethod: Method? = null

        /**
         * Reflected lazily by endAsyncTrace below Q, then reused.
         */
        @JvmField
        var asyncTraceEndMethod: Method? = null

        @JvmField
        var reflectedMethod: Method? = null

        /**
         * Shared by setTransitionAlpha and getTransitionAlpha. The first NoSuchMethodError from
         * either turns it off for every instance, and from then on plain alpha is used.
         */
        @JvmField
        var transitionAlphaSupported: Boolean = true

        /**
         * Cached by setTransitionVisibility. It stays null if the lookup failed, and then
         * visibility changes are skipped.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Set after the first lookup attempt whether or not it succeeded, so a failed lookup is
         * not retried.
         */
        @JvmField
        var viewFlagsFieldFetched: Boolean = false

        @Volatile
        @JvmField
        var enabled: Boolean = true

        /**
         * Accepts only characters from '!' through '~'. Space, control characters and anything at
         * or above 0x7f throw.
         */
        @JvmStatic
        fun validateHeaderName(name: String) {
            // An empty name is rejected before the loop, which would otherwise accept it.
            if (name.length <= 0) {
                throw IllegalArgumentException("name is empty")
            }
            val length = name.length
            var i = 0
            while (i < length) {
                val charAt = name.get(i)
                if ('!' > charAt || charAt >= '\u007f') {
                    // The code is printed in hex, padded to two digits. A tab gives "0x09" and 'é'
                    // gives "0xe9".
                    throw IllegalArgumentException(("Unexpected char 0x") + Integer.toString(charAt.toInt(), 16).let { if (it.length < 2) "0".plus(it) else it } + " at " + i + " in header name: " + name)
                }
                i++
            }
        }

        /**
         * Unlike names, values may be empty and may hold spaces and tabs. Other control characters
         * and 0x7f or higher throw.
         */
        @JvmStatic
        fun validateHeaderValue(value: String, name: String) {
            val length = value.length
            for (i in 0 until length) {
                val charAt = value.get(i)
                // Example: "a\tb" passes, while "a\nb" throws at index 1 with "0x0a".
                if ((('\t' != charAt) && (' ' > charAt || charAt >= '\u007f'))) {
                    // Values of sensitive headers are left out of the message
                    throw IllegalArgumentException(("Unexpected char 0x") + Integer.toString(charAt.toInt(), 16).let { if (it.length < 2) "0".plus(it) else it } + " at " + i + " in " + name + " value" + (if (name.lowercase() in setOf("authorization", "cookie", "proxy-authorization", "set-cookie")) "" else ": ".plus(value)))
                }
            }
        }

        /**
         * From Q on, this asks Trace directly. Below Q, it reads the app trace tag and reflects
         * isTagEnabled once, then invokes it on each call.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            var enabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                enabled = Trace.isEnabled()
            } else {
                try {
                    // A null method means no lookup has happened yet, so the tag and the method
                    // are fetched together here.
                    if (isTagEnabledMethod == null) {
                        traceTag =
                            Trace::class.java.getField("TRACE_TAG_APP")
                                .getLong(null as Any?)
                        isTagEnabledMethod =
                            Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    val method = isTagEnabledMethod
                    if (method != null) {
                        val result = method.invoke(
                            null as Any?,
                            traceTag
                        )
                        enabled = result as Boolean
                    } else {
                        throw IllegalArgumentException("Required value was null.")
                    }
                } catch (e: Exception) {
                    // Only an InvocationTargetException is rethrown. Any other failure, such as a
                    // missing field, is swallowed and the result stays false.
                    rethrowInvocationCause(e)
                }
            }
            return enabled
        }

        /**
         * Loads the named class and builds it through its no-argument constructor. A missing class
         * becomes IllegalArgumentException, and each reflective failure becomes RuntimeException.
         */
        @JvmStatic
        fun loadGlideModule(className: String): com.bumptech.glide.module.GlideModule {
            val moduleClass: Class<*>
            try {
                moduleClass = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val newInstance: Any = try {
                moduleClass.getDeclaredConstructor().newInstance()
            } catch (e2: InstantiationException) {
                // throwInstantiationError returns Nothing, so each catch branch type-checks as the
                // value of the try expression.
                throwInstantiationError(moduleClass, e2)
            } catch (e3: IllegalAccessException) {
                throwInstantiationError(moduleClass, e3)
            } catch (e4: NoSuchMethodException) {
                throwInstantiationError(moduleClass, e4)
            } catch (e5: InvocationTargetException) {
                throwInstantiationError(moduleClass, e5)
            }
            // An instance that is no GlideModule is rejected
            if (newInstance !is com.bumptech.glide.module.GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $newInstance")
            }
            return newInstance
        }

        /**
         * offset packs two floats (x high, y low) and intOffset packs two ints, and each int is
         * added to its float. Example: floats (1.5, 2.0) plus ints (3, 4) gives packed floats
         * (4.5, 6.0).
         */
        @JvmStatic
        fun offsetPlusIntOffset(offset: Long, intOffset: Long): Long {
            val x = java.lang.Float.intBitsToFloat((offset shr 32).toInt())
            // The low half is masked and then cut to Int, so a negative y offset keeps its sign,
            // for example 0xFFFFFFFF becomes -1.
            val y = java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()) + (intOffset and 0xffffffffL).toInt()
            return (java.lang.Float.floatToRawIntBits(x + (intOffset shr 32).toInt()).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL)
        }

        /**
         * Gives the four IEEE bytes with the high byte first. For example, 1f becomes 3F 80 00 00.
         */
        @JvmStatic
        fun floatToBytes(value: Float): ByteArray {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                .putFloat(value)
                .array()
        }

        /**
         * Big-endian as well, so 1 becomes 00 00 00 01 and -1 becomes four FF bytes.
         */
        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                .putInt(value)
                .array()
        }

        @JvmStatic
        fun longToBytes(value: Long): ByteArray {
            return ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN)
                .putLong(value)
                .array()
        }

        /**
         * Non-ASCII characters take two to four bytes, so the array can be longer than s.length.
         */
        @JvmStatic
        fun stringToUtf8Bytes(s: String): ByteArray {
            val charset: Charset = StandardCharsets.UTF_8
            return s.toByteArray(charset)
        }

        /**
         * Reads one value at the reader's position and recurses into containers. Objects become
         * Maps, arrays become Lists, and a later duplicate key replaces an earlier one.
         */
        @JvmStatic
        fun readJsonValue(reader: JsonReader): Any? {
            return when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> buildMap<String, Any?> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        put(reader.nextName(), readJsonValue(reader))
                    }
                    reader.endObject()
                }
                JsonToken.BEGIN_ARRAY -> buildList<Any?> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        add(readJsonValue(reader))
                    }
                    reader.endArray()
                }
                JsonToken.STRING -> reader.nextString()
                JsonToken.NUMBER -> {
                    // The number is read as text so that integers keep full Long precision. "12"
                    // gives Long 12, while "1.0" and "1e3" fail toLongOrNull and become the
                    // Doubles 1.0 and 1000.0.
                    val wValue = reader.nextString()
                    val longOrNull = wValue.toLongOrNull()
                    longOrNull ?: wValue.toDouble()
                }
                JsonToken.BOOLEAN -> reader.nextBoolean()
                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }
                else -> throw IllegalStateException("Unsupported JSON token " + reader.peek())
            }
        }

        /**
         * Copies entries into one reused map of up to 999 and hands it to block each time it
         * fills. 2000 entries give calls with 999, 999 and 2 entries.
         */
        @JvmStatic
        fun fetchInBatches(map: ArrayMap<Any?, Any?>, block: (SimpleArrayMap<Any?, Any?>) -> Unit) {
            val batch: SimpleArrayMap<Any?, Any?> = ArrayMap(999)
            val size = map.size
            var index = 0
            var count = 0
            while (index < size) {
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                if (++count == 999) {
                    block(batch)
                    // The same batch object is cleared and refilled, so block must copy anything
                    // it keeps rather than hold on to the map.
                    batch.clear()
                    count = 0
                }
            }
            // Handles the leftover partial batch. An empty map never calls block.
            if (count > 0) {
                block(batch)
            }
        }

        /**
         * Rounds each packed float half to the nearest Int and packs the two Ints the same way.
         * For example, (1.5, -2.4) becomes (2, -2), with the low half masked to 0xFFFFFFFE.
         */
        @JvmStatic
        fun roundPackedVector(offset: Long): Long {
            val round = Math.round(java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
            return (Math.round(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt())).toLong() and 0xffffffffL) or
                    (round.toLong() shl 32)
        }

        @JvmStatic
        fun throwInstantiationError(cls: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $cls", e)
        }

        /**
         * The match is case-sensitive. Any name not listed, including an empty one, maps to the
         * changeable-icon splash activity under the packageName package.
         */
        @JvmStatic
        fun getSplashActivityName(iconName: String, packageName: String): String {
            // Example: "IconThree" with package "a.b" gives "a.b.SplashActivityThree", while
            // "iconthree" falls to the default.
            when (iconName) {
                "IconOne" -> return packageName.plus(".SplashActivityOne")
                "IconTwo" -> return packageName.plus(".SplashActivityTwo")
                "IconThree" -> return packageName.plus(".SplashActivityThree")
                "IconFour" -> return packageName.plus(".SplashActivityFour")
                "IconFive" -> return packageName.plus(".SplashActivityFive")
                "IconSix" -> return packageName.plus(".SplashActivitySix")
                "IconSeven" -> return packageName.plus(".SplashActivitySeven")
                "IconEight" -> return packageName.plus(".SplashActivityEight")
                "IconNine" -> return packageName.plus(".SplashActivityNine")
                "IconTen" -> return packageName.plus(".SplashActivityTen")
                else -> return packageName.plus(".SplashActivityChangeableIcon")
            }
        }

        /**
         * Turns Kotlin values into what org.json accepts. Null becomes JSONObject.NULL, maps
         * become JSONObject, iterables and arrays become JSONArray, enums become their name, and
         * anything else goes through JSONObject.wrap.
         */
        @JvmStatic
        fun toJsonCompatible(obj: Any?): Any {
            if (obj == null) return JSONObject.NULL
            if (obj is JSONObject || obj is JSONArray) return obj
            // Maps are checked before Iterable. Entries whose key is not a String are dropped, so
            // a map keyed by Int yields an empty object.
            if (obj is Map<*, *>) {
                val jSONObject = JSONObject()
                for (entry in obj.entries) {
                    val key: Any? = entry.key
                    val value: Any? = entry.value
                    if (key is String) {
                        jSONObject.put(key, toJsonCompatible(value))
                    }
                }
                return jSONObject
            }
            if (obj is Iterable<*>) {
                val jSONArray = JSONArray()
                for (element in obj) {
                    jSONArray.put(toJsonCompatible(element))
                }
                return jSONArray
            }
            if (obj is Array<*>) return toJsonCompatible(obj.asList())
            if (obj is Enum<*>) return obj.name
            if (obj is Boolean || obj is Number || obj is String) return obj
            // wrap returns null for values it cannot convert, and those become JSONObject.NULL
            // instead of failing.
            return JSONObject.wrap(obj) ?: JSONObject.NULL
        }

        /**
         * Keeps at most the first 127 characters, so a 200-character name is cut to 127 and an
         * empty one stays empty.
         */
        @JvmStatic
        fun truncateToMaxLength(sectionName: String): String {
            return sectionName.substring(0, java.lang.Math.min(sectionName.length, 127))
        }

        /**
         * x goes in the high 32 bits and y in the low 32. For example, packFloats(1f, -1f) is
         * 0x3F800000_BF800000. Without the mask, the negative y would sign-extend over x.
         */
        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(x).toLong()
            return (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Sets the component to enabled state 1 unless it already reports 1, or unless its current
         * setting is neither 1 nor 2 and the manifest entry already has isEnabled true.
         */
        @JvmStatic
        fun enableComponentIfDisabled(packageManager: PackageManager, componentName: ComponentName) {
            val componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName)
            if (componentEnabledSetting == 1) {
                return
            }
            if (componentEnabledSetting != 2) {
                val packageName = componentName.packageName
                val className = componentName.className
                try {
                    // The search goes through activities, then services, then providers, and stops
                    // at the first entry whose name equals the class name.
                    val packageInfo = packageManager.getPackageInfo(packageName, 516 or PackageManager.GET_ACTIVITIES or PackageManager.GET_PROVIDERS)
                    val groups = arrayOf<Array<out ComponentInfo>?>(
                        packageInfo.activities,
                        packageInfo.services,
                        packageInfo.providers
                    )
                    var match: ComponentInfo? = null
                    search@ for (group in groups) {
                        if (group != null) {
                            for (info in group) {
                                if (info.name.equals(className)) {
                                    match = info
                                    break@search
                                }
                            }
                        }
                    }
                    // Left alone when the manifest already enables it
                    if (match != null && match.isEnabled) {
                        return
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
            // Reached when the setting is 2, when no matching manifest entry is found, when the
            // match is disabled, or when the package cannot be found.
            packageManager.setComponentEnabledSetting(componentName, 1, 1)
        }

        /**
         * Below Q the reflected asyncTraceBegin is called with traceTag, which is still 0 unless
         * isTraceEnabled has already run.
         */
        @JvmStatic
        fun beginAsyncTrace(cookie: Int, methodName: String) {
            // Begin and end truncate the same way, so a long name still pairs with its end call as
            // long as both pass the same name and cookie.
            val truncated = truncateToMaxLength(methodName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection(truncated, cookie)
                return
            }
            try {
                if (asyncTraceBeginMethod == null) {
                    asyncTraceBeginMethod =
                        Trace::class.java.getMethod(
                            "asyncTraceBegin",
                            java.lang.Long.TYPE,
                            String::class.java,
                            Integer.TYPE
                        )
                }
                val it = asyncTraceBeginMethod
                if (it != null) {
                    it.invoke(
                        null as Any?,
                        traceTag,
                        truncated,
                        Integer.valueOf(cookie)
                    )
                } else {
                    throw IllegalArgumentException("Required value was null.")
                }
            } catch (e: Exception) {
                rethrowInvocationCause(e)
            }
        }

        /**
         * Only opens the section; the caller must close it with Trace.endSection on the same
         * thread.
         */
        @JvmStatic
        fun beginTraceSection(label: String) {
            val truncated = truncateToMaxLength(label)
            Trace.beginSection(truncated)
        }

        /**
         * Mirrors beginAsyncTrace, with the same truncation, caching and traceTag use, so the two
         * calls match.
         */
        @JvmStatic
        fun endAsyncTrace(cookie: Int, methodName: String) {
            val truncated = truncateToMaxLength(methodName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.endAsyncSection(truncated, cookie)
                return
            }
            try {
                if (asyncTraceEndMethod == null) {
                    asyncTraceEndMethod =
                        Trace::class.java.getMethod(
                            "asyncTraceEnd",
                            java.lang.Long.TYPE,
                            String::class.java,
                            Integer.TYPE
                        )
                }
                val it = asyncTraceEndMethod
                if (it != null) {
                    it.invoke(
                        null as Any?,
                        traceTag,
                        truncated,
                        Integer.valueOf(cookie)
                    )
                } else {
                    throw IllegalArgumentException("Required value was null.")
                }
            } catch (e: Exception) {
                rethrowInvocationCause(e)
            }
        }

        /**
         * The spec's id and generation together identify this generation of the work.
         */
        @JvmStatic
        fun toRecordId(spec: WorkSpec): WorkGenerationalId {
            return WorkGenerationalId(spec.id, spec.generation)
        }

        /**
         * From R on, activity.display is used. If that is null, a non-fatal error is reported and
         * display 0 from DisplayManager is used instead. Below R, the window manager's default
         * display is used.
         */
        @JvmStatic
        fun getDisplay(activity: Activity): Display {
            var display: Display?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = activity.display
                if (display == null) {
                    // NonFatalIssue was missing from the tree: a throwable naming the missing display is reported.
                    FelisErrorReporting.reportNonFatalError(IllegalStateException("activity.display is null"))
                    val systemService = activity.getSystemService("display")
                    display = (systemService as DisplayManager).getDisplay(0)
                }
                // Throws NullPointerException if the fallback also returns no display.
                return display!!
            } else {
                display = activity.windowManager.defaultDisplay
                return display!!
            }
        }

        /**
         * getRealMetrics gives the full display size in pixels, not the area left after system
         * decorations.
         */
        @JvmStatic
        fun getDisplaySize(display: Display): ScreenSize {
            val displayMetrics = DisplayMetrics()
            display.getRealMetrics(displayMetrics)
            return ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        /**
         * Unwraps a reflective call's failure. A RuntimeException cause is thrown as is, while
         * checked causes and Errors are wrapped in RuntimeException. Any other exception type
         * returns without throwing.
         */
        @JvmStatic
        fun rethrowInvocationCause(e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }
    }

    open fun onViewCaptured(pointerId: Int, view: View) {}

    /**
     * Tries the transition alpha first. Once it has failed with NoSuchMethodError, every later
     * call goes straight to view.alpha.
     */
    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaSupported) {
            try {
                view.transitionAlpha = alpha
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Writes visibility straight into View's private flag field through reflection, so no
     * visibility-change callbacks run.
     */
    open fun setTransitionVisibility(visibility: Int, view: View) {
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // Replace only the visibility bits
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    /**
     * Null input gives the fallback without calling to. Otherwise the Any? overload of to converts
     * the value, and a null result also gives the fallback.
     */
    open fun resolveOrDefault(value: Any?, fallback: Any?): Any? {
        if (value == null) return fallback

        val converted = to(value)
        if (converted != null) return converted

        return fallback
    }

    /**
     * Reads the same value that getProperty animates, the view's translationX.
     */
    open fun b(view: View): Float {
        return view.translationX
    }

    open fun getProperty(): Property<View, Float> {
        return View.TRANSLATION_X
    }

    /**
     * Shares the transitionAlphaSupported flag with setTransitionAlpha, so a failure in either
     * switches both to plain alpha.
     */
    open fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    /**
     * The base returns 0 for any view. Subclasses override it to give another range.
     */
    open fun getViewHorizontalDragRange(view: View): Int {
        return 0
    }

    open fun getInitialState(): Int {
        return 0
    }

    /**
     * Subclasses must supply the callbacks below, along with both to overloads.
     */
    abstract fun onDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(left: Int, top: Int, view: View)

    abstract fun onViewReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun tryCaptureView(pointerId: Int, view: View): Boolean

    abstract fun clampHorizontal(left: Int, view: View): Int

    abstract fun clampVertical(top: Int, view: View): Int

    /**
     * resolveOrDefault passes an Any? here. The String? overload next to it is chosen only where
     * the argument's static type is String?.
     */
    abstract fun to(value: Any?): Any?

    abstract fun to(value: String?): Any?
}
