package app.compat

import actions.ViewModelAction
import android.app.Activity
import android.content.ComponentName
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Trace
import android.util.DisplayMetrics
import android.util.Property
import android.view.Display
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.leanback.transition.e_2
import animation.TranslationAnimator
import checks.Preconditions
import collection.IndexedMap
import collection.IndexedMapBase
import com.google.protobuf.GeneratedMessageLite
import com.moloco.sdk.B1_2
import com.moloco.sdk.D1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.l_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.V_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.W_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.Y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.Z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.c0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.d0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import composition.ComposeContext
import composition.ComposeContextImpl
import composition.ComposeTracing
import composition.EffectLaunchers
import composition.IndexedCallback
import composition.LaunchedTask
import composition.LocalKey
import composition.LocalMapReader
import composition.MutableValue
import composition.NodeUpdater
import composition.ProduceStateTask
import composition.RecomposeScopeEntry
import composition.SlotMarkers
import core.BlockFunction
import core.EffectKey
import coroutines.EmptyContext
import errors.NonFatalIssue
import flow.ValueStream
import geometry.Offsets
import graphics.ColorMath
import graphics.ColorValue
import graphics.PackedPairs
import handlers.StateCallback
import http.HeaderListBuilder
import httputil.HeaderChecks
import input.MessageConcat
import input.PointerInputs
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
import json.JsonStreamReader
import json.JsonToken
import kotlin.reflect.KFunction
import layout.BoxPolicies
import layout.ContainerScope
import layout.LayoutValue
import layout.LayoutValues
import layoutnode.ModifierMaterializer
import lifecyclecompose.LifecycleCollectTask
import lifecyclecompose.LifecycleLocals
import material.ColorLocals
import material.ColorPalette
import material.ContentLocals
import node.ModifierNodeRef
import node.NodeLookup
import node.UiNodeSetters
import options.EntryState
import platform.CompositionLocals
import runtimeinternal.ComposableLambdaRef
import runtimeinternal.ComposableLambdas
import runtimeinternal.PersistentLocals
import screen.ScreenSize
import select.ClauseData
import select.ClauseZero
import select.SelectSymbols
import select.SelectionBuilder
import select.SelectionImpl
import select.TimeoutClause
import select.TimeoutRegistration
import semantics.SemanticsConfig
import semantics.SemanticsKey
import shared.SharedState
import text.TextConcat
import threads.NamedThreadFactory
import threads.ThreadPolicy
import ui.AlignmentValue
import ui.Alignments
import ui.ElementModifier
import ui.ModifierNodeBase
import unit.IntPositions
import webfeature.WebFeature
import webfeature.WebFeatures
import work.RecordId
import work.RecordSpec

/**
 * The companion holds static helpers together with reflection caches that all instances share.
 * Instances supply drag callbacks and the translation-X property.
 */
abstract class CompatHelper : TranslationAnimator, e_2 {
    companion object {
        @JvmField
        var cachedInstance: SharedState? = null

        @JvmField
        var traceTag: Long = 0L

        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var asyncTraceBeginMethod: Method? = null

        @JvmField
        var asyncTraceEndMethod: Method? = null

        @JvmField
        var reflectedMethod: Method? = null

        @JvmField
        var transitionAlphaSupported: Boolean = true

        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFieldFetched: Boolean = false

        @Volatile
        @JvmField
        var enabled: Boolean = true

        /**
         * A header name must be non-empty and hold only visible ASCII, from '!' to '~'. Space,
         * control characters and non-ASCII all throw. The hex in the message is padded to at least
         * two digits, so '\n' shows as 0x0a.
         */
        @JvmStatic
        fun validateHeaderName(name: String) {
            if (name.length <= 0) {
                throw IllegalArgumentException("name is empty".toString())
            }
            val length = name.length
            var i = 0
            while (i < length) {
                val charAt = name.get(i)
                if ('!' > charAt || charAt >= '\u007f') {
                    throw IllegalArgumentException((("Unexpected char 0x") + Integer.toString(charAt.toInt(), 16).let { if (it.length < 2) "0".plus(it) else it } + " at " + i + " in header name: " + name).toString())
                }
                i++
            }
        }

        /**
         * A value may be empty and may hold tab, space and visible ASCII. For headers that
         * HeaderChecks reports as sensitive, the message omits the value.
         */
        @JvmStatic
        fun validateHeaderValue(value: String, name: String) {
            val length = value.length
            for (i in 0 until length) {
                val charAt = value.get(i)
                if ((('\t' != charAt) && (' ' > charAt || charAt >= '\u007f'))) {
                    // Values of sensitive headers are left out of the message
                    throw IllegalArgumentException((("Unexpected char 0x") + Integer.toString(charAt.toInt(), 16).let { if (it.length < 2) "0".plus(it) else it } + " at " + i + " in " + name + " value" + (if (HeaderChecks.isSensitiveHeader(name)) "" else ": ".plus(value))).toString())
                }
            }
        }

        /**
         * On API 29 and above the platform call is used directly. Below that, the tag and method
         * are found by reflection once and cached in the companion. A reflection failure other
         * than an invocation error is swallowed, and the method reports false.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            var enabled = false
            if (Build.VERSION.SDK_INT >= 29) {
                enabled = TraceCompat29.isEnabled()
            } else {
                try {
                    if (isTagEnabledMethod == null) {
                        // The async trace calls below read traceTag too. Below API 29, traceTag is
                        // only filled in here, so it stays 0 until this method has run once.
                        traceTag =
                            Trace::class.java.getField("TRACE_TAG_APP")
                                .getLong(null as Any?)
                        isTagEnabledMethod =
                            Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    val it = isTagEnabledMethod
                    if (it != null) {
                        val o = it.invoke(
                            null as Any?,
                            traceTag
                        )
                        enabled = o as Boolean
                    } else {
                        throw IllegalArgumentException("Required value was null.")
                    }
                } catch (e: Exception) {
                    rethrowInvocationCause(e)
                }
            }
            return enabled
        }

        /**
         * Several features may share one name, and a name with no match throws. The result is true
         * as soon as any match is supported by either the framework or the WebView.
         */
        @JvmStatic
        fun isFeatureSupported(s: String): Boolean {
            val defaultFeature = WebFeatures.defaultFeature
            val collection = Collections.unmodifiableSet(WebFeature.all)
            val set = HashSet<Any?>()
            for (element in collection) {
                if ((element as WebFeature).featureName == s) {
                    set.add(element)
                }
            }
            if (set.isEmpty()) {
                throw RuntimeException("Unknown feature ".plus(s))
            }
            for (element in set) {
                val feature = element as WebFeature
                if (feature.isSupportedByFramework() || feature.isSupportedByWebView()) {
                    return true
                }
            }
            return false
        }

        /**
         * Every value must be non-null, since the !! calls throw otherwise. Entries that are
         * excluded or hidden are dropped. The keys that remain keep the map's iteration order
         * before predicate is applied.
         */
        @JvmStatic
        fun filterMapKeys(map: Map<String, EntryState?>, predicate: (String) -> Boolean): ArrayList<String> {
            val linkedHashMap = LinkedHashMap<String, EntryState?>()
            for (entry in map.entries) {
                val value = entry.value
                val excluded: Boolean? = value?.excluded
                if (!excluded!! && !value!!.hidden) {
                    linkedHashMap.put(entry.key, entry.value)
                }
            }
            val arrayList = ArrayList<String>()
            for (key in linkedHashMap.keys) {
                if (predicate(key)) {
                    arrayList.add(key)
                }
            }
            return arrayList
        }

        /**
         * The builder must be a SelectionImpl and block a BlockFunction, or the casts throw
         * ClassCastException. The timeout clause is registered with the selection together with
         * block.
         */
        @JvmStatic
        fun registerWithDelay(builder: SelectionBuilder, timeMillis: Long, block: Function1<*, *>) {
            val timeoutClause = TimeoutClause(timeMillis)
            val registration = TimeoutRegistration.instance
            val clause = ClauseZero(timeoutClause, registration)
            val selection = builder as SelectionImpl
            val clauseMarker = SelectSymbols.clauseZeroParam
            val registerFunction = clause.registerFunction
            val blockFunction = block as BlockFunction
            val clauseObject = clause.clauseObject
            val cancellationFactory = clause.cancellationFactory
            val processResultFunction = clause.processResultFunction
            selection.register(
                ClauseData(
                    selection,
                    clauseObject,
                    registerFunction,
                    cancellationFactory,
                    clauseMarker,
                    blockFunction,
                    processResultFunction
                )
            )
        }

        /**
         * The class needs a no-argument constructor. Reflective failures while creating it are
         * rethrown by throwInstantiationError with the class name.
         */
        @JvmStatic
        fun loadGlideModule(str: String) {
            val c: Class<*>
            try {
                c = Class.forName(str)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val newInstance: Any = try {
                c.getDeclaredConstructor().newInstance()
            } catch (e2: InstantiationException) {
                throwInstantiationError(c, e2)
            } catch (e3: IllegalAccessException) {
                throwInstantiationError(c, e3)
            } catch (e4: NoSuchMethodException) {
                throwInstantiationError(c, e4)
            } catch (e5: InvocationTargetException) {
                throwInstantiationError(c, e5)
            }
            // The loaded class is never accepted as a module, so this always throws
            throw RuntimeException(MessageConcat.describe(newInstance, "Expected instanceof GlideModule, but found: "))
        }

        /**
         * The offset packs two floats, x in the high 32 bits and y in the low 32. The intOffset
         * packs two ints the same way. For example, offset (1.5f, 2.0f) plus intOffset (3, -1)
         * gives (4.5f, 1.0f).
         */
        @JvmStatic
        fun offsetPlusIntOffset(offset: Long, intOffset: Long): Long {
            val x = java.lang.Float.intBitsToFloat((offset shr 32).toInt())
            val intPositionsCompanion = IntPositions.companion
            val y = java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()) + (intOffset and 0xffffffffL).toInt()
            // The low half is masked before the OR. Without the mask, the bits of a negative y
            // would sign-extend and overwrite x in the high half.
            val packed = (java.lang.Float.floatToRawIntBits(x + (intOffset shr 32).toInt()).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL)
            val offsetsCompanion = Offsets.companion
            return packed
        }

        /**
         * The byte order is big-endian, so floatToBytes(1.0f) gives 3F 80 00 00. intToBytes(1)
         * gives 00 00 00 01, and longToBytes uses 8 bytes the same way.
         */
        @JvmStatic
        fun floatToBytes(f2: Float): ByteArray {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                .putFloat(f2)
                .array()
        }

        @JvmStatic
        fun intToBytes(i1: Int): ByteArray {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                .putInt(i1)
                .array()
        }

        @JvmStatic
        fun longToBytes(j: Long): ByteArray {
            return ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN)
                .putLong(j)
                .array()
        }

        /**
         * UTF-8 may use more than one byte per character, so "é" gives two bytes.
         */
        @JvmStatic
        fun stringToBytes(s: String): ByteArray {
            val charset: Charset = StandardCharsets.UTF_8
            return s.toByteArray(charset)
        }

        /**
         * This reads exactly one value, recursing once per nesting level. Objects become
         * insertion-ordered maps, where a repeated key keeps its last value, and arrays become
         * lists.
         */
        @JvmStatic
        fun readJsonValue(reader: JsonStreamReader): Any? {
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
                    // A number is read as text so that integers stay exact. "42" becomes 42L,
                    // while "1.5", "1e3" and values beyond the Long range become Double. Text that
                    // is not a valid number throws NumberFormatException.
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
         * Entries are passed on in batches of at most 999, in index order. For example, 2500
         * entries give batches of 999, 999 and 502, and an empty map never calls block. The same
         * batch object is cleared and reused, so block must copy anything it keeps.
         */
        @JvmStatic
        fun fetchInBatches(map: IndexedMap, block: (IndexedMapBase) -> Unit) {
            val batch: IndexedMapBase = IndexedMap(999, 0)
            val size = map.storedSize
            var index = 0
            var count = 0
            while (index < size) {
                batch.put(map.keyAt(index), map.valueAt(index))
                index++
                if (++count == 999) {
                    block(batch)
                    batch.clear()
                    count = 0
                }
            }
            if (count > 0) {
                block(batch)
            }
        }

        /**
         * Each float half of the packed offset is rounded to an int with Math.round, which rounds
         * .5 toward positive infinity. For example, (1.5f, -2.5f) becomes (2, -2). The low half is
         * masked so that a negative y cannot clobber x.
         */
        @JvmStatic
        fun roundPackedVector(j: Long): Long {
            val round = Math.round(java.lang.Float.intBitsToFloat((j shr 32).toInt()))
            val packed = (Math.round(java.lang.Float.intBitsToFloat((j and 0xffffffffL).toInt())).toLong() and 0xffffffffL) or
                    (round.toLong() shl 32)
            val intPositionsCompanion = IntPositions.companion
            return packed
        }

        @JvmStatic
        fun throwInstantiationError(cls: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException(TextConcat.prefixed(cls, "Unable to instantiate GlideModule implementation for "), e)
        }

        /**
         * The match is case-sensitive. Any name not listed, including an empty one, maps to the
         * changeable-icon splash activity under the str2 package.
         */
        @JvmStatic
        fun getSplashActivityName(str: String, str2: String): String {
            when (str) {
                "IconOne" -> return str2.plus(".SplashActivityOne")
                "IconTwo" -> return str2.plus(".SplashActivityTwo")
                "IconThree" -> return str2.plus(".SplashActivityThree")
                "IconFour" -> return str2.plus(".SplashActivityFour")
                "IconFive" -> return str2.plus(".SplashActivityFive")
                "IconSix" -> return str2.plus(".SplashActivitySix")
                "IconSeven" -> return str2.plus(".SplashActivitySeven")
                "IconEight" -> return str2.plus(".SplashActivityEight")
                "IconNine" -> return str2.plus(".SplashActivityNine")
                "IconTen" -> return str2.plus(".SplashActivityTen")
                else -> return str2.plus(".SplashActivityChangeableIcon")
            }
        }

        /**
         * Map keys that are not Strings are dropped. Object arrays are handled as lists, enums
         * become their name, and null becomes JSONObject.NULL. Anything else goes through
         * JSONObject.wrap, and NULL is used when that returns null.
         */
        @JvmStatic
        fun toJsonCompatible(obj: Any?): Any {
            if (obj == null) return JSONObject.NULL
            if (obj is JSONObject || obj is JSONArray) return obj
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
            return JSONObject.wrap(obj) ?: JSONObject.NULL
        }

        /**
         * Platform trace section names are limited to 127 characters. Longer names are cut to
         * their first 127, so a 200-character name keeps characters 0 to 126. Shorter strings come
         * back unchanged.
         */
        @JvmStatic
        fun truncateToMaxLength(str: String): String {
            return str.substring(0, java.lang.Math.min(str.length, 127))
        }

        /**
         * f2 goes in the high 32 bits and f3 in the low 32. For example, packFloats(1f, -1f) is
         * 0x3F800000_BF800000. Without the mask, the negative f3 would sign-extend over f2.
         */
        @JvmStatic
        fun packFloats(f2: Float, f3: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(f2).toLong()
            val packed = (java.lang.Float.floatToRawIntBits(f3).toLong() and 0xffffffffL) or (high shl 32)
            val packedPairsCompanion = PackedPairs.companion
            return packed
        }

        /**
         * Bit 1 of defaults selects the default alignment and bit 2 the default layout value.
         * Otherwise the arguments are used as given. The replace group must be ended before
         * returning.
         */
        @JvmStatic
        fun rememberVastBackground(
            alignment: AlignmentValue?,
            layoutValue: LayoutValue?,
            composer: ComposeContext,
            defaults: Int
        ): ComposableLambdaRef {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startReplaceGroup(-1318345093)
            val resolvedAlignment = if ((defaults and 1) != 0) Alignments.backgroundAlignment else alignment
            val resolvedLayoutValue = if ((defaults and 2) != 0) {
                LayoutValues.create(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.a)
            } else {
                layoutValue
            }
            val traceLevel = ComposeTracing.traceLevel
            val composableLambda = ComposableLambdas.rememberLambda(
                -903645392,
                composerImpl,
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.f0_2(resolvedAlignment, resolvedLayoutValue)
            )
            composerImpl.end(false)
            return composableLambda
        }

        @JvmStatic
        fun toProtoMessageA(info: g_2): B1_2 {
            val newBuilder = B1_2.d()
            newBuilder.a(info.a)
            newBuilder.b(info.b)
            val built: GeneratedMessageLite<*, *> = newBuilder.build()
            return built as B1_2
        }

        @JvmStatic
        fun toProtoMessageB(info: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2): D1_2 {
            val newBuilder = D1_2.d()
            newBuilder.b(info.a)
            newBuilder.a(info.b)
            val built: GeneratedMessageLite<*, *> = newBuilder.build()
            return built as D1_2
        }

        /**
         * State 1 (enabled) is kept as is, and state 2 (disabled) is always forced on. Any other
         * state, including the default, is forced on only when the manifest entry cannot be found
         * or is not enabled. The final flag 1 is DONT_KILL_APP, so the running app survives the
         * change.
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
                    val packageInfo = packageManager.getPackageInfo(packageName, 516)
                    val groups = arrayOf<Array<out ComponentInfo>?>(
                        packageInfo.activities,
                        packageInfo.services,
                        packageInfo.providers
                    )
                    var match: ComponentInfo? = null
                    // The search covers activities, then services, then providers, and stops at
                    // the first class name that matches. A group the package info leaves null is
                    // skipped.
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
            packageManager.setComponentEnabledSetting(componentName, 1, 1)
        }

        @JvmStatic
        fun VastAdScreen(
            viewModel: t_2,
            onClick: (() -> Unit)?,
            modifier: ElementModifier?,
            muteButton: ((ContainerScope, Boolean, Boolean, (Any?, Any?) -> Any?, KFunction<*>, ComposeContext, Int) -> Unit)?,
            progressBar: ((ContainerScope, Boolean, o_2, ComposeContext, Int) -> Unit)?,
            vastIcon: ((ContainerScope, r_2, KFunction<*>, KFunction<*>, ComposeContext, Int) -> Unit)?,
            overlay: ((ContainerScope, Boolean, o_2, (Any?) -> Unit, () -> Unit, ComposeContext, Int) -> Unit)?,
            playerState: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2?,
            onShouldReplay: () -> Unit,
            composer: ComposeContext,
            changed: Int,
        ) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(-1913678167)
            // Every parameter that is checked adds one of two bits to its own field of dirty. The
            // higher bit means changed and the lower means unchanged. The original changed value
            // is kept for the restart scope.
            val dirty = changed or (if (composerImpl.changed(viewModel)) 4 else 2) or (if (composerImpl.changed(onClick)) 32 else 16) or
                    (if (composerImpl.changed(muteButton)) 2048 else 1024) or
                    (if (composerImpl.changed(progressBar)) 16384 else 8192) or
                    (if (composerImpl.changed(vastIcon)) 131072 else 65536) or
                    (if (composerImpl.changed(overlay)) 1048576 else 524288) or
                    (if (composerImpl.changed(playerState)) 8388608 else 4194304) or
                    (if (composerImpl.changed(onShouldReplay)) 67108864 else 33554432)
            // The whole body is skipped only when every checked field reports unchanged and the
            // composer is itself skipping. In that case none of the remembered state below is
            // touched.
            if ((dirty and 0x2492493) == 38347922 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val traceLevel = ComposeTracing.traceLevel
                val effectKey = EffectKey.INSTANCE
                composerImpl.startReplaceGroup(1664856729)
                val viewModelChanged = composerImpl.changed(viewModel)
                // The start effect is keyed on EffectKey.INSTANCE, so it is launched once per
                // entry into composition. Its block is only re-created when the viewModel changes.
                var startSlot = composerImpl.rememberedValue()
                val empty = SlotMarkers.EMPTY
                if (viewModelChanged || startSlot === empty) {
                    startSlot = Y_2(viewModel, null)
                    composerImpl.updateRememberedValue(startSlot)
                }
                val startBlock = startSlot as (Any?, Any?) -> Any?
                composerImpl.end(false)
                EffectLaunchers.launchedEffect(composerImpl, effectKey, startBlock)
                composerImpl.startReplaceGroup(733328855)
                val measurePolicy = BoxPolicies.rememberMeasurePolicy(Alignments.TOP_START, composerImpl, 0)
                composerImpl.startReplaceGroup(-1323940314)
                val density = composerImpl.consume(CompositionLocals.density)
                val layoutDirection = composerImpl.consume(CompositionLocals.layoutDirection)
                val viewSettings = composerImpl.consume(CompositionLocals.viewConfiguration)
                val nodeFactory = UiNodeSetters.factory
                val materializer = ModifierMaterializer.of(modifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                composerImpl.reusing = false
                NodeUpdater.set(composerImpl, measurePolicy, UiNodeSetters.setMeasurePolicy)
                NodeUpdater.set(composerImpl, density, UiNodeSetters.setDensity)
                NodeUpdater.set(composerImpl, layoutDirection, UiNodeSetters.setLayoutDirection)
                com.mbridge.msdk.config.component.base.e_2.m(
                    0,
                    materializer,
                    com.mbridge.msdk.config.component.base.e_2.e(composerImpl, viewSettings, UiNodeSetters.setViewConfiguration, composerImpl),
                    composerImpl,
                    2058660585
                )
                composerImpl.startReplaceGroup(-2137368960)
                val scope = ContainerScope.INSTANCE
                val linearViewModel = viewModel as m_2
                val progress = androidx.compose.runtime.h_2.a(linearViewModel.l, composerImpl, 0)
                val muted = androidx.compose.runtime.h_2.a(linearViewModel.j, composerImpl, 0)
                composerImpl.startReplaceGroup(1087132707)
                // The finished, status and controls states are remembered without keys. They
                // survive recomposition and a new viewModel, and reset only when this call site
                // leaves the composition.
                var finishedSlot = composerImpl.rememberedValue()
                if (finishedSlot === empty) {
                    finishedSlot = mutableStateOf(false)
                    composerImpl.updateRememberedValue(finishedSlot)
                }
                val finished = finishedSlot as MutableValue
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087135499)
                var statusSlot = composerImpl.rememberedValue()
                if (statusSlot === empty) {
                    statusSlot = mutableStateOf(l_2.a)
                    composerImpl.updateRememberedValue(statusSlot)
                }
                val status = statusSlot as MutableValue
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087141488)
                var controlsSlot = composerImpl.rememberedValue()
                if (controlsSlot === empty) {
                    controlsSlot = mutableStateOf(A_2(true))
                    composerImpl.updateRememberedValue(controlsSlot)
                }
                val controls = controlsSlot as MutableValue
                composerImpl.end(false)
                val controlsValue = controls.value as A_2
                val progressValue = progress.value as A_2
                val isMuted = muted.value as Boolean
                composerImpl.startReplaceGroup(1087151818)
                // The callbacks are rebuilt whenever the viewModel or the state they write to
                // changes. That keeps them from holding a stale instance.
                val finishChanged = composerImpl.changed(viewModel) or composerImpl.changed(finished)
                var onFinishSlot = composerImpl.rememberedValue()
                if (finishChanged || onFinishSlot === empty) {
                    onFinishSlot = V_2(viewModel, finished, 0)
                    composerImpl.updateRememberedValue(onFinishSlot)
                }
                val onFinish = onFinishSlot as (Any?) -> Unit
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087155726)
                val progressChanged = composerImpl.changed(viewModel)
                var onProgressSlot = composerImpl.rememberedValue()
                if (progressChanged || onProgressSlot === empty) {
                    onProgressSlot = IndexedCallback(viewModel, 25)
                    composerImpl.updateRememberedValue(onProgressSlot)
                }
                val onProgress = onProgressSlot as (Any?) -> Unit
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087164008)
                val statusChanged = composerImpl.changed(viewModel) or composerImpl.changed(status)
                var onStatusSlot = composerImpl.rememberedValue()
                if (statusChanged || onStatusSlot === empty) {
                    onStatusSlot = V_2(viewModel, status, 1)
                    composerImpl.updateRememberedValue(onStatusSlot)
                }
                val onStatus = onStatusSlot as (Any?) -> Unit
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087167615)
                val errorChanged = composerImpl.changed(viewModel)
                var onErrorSlot = composerImpl.rememberedValue()
                if (errorChanged || onErrorSlot === empty) {
                    val reference = Z_2(
                        1,
                        viewModel,
                        t_2::class.java,
                        "onError",
                        "onError(Lcom/moloco/sdk/xenoss/sdkdevkit/android/adrenderer/internal/errors/VastAdShowError;)V",
                        0
                    )
                    composerImpl.updateRememberedValue(reference)
                    onErrorSlot = reference
                }
                val onErrorFunction = onErrorSlot as KFunction<*>
                composerImpl.end(false)
                val onError = onErrorFunction as (Any?) -> Unit
                val fillModifier = scope.fillModifier()
                composerImpl.startReplaceGroup(1087171796)
                val clickChanged = composerImpl.changed(onClick) or composerImpl.changed(viewModel)
                var tapSlot = composerImpl.rememberedValue()
                if (clickChanged || tapSlot === empty) {
                    tapSlot = a0_2(onClick, viewModel, null)
                    composerImpl.updateRememberedValue(tapSlot)
                }
                val tapHandler = tapSlot as (Any?, Any?) -> Any?
                composerImpl.end(false)
                val contentModifier = PointerInputs.pointerInput(fillModifier, effectKey, tapHandler)
                p_2.b(
                    linearViewModel.p,
                    linearViewModel.o,
                    controlsValue,
                    progressValue,
                    isMuted,
                    onFinish,
                    onProgress,
                    playerState,
                    onStatus,
                    onError,
                    contentModifier,
                    composerImpl,
                    dirty and 0x1c00000
                )
                composerImpl.startReplaceGroup(1087181353)
                if (overlay != null) {
                    composerImpl.startReplaceGroup(1376193740)
                    val controlsChanged = composerImpl.changed(controls)
                    var controlsSetterSlot = composerImpl.rememberedValue()
                    if (controlsChanged || controlsSetterSlot === empty) {
                        controlsSetterSlot = StateCallback(controls, 3)
                        composerImpl.updateRememberedValue(controlsSetterSlot)
                    }
                    val controlsSetter = controlsSetterSlot as (Any?) -> Unit
                    composerImpl.end(false)
                    val isFinished = finished.value as Boolean
                    overlay.invoke(
                        scope,
                        isFinished,
                        status.value as o_2,
                        controlsSetter,
                        onShouldReplay,
                        composerImpl,
                        ((dirty shr 12) and 0xe000) or 0xc06
                    )
                }
                composerImpl.end(false)
                // The mute button is shown once playback has finished, or while the status is
                // anything other than k.
                val isCompleted = (status.value as o_2) is k
                val showMuteButton = (finished.value as Boolean) || !isCompleted
                composerImpl.startReplaceGroup(1087200521)
                if (muteButton != null) {
                    val showMute: Boolean = showMuteButton
                    val mutedValue = muted.value as Boolean
                    composerImpl.startReplaceGroup(1376213176)
                    val actionChanged = composerImpl.changed(viewModel)
                    var muteActionSlot = composerImpl.rememberedValue()
                    if (actionChanged || muteActionSlot === empty) {
                        muteActionSlot = ViewModelAction(viewModel, 24)
                        composerImpl.updateRememberedValue(muteActionSlot)
                    }
                    val muteAction = muteActionSlot as (Any?, Any?) -> Any?
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(1376218595)
                    val muteChanged = composerImpl.changed(viewModel)
                    var onMuteChangeSlot = composerImpl.rememberedValue()
                    if (muteChanged || onMuteChangeSlot === empty) {
                        val reference = b0_2(
                            1,
                            viewModel,
                            t_2::class.java,
                            "onMuteChange",
                            "onMuteChange(Z)V",
                            0
                        )
                        composerImpl.updateRememberedValue(reference)
                        onMuteChangeSlot = reference
                    }
                    val onMuteChange = onMuteChangeSlot as KFunction<*>
                    composerImpl.end(false)
                    muteButton.invoke(scope, showMute, mutedValue, muteAction, onMuteChange, composerImpl, 6)
                }
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087209130)
                if (progressBar != null) {
                    val isFinished = finished.value as Boolean
                    progressBar.invoke(scope, isFinished, status.value as o_2, composerImpl, 6)
                }
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1087211922)
                if (vastIcon != null) {
                    val iconState = androidx.compose.runtime.h_2.a(linearViewModel.u, composerImpl, 0).value as r_2
                    composerImpl.startReplaceGroup(1376227793)
                    val displayedChanged = composerImpl.changed(viewModel)
                    var onIconDisplayedSlot = composerImpl.rememberedValue()
                    if (displayedChanged || onIconDisplayedSlot === empty) {
                        val reference = c0_2(
                            0,
                            viewModel,
                            t_2::class.java,
                            "onVastPrivacyIconDisplayed",
                            "onVastPrivacyIconDisplayed()V",
                            0
                        )
                        composerImpl.updateRememberedValue(reference)
                        onIconDisplayedSlot = reference
                    }
                    val onIconDisplayed = onIconDisplayedSlot as KFunction<*>
                    composerImpl.end(false)
                    composerImpl.startReplaceGroup(1376229549)
                    val iconClickChanged = composerImpl.changed(viewModel)
                    var onIconClickSlot = composerImpl.rememberedValue()
                    if (iconClickChanged || onIconClickSlot === empty) {
                        val reference = d0_2(
                            0,
                            viewModel,
                            t_2::class.java,
                            "onVastPrivacyIconClick",
                            "onVastPrivacyIconClick()V",
                            0
                        )
                        composerImpl.updateRememberedValue(reference)
                        onIconClickSlot = reference
                    }
                    val onIconClick = onIconClickSlot as KFunction<*>
                    composerImpl.end(false)
                    vastIcon.invoke(scope, iconState, onIconDisplayed, onIconClick, composerImpl, 6)
                }
                // These calls close, in reverse order, the groups and the layout node opened
                // above. end(true) closes the node. Adding or dropping a start above without its
                // matching end here corrupts the slot table.
                composerImpl.end(false)
                composerImpl.end(false)
                composerImpl.end(false)
                composerImpl.end(true)
                composerImpl.end(false)
                composerImpl.end(false)
            }
            val restartScope = composerImpl.endRestartGroup()
            // The restart block captures the caller's original changed flags, not dirty. That way
            // a recomposition recomputes each parameter's change bits.
            if (restartScope != null) {
                (restartScope as RecomposeScopeEntry).block = W_2(
                    viewModel,
                    onClick,
                    modifier,
                    muteButton,
                    progressBar,
                    vastIcon,
                    overlay,
                    playerState,
                    onShouldReplay,
                    changed
                )
            }
        }

        /**
         * The cookie and name must match the later endAsyncTrace call exactly for the platform to
         * pair the two. Both sides truncate the name the same way, so a long name still pairs.
         */
        @JvmStatic
        fun beginAsyncTrace(cookie: Int, methodName: String) {
            val truncated = truncateToMaxLength(methodName)
            if (Build.VERSION.SDK_INT >= 29) {
                TraceCompat29.beginAsyncSection(cookie, truncated)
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

        @JvmStatic
        fun beginTraceSection(label: String) {
            val truncated = truncateToMaxLength(label)
            Trace.beginSection(truncated)
        }

        /**
         * The state is seeded with the flow's current value, so the first frame already shows it
         * before collection starts. The producer is rebuilt when the lifecycle, minimum state,
         * context or flow changes.
         */
        @JvmStatic
        fun collectWithLifecycle(flow: ValueStream, composer: ComposeContext, changed: Int): MutableValue {
            val ownerLocal = LifecycleLocals.owner
            val composerImpl = composer as ComposeContextImpl
            val owner = composerImpl.consume(ownerLocal)
            val minState = androidx.lifecycle.w_2.STARTED
            val context = EmptyContext.INSTANCE
            val traceLevel = ComposeTracing.traceLevel
            val initialValue = flow.value
            val lifecycle = owner.lifecycle
            val shifted = changed shl 3
            val flags = (changed and 0xe) or (shifted and 0x1c00) or (shifted and 0xe000)
            val keys = arrayOf<Any?>(flow, lifecycle, minState, context)
            val invalid = composerImpl.changedInstance(lifecycle) or
                    ((((flags and 0x1c00) xor 0xc00) > 2048 && composerImpl.changedInt(minState.ordinal)) || (flags and 0xc00) == 2048) or
                    composerImpl.changedInstance(context) or
                    composerImpl.changedInstance(flow)
            var producerSlot = composerImpl.rememberedValue()
            val empty = SlotMarkers.EMPTY
            if (invalid || producerSlot === empty) {
                val task = LifecycleCollectTask(lifecycle, minState, context, flow, null)
                composerImpl.updateRememberedValue(task)
                producerSlot = task
            }
            val producer = producerSlot as (Any?, Any?) -> Any?
            var stateSlot = composerImpl.rememberedValue()
            if (stateSlot === empty) {
                stateSlot = mutableStateOf(initialValue)
                composerImpl.updateRememberedValue(stateSlot)
            }
            val state = stateSlot as MutableValue
            val keysCopy = Arrays.copyOf(keys, 4)
            val producerChanged = composerImpl.changedInstance(producer)
            var effectSlot = composerImpl.rememberedValue()
            if (producerChanged || effectSlot === empty) {
                effectSlot = ProduceStateTask(producer, state, null)
                composerImpl.updateRememberedValue(effectSlot)
            }
            val effectBlock = effectSlot as (Any?, Any?) -> Any?
            val effectKeys = Arrays.copyOf(keysCopy, keysCopy.size)
            var keysChanged = false
            // The launched task is replaced when any of flow, lifecycle, minState or context
            // differs from the last composition. Its order in keys must stay fixed.
            for (key in effectKeys) {
                keysChanged = keysChanged or composerImpl.changed(key)
            }
            val launchedSlot = composerImpl.rememberedValue()
            if (keysChanged || launchedSlot === empty) {
                composerImpl.updateRememberedValue(LaunchedTask(composerImpl.parentContext, effectBlock))
            }
            val traceLevelAfter = ComposeTracing.traceLevel
            return state
        }

        /**
         * Names and values alternate in one list, so a name sits at an even index and its value at
         * the next index. The value is trimmed but the name is not. A repeated name is appended,
         * not replaced.
         */
        @JvmStatic
        fun addHeader(builder: HeaderListBuilder, name: String, value: String) {
            val namesAndValues = builder.namesAndValues
            namesAndValues.add(name)
            namesAndValues.add(value.trim())
        }

        /**
         * The pool never runs more than one thread, and at most 128 tasks wait in the queue. Since
         * no rejection handler is passed, a submit to a full queue throws
         * RejectedExecutionException. With keepCoreThread false, the thread ends after 30 seconds
         * idle.
         */
        @JvmStatic
        fun newSingleThreadExecutor(name: String, policy: ThreadPolicy, keepCoreThread: Boolean): ThreadPoolExecutor {
            val queue = LinkedBlockingQueue<Runnable>(128)
            val threadFactory = NamedThreadFactory(name, 0, policy)
            return ThreadPoolExecutor(if (keepCoreThread) 1 else 0, 1, 30L, TimeUnit.SECONDS, queue, threadFactory)
        }

        /**
         * A detached node is reported before its local map is read.
         */
        @JvmStatic
        fun readCompositionLocal(node: ModifierNodeRef, local: LocalKey): Any? {
            if (!(node as ModifierNodeBase).node.attached) {
                Preconditions.reportIllegalState("Cannot read CompositionLocal because the Modifier node is not currently attached.")
            }
            val localMap = NodeLookup.requireLayoutNode(node).localMap as PersistentLocals
            return LocalMapReader.read(localMap, local)
        }

        /**
         * This mirrors beginAsyncTrace. It uses the same cookie, the same truncation and the same
         * traceTag cached from isTraceEnabled.
         */
        @JvmStatic
        fun endAsyncTrace(cookie: Int, methodName: String) {
            val truncated = truncateToMaxLength(methodName)
            if (Build.VERSION.SDK_INT >= 29) {
                TraceCompat29.endAsyncSection(cookie, truncated)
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

        @JvmStatic
        fun toRecordId(spec: RecordSpec): RecordId {
            return RecordId(spec.id, spec.generation)
        }

        @JvmStatic
        fun disabledContentAlpha(composer: ComposeContext): Float {
            val traceLevel = ComposeTracing.traceLevel
            val contentColorLocal = ContentLocals.contentColor
            val composerImpl = composer as ComposeContextImpl
            val contentColor = (composerImpl.consume(contentColorLocal) as ColorValue).unbox_impl()
            if ((composerImpl.consume(ColorLocals.colors) as ColorPalette).isLight()) {
                ColorMath.luminance(contentColor)
            } else {
                ColorMath.luminance(contentColor)
            }
            return 0.38F
        }

        /**
         * On API 30 and above, activity.display can be null, for example before the window is
         * attached. That case is reported as a non-fatal issue and falls back to display 0, the
         * default display. Any display that is still null fails on !!.
         */
        @JvmStatic
        fun getDisplay(activity: Activity): Display {
            var display: Display?
            if (Build.VERSION.SDK_INT >= 30) {
                display = activity.display
                if (display == null) {
                    FelisErrorReporting.reportNonFatalError(NonFatalIssue(0))
                    val systemService = activity.getSystemService("display")
                    display = (systemService as DisplayManager).getDisplay(0)
                }
                return display!!
            } else {
                display = activity.windowManager.defaultDisplay
                return display!!
            }
        }

        @JvmStatic
        fun getDisplaySize(display: Display): ScreenSize {
            // The real metrics cover the full display, without subtracting system bars. They can
            // therefore exceed the app window size.
            val displayMetrics = DisplayMetrics()
            display.getRealMetrics(displayMetrics)
            return ScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        @JvmStatic
        fun getValueOrNull(config: SemanticsConfig, key: SemanticsKey): Any? {
            return config.entries.lookup(key)
        }

        /**
         * Only an InvocationTargetException is unwrapped. A RuntimeException cause is rethrown as
         * is, and any other cause (checked exception or Error) is wrapped in a RuntimeException.
         * Every other exception is swallowed, so callers fall through to their default result.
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
     * The first NoSuchMethodError turns transitionAlpha off for every instance. After that, plain
     * alpha is used.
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
     * The View flags field is looked up by reflection at most once per process. If the field does
     * not exist, every later call silently does nothing, and the visibility is left unchanged.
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
                // The visibility must be one of View.VISIBLE, INVISIBLE or GONE, which are 0, 4
                // and 8. Any other bit in it would be OR-ed into unrelated flags, because only the
                // 0xc mask is cleared. For example, flags ending in 0x8 (GONE) with visibility 0
                // end in 0x0 (VISIBLE).
                val flags = field.getInt(view)
                // Replace only the visibility bits
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    /**
     * A null value returns fallback without calling to. A conversion result of null also falls
     * back.
     */
    open fun resolveOrDefault(value: Any?, fallback: Any?): Any? {
        if (value == null) return fallback

        val converted = to(value)
        if (converted != null) return converted

        return fallback
    }

    override fun b(view: View): Float {
        return view.translationX
    }

    override fun getProperty(): Property<View, Float> {
        return View.TRANSLATION_X
    }

    /**
     * This shares the same fallback flag as setTransitionAlpha. Once either call fails, both use
     * plain alpha.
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

    open fun getViewHorizontalDragRange(view: View): Int {
        return 0
    }

    open fun getInitialState(): Int {
        return 0
    }

    abstract fun onDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(left: Int, top: Int, view: View)

    abstract fun onViewReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun tryCaptureView(pointerId: Int, view: View): Boolean

    abstract fun clampHorizontal(left: Int, view: View): Int

    abstract fun clampVertical(top: Int, view: View): Int

    abstract fun to(value: Any?): Any?

    abstract fun to(value: String?): Any?
}
