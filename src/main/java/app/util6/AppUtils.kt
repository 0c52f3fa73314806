/*
 * Gathers standalone helpers for string formatting, futures and executors, subtitle cue emission,
 * Compose autofill and star-rating rendering, file and resource copying, and small conversions.
 * Most helpers keep no state between calls. The mutable top-level fields are the only shared
 * state, and only getSharedExecutor writes one of them, under executorLock. Some helpers build on
 * others: lenientFormat and getDoneValue use safeToString, emitCuesForTime repeats emitCue,
 * copyRawResource uses copyStreamToFile and closeQuietly, and renderScaledText draws its partial
 * star through renderCaption. The Compose helpers cast their composer to W_2, so they only work
 * with that implementation.
 */
package app.util6

import Cc.V_2
import D.A0_2
import D.h0_2
import D.n0_2
import D.s_2
import Dn.h_2
import E0.S_2
import F0.m1_2
import F0.t1_2
import K.O_2
import M0.B_2
import M0.j_2
import M0.m_2
import M0.o_2
import M0.x_2
import N.D1_2
import N.M0_2
import N.W_2
import O.b_2
import Ob.F_2
import Oc.C_2
import Oc.H_2
import Oc.N_2
import Oc.P_2
import Oc.T_2
import Oc.f0_2
import Oc.w_2
import P0.g_2
import Sr.f_2
import Wr.E_2
import dramerex.O1_2
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.os.SystemClock
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.webkit.WebSettings
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.logging2.e_2
import c1.D_2
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzdx
import com.google.android.gms.internal.play_billing.zzdy
import com.ironsource.Fh_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.Q_2
import ct.M_2
import f0.p_2
import f0.q_2
import f0.r_2
import ads.mediation.X_2
import ads.model2.G0
import io.bidmachine.protobuf.rendering.Rendering
import j0.A_2
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Optional
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import app.graphics.I_2
import app.graphics.L_2
import o.I0_2
import u.K_2

@Volatile
var defaultExecutor: ThreadPoolExecutor? = null

var backgroundExecutor: ThreadPoolExecutor? = null

@Volatile
var sharedState: Q5.d_2? = null

@Volatile
var sharedRegistry: Q5.c_2? = null

@Volatile
var initialized: Boolean = false

@Volatile
var sharedReporter: Y7.i_2? = null

/** Guards the lazy creation of [defaultExecutor]. */
private val executorLock = Any()

/** Returns [P_2.b] for null and wraps non-null values in a new [P_2]. */
fun wrapNullable(value: Any?): P_2 {
    // Null maps to the shared P_2.b value instead of a new wrapper, so no P_2 is allocated for
    // null.
    if (value == null) {
        return P_2.b
    }
    return P_2(value)
}

/** Returns true when every character is a tab or lies in the printable ASCII range. */
fun isPrintableAscii(text: String): Boolean {
    val length = text.length
    for (index in 0 until length) {
        val ch = text[index]
        // Rejects every control character except tab, and everything from DEL (U+007F) upward, so
        // any non-ASCII character fails. For example, "Mozilla/5.0" passes and "café" fails.
        if (ch != '\t' && (' ' > ch || ch >= '\u007f')) {
            return false
        }
    }
    // An empty string passes because the loop never runs.
    return true
}

/**
 * Fills each "%s" in turn with the next argument. Other format specifiers are copied as plain
 * text. For example, lenientFormat("a %s b", 1, 2) gives "a 1 b [2]". If there are fewer arguments
 * than placeholders, the unused "%s" markers stay in the output.
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    val length = template.length
    // This is only a starting size of about 16 characters per argument; the builder grows if the
    // text is longer.
    val capacity = args.size * 16 + length
    val builder = StringBuilder(capacity)
    var argIndex = 0
    var start = 0
    while (argIndex < args.size) {
        val placeholder = template.indexOf("%s", start)
        // Stops as soon as no placeholder remains, so the leftover arguments go to the bracketed
        // tail below.
        if (placeholder == -1) break
        builder.append(template, start, placeholder)
        builder.append(safeToString(args[argIndex]))
        // Resumes scanning after the two characters of "%s", so placeholders never overlap.
        start = placeholder + 2
        argIndex++
    }
    // Copies the rest of the template, including any "%s" that had no argument.
    builder.append(template, start, template.length)
    if (argIndex < args.size) {
        // The first extra argument is preceded by " [" and each later one by ", ".
        var separator = " ["
        while (argIndex < args.size) {
            builder.append(separator)
            builder.append(safeToString(args[argIndex]))
            argIndex++
            separator = ", "
        }
        builder.append(']')
    }
    return builder.toString()
}

/**
 * Never lets an Exception from toString escape. An Error still propagates because only Exception
 * is caught.
 */
fun safeToString(value: Any?): String {
    if (value == null) {
        return "null"
    }
    try {
        return value.toString()
    } catch (e: Exception) {
        // identityHashCode does not call the object's own hashCode, so building this description
        // cannot fail in the same way toString just did.
        val description = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
        Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for $description", e)
        return "<$description threw ${e.javaClass.name}>"
    }
}

fun logFuzzerMessage(message: String) {
    // Adds the "[LordeTor_Fuzzer] " prefix, then passes the message to c on the object returned by
    // e_2.b.
    e_2.b(ht.c_2.a, "yo").c("[LordeTor_Fuzzer] ".plus(message))
}

/** Memory-maps the content behind [uri] read-only; returns null when it cannot be opened or read. */
fun mapUriReadOnly(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver: ContentResolver = context.contentResolver
    // Only IOException becomes null. A null descriptor also yields null through the safe call, and
    // any other exception propagates.
    return try {
        // The use blocks close the descriptor and the stream once the map exists. A
        // MappedByteBuffer stays valid after its channel is closed.
        contentResolver.openFileDescriptor(uri, "r", null)?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { stream ->
                val channel: FileChannel = stream.channel
                val size = channel.size()
                // Maps the whole content from offset 0 to the channel's current size.
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        null
    }
}

fun asFuture(future: w_2): T_2 {
    // A future that is already done is returned unchanged. Otherwise a new N_2 keeps the source in
    // h and is registered on it through future.a with H_2.INSTANCE, and that wrapper is returned
    // instead.
    if (future.isDone) {
        return future
    }
    val wrapper = N_2()
    wrapper.h = future
    future.a(wrapper, H_2.INSTANCE)
    return wrapper
}

fun emitCue(subtitle: kp.e_2, index: Int, output: po.d_2<kp.a_2>) {
    // Emits the cues active at event index as one kp.a_2 that lasts until the next event time. For
    // example, with event times 0, 500 and 1200 and index 1, the duration is 700.
    val eventTime = subtitle.getEventTime(index)
    val cues = subtitle.getCues(eventTime)
    if (!cues.isEmpty()) {
        // The last event has no following time to bound its duration, so non-empty cues there
        // throw instead of being emitted.
        if (index == subtitle.eventTimeCount - 1) {
            throw IllegalStateException()
        }
        val duration = subtitle.getEventTime(index + 1) - subtitle.getEventTime(index)
        // A zero or negative gap, as with two equal event times, emits nothing.
        if (duration > 0) {
            val cuesWithTiming = kp.a_2(cues, eventTime, duration)
            output.accept(cuesWithTiming)
        }
    }
}

fun formatDecimal(value: Double): String {
    // BigDecimal(double) holds the exact binary value, so HALF_DOWN acts on that value at 6
    // decimals, not on the decimal literal.
    val decimal = BigDecimal(value).setScale(6, RoundingMode.HALF_DOWN)
    val text =
        if (decimal.signum() == 0) {
            BigDecimal(BigInteger.ZERO, 0)
        } else {
            // Strips trailing zeros; toPlainString then avoids exponent notation. For example,
            // 100.0 becomes "100" and 2.50 becomes "2.5".
            decimal.stripTrailingZeros()
        }.toPlainString()
    return text
}

/**
 * Fills an autofill ViewStructure from the node's semantics in two passes. The first pass reads
 * the node's own config and the second reads a config merged with descendants. Some properties are
 * applied at once, while others are kept in locals and applied in a fixed order below. The
 * structure is also registered in callbackRegistry.b under the node's id b.
 */
fun applyAutofillStructure(structure: ViewStructure, node: o_2, id: AutofillId, packageName: String, callbackRegistry: N0.e_2) {
    val layoutNode = node as S_2
    var contentDataType: f0.e_2? = null
    var editable = false
    var toggleableState: O0.a_2? = null
    var editableText: g_2? = null
    var fillableData: f0.g_2? = null
    var contentType: q_2? = null
    var selected: Boolean? = null
    var role: j_2? = null
    var hasSensitiveFlag = false
    var dataSensitive = true
    var maxTextLength: Int? = null
    val properties = layoutNode.w()?.a
    if (properties != null) {
        val keys = properties.b
        val values = properties.c
        val metadata = properties.a
        // The metadata words cover groups of eight slots each. A slot whose low byte is below 128
        // holds an entry at keys and values index group*8+slot. Groups that fail the mask test
        // below are skipped without looking at their slots.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                    // Gives 8 for every group before lastIndex and 7 for group == lastIndex. For
                    // example, with lastIndex 2, group 1 computes (-1).inv() ushr 31 = 0, so count
                    // is 8. Group 2 computes 0.inv() ushr 31 = 1, so count is 7, and the break
                    // below then ends the scan.
                    val count = 8 - ((group - lastIndex).inv() ushr 31)
                    for (slot in 0 until count) {
                        if ((word and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            val key = keys[index] as B_2
                            val value = values[index]
                            when {
                                key == x_2.s -> contentDataType = value as f0.e_2
                                key == x_2.a -> {
                                    val description = wr.v_2.a0(value as List<String>) as String?
                                    if (description != null) {
                                        structure.setContentDescription(description)
                                    }
                                }
                                key == x_2.r -> contentType = value as q_2
                                key == x_2.t -> fillableData = value as f0.g_2
                                key == x_2.E -> editableText = value as g_2
                                key == x_2.l -> structure.setFocused(value as Boolean)
                                key == x_2.M -> maxTextLength = value as Int
                                // The mere presence of this key sets the flag; its value is
                                // ignored.
                                key == x_2.J -> hasSensitiveFlag = true
                                key == x_2.o -> dataSensitive = value as Boolean
                                key == x_2.x -> role = value as j_2
                                key == x_2.H -> selected = value as Boolean
                                key == x_2.I -> toggleableState = value as O0.a_2
                                key == m_2.b -> structure.setClickable(true)
                                key == m_2.c -> structure.setLongClickable(true)
                                key == m_2.w -> structure.setFocusable(true)
                                key == m_2.k -> editable = true
                                else -> {}
                            }
                        }
                        // Shifts the next slot's byte into the low position for the check above.
                        word = word shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (group == lastIndex) {
                    break
                }
                group++
            }
        }
    }
    // Merge the configurations of descendants that are not merging on their own.
    var mergedConfig = layoutNode.w()
    // Merges only when the node's d flag is set and its e flag is clear. The merge uses a
    // depth-first stack over children taken from n(). A child with d set is skipped along with its
    // whole subtree. A child with e set is merged, but its own children are not pushed.
    if (mergedConfig != null && mergedConfig.d && !mergedConfig.e) {
        mergedConfig = mergedConfig.c()
        val stack = K_2((layoutNode.n() as b_2).a.c, null)
        stack.h(layoutNode.n())
        while (stack.e()) {
            // Takes the last element at index b - 1, so the traversal is depth first.
            val child = stack.l(stack.b - 1) as S_2
            val childConfig = child.w()
            if (childConfig != null && !childConfig.d) {
                mergedConfig.e(childConfig)
                if (!childConfig.e) {
                    stack.h(child.n())
                }
            }
        }
    }
    var textList: List<g_2>? = null
    val mergedProperties = mergedConfig?.a
    if (mergedProperties != null) {
        val keys = mergedProperties.b
        val values = mergedProperties.c
        val metadata = mergedProperties.a
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                    val count = 8 - ((group - lastIndex).inv() ushr 31)
                    for (slot in 0 until count) {
                        if ((word and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            val key = keys[index] as B_2
                            val value = values[index]
                            when {
                                // The presence of this key in the merged config disables the
                                // structure, whatever its value.
                                key == x_2.j -> structure.setEnabled(false)
                                // Text comes from the merged config, so text from merged
                                // descendants is included.
                                key == x_2.A -> textList = value as List<g_2>
                                else -> {}
                            }
                        }
                        word = word shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (group == lastIndex) {
                    break
                }
                group++
            }
        }
    }
    val parent = layoutNode.u()
    // A node with no parent u() gets virtual id -1; every other node uses its id b.
    val virtualId = if (parent != null) layoutNode.b else -1
    structure.setAutofillId(id, virtualId)
    structure.setId(virtualId, packageName, null, null)
    // Priority order: the content data type's value, then View.AUTOFILL_TYPE_TEXT (1) for editable
    // nodes, then View.AUTOFILL_TYPE_TOGGLE (2) for toggleable ones. If none apply, no type is
    // set.
    val autofillType: Int? =
        if (contentDataType != null) {
            contentDataType.a
        } else if (editable) {
            1
        } else if (toggleableState != null) {
            2
        } else {
            null
        }
    if (autofillType != null) {
        structure.setAutofillType(autofillType)
    }
    if (editableText != null) {
        structure.setAutofillValue(
            AutofillValue.forText(f0.n_2.`_access$trimToSafeLength`(editableText.b)))
    }
    // When both editableText and fillableData exist, this later call overrides the text value.
    if (fillableData != null) {
        structure.setAutofillValue(fillableData.a)
    }
    if (contentType != null) {
        val hints = no.b_2.M(contentType)
        if (hints != null) {
            structure.setAutofillHints(hints)
        }
    }
    callbackRegistry.b.c(layoutNode.b, r_2(structure))
    if (selected != null) {
        structure.setSelected(selected)
    }
    // Toggleable state takes precedence for checked. selected alone makes the node checkable only
    // when role is absent or not j_2.f.
    if (toggleableState != null) {
        structure.setCheckable(true)
        structure.setChecked(toggleableState == O0.a_2.On)
    } else if (selected != null) {
        val tabRole = j_2.f
        if (role == null || role.unbox_impl() != tabRole) {
            structure.setCheckable(true)
            structure.setChecked(selected)
        }
    }
    // Takes the first hint for p_2.b. A node counts as a password field when its content type's
    // hints contain that hint.
    val passwordHint = wr.q_2.A(no.b_2.M(p_2.b)) as String
    val hints = if (contentType != null) no.b_2.M(contentType) else null
    val hasPasswordHint = hints != null && wr.q_2.g(hints, passwordHint)
    val sensitive = hasSensitiveFlag || hasPasswordHint
    // dataSensitive starts as true. The structure is reported as not sensitive only when x_2.o is
    // present with false and neither the flag nor the password hint applies.
    structure.setDataIsSensitive(sensitive || dataSensitive)
    structure.setVisibility(
        if (layoutNode.F.d.j1()) View.INVISIBLE
        else View.VISIBLE)
    if (textList != null) {
        var text = ""
        val iterator: Iterator<g_2> = textList.iterator()
        while (iterator.hasNext()) {
            val annotated = iterator.next()
            text = Bt.b_2.m(O1_2.p(text), annotated.b, '\n')
        }
        structure.setText(text)
        // TextView is set whenever merged text exists. The role-based name below may overwrite it
        // for leaf nodes, and EditText wins last for editable nodes.
        structure.setClassName("android.widget.TextView")
    }
    // The role mapping applies only to nodes with no children in n().
    if ((layoutNode.n() as b_2).isEmpty() && role != null) {
        val className = m1_2.h(role.unbox_impl())
        if (className != null) {
            structure.setClassName(className)
        }
    }
    if (editable) {
        structure.setClassName("android.widget.EditText")
        // ViewStructure.setMaxTextLength exists only from API 28.
        if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
            structure.setMaxTextLength(maxTextLength.toInt())
        }
        if (sensitive) {
            M_2.m(structure)
        }
    }
}

/** Calls V0() on the nearest ancestor of type [A_2], if any, and then on [node]. */
fun visitAncestors(node: A_2) {
    // An unattached node is reported through B0.a_2.b, but the search still runs.
    if (!node.a.n) {
        B0.a_2.b("visitAncestors called on an unattached node")
    }
    // Walks from the node's a.e chain, then up through parent layout nodes. The search stops at
    // the first A_2 found. That ancestor's V0() runs before the node's own.
    var current: e0.x_2? = node.a.e
    var layoutNode: S_2? = E0.n_2.d(node)
    var found: e0.x_2? = null
    search@ while (layoutNode != null) {
        // Layout nodes whose aggregate mask F.f.d lacks bit 0x400 are skipped entirely.
        if ((layoutNode.F.f.d and 0x400) != 0) {
            while (current != null) {
                if ((current.c and 0x400) != 0) {
                    var candidate: e0.x_2? = current
                    var pending: O.e_2? = null
                    while (candidate != null) {
                        if (candidate is A_2) {
                            found = candidate
                            break@search
                        }
                        if ((candidate.c and 0x400) != 0 && candidate is E0.o_2) {
                            var child: e0.x_2? = candidate.p
                            var matches = 0
                            // Scans the child chain through p and f. A single matching child
                            // simply replaces the candidate. With two or more matches, all of them
                            // go onto a pending stack, which is created with room for 16.
                            while (child != null) {
                                if ((child.c and 0x400) != 0) {
                                    ++matches
                                    if (matches == 1) {
                                        candidate = child
                                    } else {
                                        if (pending == null) {
                                            pending = O.e_2(arrayOfNulls<e0.x_2>(16), 0)
                                        }
                                        if (candidate != null) {
                                            pending.b(candidate)
                                            candidate = null
                                        }
                                        pending.b(child)
                                    }
                                }
                                child = child.f
                            }
                            if (matches == 1) {
                                continue
                            }
                        }
                        // When no single child continues the walk, the next candidate comes from
                        // pending through _access$pop.
                        candidate = E0.n_2.`_access$pop`(pending)
                    }
                }
                current = current.e
            }
        }
        layoutNode = layoutNode.u()
        // Moves to the head F.e of the parent layout node and keeps scanning there.
        current = layoutNode?.F?.e
    }
    val ancestor = found as A_2?
    if (ancestor != null) {
        ancestor.V0()
        node.V0()
        return
    }
    node.V0()
}

fun submitCallable(executor: Executor, callable: Callable<*>): f0_2 {
    // The returned f0_2 is the same object handed to execute, so callers can wait on it. Whatever
    // execute throws reaches the caller.
    val task = f0_2(callable)
    executor.execute(task)
    return task
}

/**
 * Emits cues from options.a onward and, when options.b is set, also wraps around to the earlier
 * ones. For example, take event times 0, 1000 and 2000 with start 1500 and active cues. The code
 * first emits (1500, duration 500) and then handles index 2. With b set, it also emits index 0 (0
 * to 1000) and finally the cues at 1000 with duration 500.
 */
fun emitCuesForTime(subtitle: kp.e_2, options: kp.m_2, output: po.d_2<kp.a_2>) {
    val startTime = options.a
    var startIndex: Int
    // With start time -9223372036854775807L, emission begins at index 0 and no partial cue is
    // produced.
    if (startTime == -9223372036854775807L) {
        startIndex = 0
    } else {
        // -1 means no event comes after the start, so the start index becomes eventTimeCount. The
        // step back below makes an event exactly at startTime the first one emitted.
        startIndex = subtitle.getNextEventTimeIndex(startTime)
        if (startIndex == -1) {
            startIndex = subtitle.eventTimeCount
        }
        if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == startTime) {
            startIndex--
        }
    }
    var startedInMiddle = false
    if (startTime != -9223372036854775807L && startIndex < subtitle.eventTimeCount) {
        val cues = subtitle.getCues(startTime)
        val eventTime = subtitle.getEventTime(startIndex)
        if (!cues.isEmpty()) {
            val start = options.a
            // A cue is emitted here only when the start falls strictly before the next event and
            // cues are active at the start. It covers the span from the start to that event.
            if (start < eventTime) {
                output.accept(kp.a_2(cues, start, eventTime - start))
                startedInMiddle = true
            }
        }
    }
    for (index in startIndex until subtitle.eventTimeCount) {
        emitCue(subtitle, index, output)
    }
    if (options.b) {
        if (startedInMiddle) {
            // Moves back to the event that contains startTime, so the wrap loop stops before it.
            // Its part before startTime is then emitted separately below.
            startIndex--
        }
        for (index in 0 until startIndex) {
            emitCue(subtitle, index, output)
        }
        if (startedInMiddle) {
            val cuesWithTiming =
                kp.a_2(subtitle.getCues(startTime), subtitle.getEventTime(startIndex), startTime - subtitle.getEventTime(startIndex))
            output.accept(cuesWithTiming)
        }
    }
}

fun toUnmodifiableList(anyIntermediate: ArrayList<*>): List<*> {
    val size = anyIntermediate.size
    return if (size != 0) {
        if (size != 1) {
            // Copies into a new ArrayList before wrapping, so later changes to the input are not
            // visible in the result.
            Collections.unmodifiableList(ArrayList(anyIntermediate))
        } else {
            // A single element goes into a singletonList; an empty input returns the shared
            // emptyList().
            Collections.singletonList(wr.v_2.Y(anyIntermediate))
        }
    } else {
        emptyList<Any?>()
    }
}

fun toUnmodifiableMap(anyIntermediates: Map<*, *>): Map<*, *> {
    val size = anyIntermediates.size
    return if (size != 0) {
        if (size != 1) {
            // The LinkedHashMap copy keeps the input's iteration order and isolates the result
            // from later changes to the input.
            Collections.unmodifiableMap(LinkedHashMap<Any?, Any?>(anyIntermediates))
        } else {
            val entry = wr.v_2.X(anyIntermediates.entries) as Map.Entry<*, *>
            // The single entry is read through wr.v_2.X and copied into a singletonMap.
            Collections.singletonMap(entry.key, entry.value)
        }
    } else {
        emptyMap<Any?, Any?>()
    }
}

fun toLayoutAnchor(anchor: Rendering.Phase.ViewComponent.Layout.Constraint.Anchor?): G0? {
    if (anchor == null) {
        return null
    }
    return when (anchor) {
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_LEFT -> G0.Left
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_RIGHT -> G0.Right
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_TOP -> G0.Top
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_BOTTOM -> G0.Bottom
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_X -> G0.CenterX
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_Y -> G0.CenterY
        else -> {
            Tn.a_2.e(h_2(anchor, 1))
            null
        }
    }
}

fun chainFuture(input: T_2, function: Jc.g_2, executor: Executor): w_2 {
    // Builds a w_2 from the input and the function. It is registered on the input through input.a
    // with V_2.L(executor, future) and returned at once.
    val future = w_2(input, function)
    input.a(future, V_2.L(executor, future))
    return future
}

fun chainFutureTyped(input: T_2, function: C_2, executor: Executor): Oc.v_2 {
    // Does the same as chainFuture but builds an Oc.v_2 from a C_2 function.
    val future = Oc.v_2(input, function)
    input.a(future, V_2.L(executor, future))
    return future
}

/** Returns `true` for a finite fraction >= 0, otherwise logs and returns `false`. */
fun validateFraction(value: Double, name: String): Boolean {
    // The explicit NaN check is needed because NaN < 0 is false. Zero is accepted.
    if (value.isInfinite() || value.isNaN() || value < 0) {
        logFuzzerMessage("$name must be a finite fraction >= 0, got $value; returning input unchanged")
        return false
    }
    return true
}

/** Lazily creates the shared [ExecutorService] with double-checked locking. */
fun getSharedExecutor(): ExecutorService {
    // Double-checked locking: the unlocked read avoids taking executorLock once the executor
    // exists, and the second check inside the lock stops two threads from each creating one.
    if (defaultExecutor == null) {
        synchronized(executorLock) {
            if (defaultExecutor == null) {
                // The queue is unbounded, so a ThreadPoolExecutor adds threads beyond the core
                // thread only when an offer fails. Extra tasks wait in the queue. Non-core threads
                // idle for 60 seconds end.
                defaultExecutor = ThreadPoolExecutor(
                        1,
                        2,
                        60L,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(),
                        I9.a_2(2)
                    )
            }
        }
    }
    // The branch above always assigns the field before returning, and nothing here resets it, so
    // !! holds.
    return defaultExecutor!!
}

fun buildDelegationParams(context: Context, apiName: String, extraId: String): zzdy {
    val builder: zzdx = zzdy.zza()
    builder.zzd(apiName)
    builder.zze(24)
    builder.zzb(context.packageName)
    builder.zzc(extraId)
    val versionCode =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            zzc.zzo("DelegationApiParamsBuilder", "No version code is found!")
            null
        }
    if (versionCode != null) {
        builder.zza(versionCode)
    }
    return builder.zzi() as zzdy
}

/**
 * Seeds f_2 from the two 32-bit halves of the seed. For example, seed 0x0000000100000002 gives c =
 * 2, d = 1 and g = -3. It also gives h = (2 shl 10) xor (1 ushr 4) = 2048.
 */
fun newXorShiftRandom(seed: Long): f_2 {
    val low = seed.toInt()
    val high = (seed shr 32).toInt()
    val inverted = low.inv()
    val random = f_2()
    random.c = low
    random.d = high
    random.e = 0
    random.f = 0
    random.g = inverted
    random.h = low shl 10 xor (high ushr 4)
    if ((high or low or inverted) == 0) {
        throw IllegalArgumentException("Initial state must have at least one non-zero element.")
    }
    // Advances the state 64 times with i() before the generator is returned.
    for (step in 0 until 64) {
        random.i()
    }
    return random
}

fun lowercaseEnumName(provider: (() -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t_2?)?): String? {
    if (provider == null) {
        return null
    }
    val name = provider.invoke()?.name
    // A provider that yields null gives "unknown". Locale.ROOT keeps the lowercasing independent
    // of the device locale.
    return (name ?: "UNKNOWN").lowercase(Locale.ROOT)
}

/**
 * Draws five star icons followed by the rating text. fullStars is the floor of the rating. tenths
 * is Qr.c_2.b applied to ten times the rating, minus ten per full star. For example, with rating
 * 3.4 stars 1 to 3 are filled, star 4 goes through renderCaption when tenths is between 1 and 9,
 * and star 5 is empty.
 */
fun renderScaledText(
    rating: Float,
    starSize: Float,
    filledColor: Long,
    emptyColor: Long,
    fontSize: Int,
    modifier: e0.v_2?,
    composer: N.n_2,
    changed: Int
) {
    val composerImpl = composer as W_2
    composerImpl.a0(-293854230)
    // Builds one changed-or-same bit pair per parameter from the composer's comparisons, on top of
    // the caller's changed bits.
    val dirty =
        changed or
            (if (composerImpl.c(rating)) 4 else 2) or
            (if (composerImpl.c(starSize)) 256 else 128) or
            (if (composerImpl.e(filledColor)) 2048 else 1024) or
            (if (composerImpl.e(emptyColor)) 16384 else 8192) or
            (if (composerImpl.d(fontSize)) 131072 else 65536) or 0x180000
    val appliedModifier: e0.v_2?
    if ((0x92493 and dirty) != 599186 || !composerImpl.B()) {
        appliedModifier = e0.v_2.a
        val fullStars = kotlin.math.floor(rating).toInt()
        val tenths = Qr.c_2.b(10.0f * rating) - fullStars * 10
        composerImpl.Z(693286680)
        val measurePolicy = h0_2.a(D.j_2.a, composerImpl, 48)
        composerImpl.Z(-1323940314)
        val density = composerImpl.j(F0.G0.h) as c1.d_2
        val layoutDirection = composerImpl.j(F0.G0.n) as c1.z_2
        val viewConfiguration = composerImpl.j(F0.G0.t) as t1_2
        val constructor = E0.j_2.b
        val content = C0.H_2.a(appliedModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.l0()
        }
        composerImpl.y = false
        D1_2.c(composerImpl, E0.j_2.f, measurePolicy)
        D1_2.c(composerImpl, E0.j_2.d, density)
        D1_2.c(composerImpl, E0.j_2.g, layoutDirection)
        com.mbridge.msdk.advanced.manager.e_2.q(0, content,
            com.mbridge.msdk.advanced.manager.e_2.d(composerImpl, viewConfiguration, E0.j_2.h, composerImpl), composerImpl, 2058660585)
        composerImpl.Z(-678309503)
        composerImpl.Z(1767013527)
        // Five stars: full ones, then at most one partial one, then empty ones.
        var star = 1
        while (true) {
            if (star <= fullStars) {
                composerImpl.Z(-1057077637)
                K.t_2.b(L.a_2.a(), n0_2.f(appliedModifier, starSize), filledColor, composerImpl, dirty and 0x1c00 or 0x30)
                composerImpl.q(false)
            } else if (star == fullStars + 1 && 1 <= tenths && tenths < 10) {
                composerImpl.Z(-1056685549)
                renderCaption(starSize, filledColor, emptyColor, composerImpl, dirty shr 6 and 0x3fe)
                composerImpl.q(false)
            } else {
                composerImpl.Z(-1056438386)
                K.t_2.b(L.a_2.a(), n0_2.f(appliedModifier, starSize), emptyColor, composerImpl, dirty shr 3 and 0x1c00 or 0x30)
                composerImpl.q(false)
            }
            if (star == 5) {
                break
            }
            star++
        }
        composerImpl.q(false)
        A0_2.b(composerImpl, n0_2.h(4))
        // Uses Float.toString, so 4.5f shows "4.5" and 4f shows "4.0".
        val text = rating.toString()
        O_2.Text_fLXpl1I(
            text,
            null,
            I_2.g,
            D_2.d(fontSize),
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            1,
            null,
            null,
            composerImpl,
            384,
            3072,
            57330)
        // These closing calls pair with the groups opened above. Adding or removing a Z or b0 call
        // above means changing them too.
        composerImpl.q(false)
        composerImpl.q(false)
        composerImpl.q(true)
        composerImpl.q(false)
        composerImpl.q(false)
    } else {
        composerImpl.S()
        appliedModifier = modifier
    }
    val scope = composerImpl.s()
    // If the composer returns a scope, a P_2 built from the current arguments and the applied
    // modifier is stored in its d field.
    if (scope != null) {
        (scope as M0_2).d = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.P_2(
            rating, starSize, filledColor, emptyColor, fontSize, appliedModifier, changed)
    }
}

/**
 * Draws one partial star. An empty icon fills the box, and the filled icon is drawn over it with
 * i0.h_2.d and a cached Fh_2(24) value.
 */
fun renderCaption(size: Float, fillColor: Long, emptyColor: Long, composer: N.n_2, changed: Int) {
    val composerImpl = composer as W_2
    composerImpl.a0(-2016551008)
    // Each parameter is compared only when its bits in changed are zero; otherwise the caller's
    // bits are used as given.
    var dirty: Int =
        if ((changed and 6) == 0) {
            (if (composerImpl.c(size)) 4 else 2) or changed
        } else {
            changed
        }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.e(fillColor)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.e(emptyColor)) 256 else 128)
    }
    if ((dirty and 0x93) == 146 && composerImpl.B()) {
        composerImpl.S()
    } else {
        val modifier = n0_2.f(e0.v_2.a, size)
        composerImpl.Z(733328855)
        val measurePolicy = s_2.d(e0.b_2.a, composerImpl, 0)
        composerImpl.Z(-1323940314)
        val density = composerImpl.j(F0.G0.h) as c1.d_2
        val layoutDirection = composerImpl.j(F0.G0.n) as c1.z_2
        val viewConfiguration = composerImpl.j(F0.G0.t) as t1_2
        val constructor = E0.j_2.b
        val content = C0.H_2.a(modifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.l0()
        }
        composerImpl.y = false
        D1_2.c(composerImpl, E0.j_2.f, measurePolicy)
        D1_2.c(composerImpl, E0.j_2.d, density)
        D1_2.c(composerImpl, E0.j_2.g, layoutDirection)
        com.mbridge.msdk.advanced.manager.e_2.q(0, content,
            com.mbridge.msdk.advanced.manager.e_2.d(composerImpl, viewConfiguration, E0.j_2.h, composerImpl), composerImpl, 2058660585)
        composerImpl.Z(-2137368960)
        val boxScope = D.x_2.a
        K.t_2.b(L.a_2.a(), boxScope.b(), emptyColor, composerImpl, dirty shl 3 and 0x1c00 or 0x30)
        val icon = L.a_2.a()
        val iconModifier = boxScope.b()
        composerImpl.Z(-1749569609)
        var cached = composerImpl.M()
        // The cached slot holds N.m_2.a until the first run. Fh_2(24) is created then, stored with
        // i0 and reused afterwards.
        if (cached === N.m_2.a) {
            cached = Fh_2(24)
            composerImpl.i0(cached)
        }
        val clip = cached as Nr.e_2<*, *>
        composerImpl.q(false)
        K.t_2.b(icon, i0.h_2.d(iconModifier, clip), fillColor, composerImpl, dirty shl 6 and 0x1c00 or 0x30)
        composerImpl.q(false)
        composerImpl.q(false)
        composerImpl.q(true)
        composerImpl.q(false)
        composerImpl.q(false)
    }
    val scope = composerImpl.s()
    if (scope != null) {
        (scope as M0_2).d = Q_2(size, changed, fillColor, emptyColor)
    }
}

fun logCreativeType(
    recorder: com.moloco.sdk.acm.i_2,
    provider: () -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t_2?
) {
    // provider is non-null here, and lowercaseEnumName returns a string for any non-null provider,
    // so "creative_type" is always recorded.
    lowercaseEnumName(provider)?.let { recorder.a("creative_type", it) }
}

fun buildAdLoadInfo(adUnitName: String, responseInfo: F_2?): X_2 {
    // The source name is kept only when E_2.Z0 returns false for it.
    val adSourceName = responseInfo?.c()?.h()?.takeIf { !E_2.Z0(it) }
    val extraInfo =
        responseInfo?.let {
            // A non-empty map from b2.c_2.Z is nested under the key "google_ad_manager". A null
            // response or an empty map gives an empty map.
            b2.c_2.Z(it)
                .takeIf { map -> !map.isEmpty() }
                ?.let { map -> wr.I_2.q(vr.n_2("google_ad_manager", map)) }
        }
            ?: emptyMap<Any?, Any?>()
    // A non-null "line_item_id" in the extras marks the load as a house campaign.
    val lineItemId = responseInfo?.d()?.get("line_item_id")
    val adLoadInfo =
        X_2(
            adSourceInstanceName = adSourceName,
            extraInfo = extraInfo,
            isHouseCampaign = lineItemId != null,
        )
    val extras = responseInfo?.d()
    val extrasText =
        extras?.keySet()?.joinToString(transform = com.unity3d.ads.core.data.datasource.d_2(1, extras))
            ?: "none"
    val logger = l7.a_2.b.c()
    val loadedSource = responseInfo?.c()?.h()
    val responseId = responseInfo?.e()
    logger.a("[AdManager][$adUnitName] onAdLoaded: adSource=$loadedSource, responseId=$responseId, houseCampaign=${adLoadInfo.isHouseCampaign}, responseExtras=[$extrasText]")
    return adLoadInfo
}

/**
 * Returns the range `[center - |center| * down, center + |center| * up]`, or `null` when the
 * result is empty, NaN or infinite.
 */
fun computeRange(center: Double, down: Double, up: Double): vr.n_2<Double, Double>? {
    val abs = Math.abs(center)
    val lower = center - (down * abs)
    val upper = (abs * up) + center
    val span = upper - lower
    // The NaN check on span is needed because NaN values fail upper <= lower and would otherwise
    // pass.
    if (!span.isInfinite() && !span.isNaN() && !(upper <= lower)) {
        return vr.n_2(lower, upper)
    }
    return null
}

fun randomRangeMessage(from: Number, until: Number): String {
    return "Random range is empty: [$from, $until)."
}

/** Closes [closeable] if present, ignoring any [IOException]. */
fun closeQuietly(closeable: Closeable?) {
    try {
        // A null closeable does nothing. Exceptions other than IOException still propagate.
        closeable?.close()
    } catch (e: IOException) {
    }
}

fun resolveColor(composer: N.n_2, colorRes: Int): Long {
    val composerImpl = composer as W_2
    // Context and Resources come from composition locals, so this must run inside a composition.
    // L_2.b converts the resolved ARGB int into the Long color.
    val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
    val resources = composerImpl.j(AndroidCompositionLocals_androidKt.c) as Resources
    val theme = context.theme
    return L_2.b(resources.getColor(colorRes, theme))
}

/**
 * Copies [resourceId] from [resources] to [destinationFile], allowing disk writes under StrictMode
 * for the entire operation. Returns true only when the copy completed successfully.
 */
fun copyRawResource(destinationFile: File, resources: Resources, resourceId: Int): Boolean {
    var s: InputStream? = null
    try {
        s = resources.openRawResource(resourceId)
        // copyStreamToFile does not close its input, so the finally block here closes the stream
        // even when the copy fails. An exception from openRawResource propagates.
        return copyStreamToFile(destinationFile, s)
    } finally {
        closeQuietly(s)
    }
}

/**
 * Copies [inputStream] to [destinationFile], allowing disk writes under StrictMode for the entire
 * operation. Returns true only when the full copy completed successfully.
 */
fun copyStreamToFile(destinationFile: File, inputStream: InputStream): Boolean {
    // Returns the previous policy, which the finally block restores, so the relaxed disk-write
    // policy does not outlive this call.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    var fos: FileOutputStream? = null
    return try {
        // false truncates any existing file instead of appending to it.
        fos = FileOutputStream(destinationFile, false)
        val buffer = ByteArray(1024)
        var read: Int
        // Writes only the bytes actually read and stops at -1, the end of the stream.
        while (inputStream.read(buffer).also { read = it } != -1) {
            fos.write(buffer, 0, read)
        }
        true
    } catch (e: IOException) {
        e.message
        // An IOException yields false; the partly written file is not deleted.
        false
    } finally {
        closeQuietly(fos)
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

/**
 * Builds a single-thread executor for [namePrefix] with a bounded queue of 128 tasks; its threads
 * come from an [N8.d_2] factory.
 */
fun newNamedExecutor(namePrefix: String, allocation: N8.r_2, prestartCoreThread: Boolean) = run {
  // The maximum is one thread. Once that thread is busy and 128 tasks are queued, execute rejects
  // with the default policy. The flag only sets the core size; no thread starts before the first
  // task. With core size 0, the thread ends after 30 idle seconds.
  ThreadPoolExecutor(
    if (prestartCoreThread) 1 else 0,
    1,
    30L,
    TimeUnit.SECONDS,
    LinkedBlockingQueue<Runnable>(128),
    N8.d_2(namePrefix, 0, allocation),
  )
}

/** Counts the entries of [selection] for which `d(index, now)` holds at the current elapsed realtime. */
fun countUsable(selection: Io.s_2): Jo.k = run {
    // One timestamp is read for the whole loop, so every entry is judged at the same instant.
    val elapsedRealtime = SystemClock.elapsedRealtime()
    val length = selection.length()
    var count = 0
    for (index in 0 until length) {
        if (selection.d(index, elapsedRealtime)) {
            ++count
        }
    }
    Jo.k(1, 0, length, count, 0)
}

/** Approximates the cube root of [value] with a bit-level estimate and two Newton steps. */
fun approxCbrt(value: Float): Float {
    val estimate = Float.fromBits((((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt()) + 709952852)
    // Each line is a Newton step for x³ = value: x - (x - value/x²)/3. For example, value 8
    // converges toward 2.
    val refined = estimate - (estimate - value / (estimate * estimate)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

fun findPelneFenPreference(config: ComplianceModuleConfig): SubjectPreferenceCollector? {
    // A null entry list returns null. Every entry is cast to SubjectPreferenceCollector, and the
    // first enabled entry with subject "age_gate" wins.
    val entries = config.entries ?: return null
    for (entry in entries) {
        val collector = entry as SubjectPreferenceCollector
        if (collector.isEnabled && collector.subject == "age_gate") {
            return collector
        }
    }
    return null
}

/** Combines the weight check (bit 0) and the style check (bit 1) into a value from 0 to 3. */
fun computeFlags(weight: S0.P_2, style: Int): Int =
    (if (weight.a(S0.P_2.h) >= 0) 0b01 else 0b00) or (if (style == S0.H_2.c) 0b10 else 0b00)

/** Returns the value of a future that must already be done; otherwise throws [IllegalStateException]. */
@Throws(ExecutionException::class)
fun getDoneValue(future: Future<*>): Any? {
    if (!future.isDone) {
        // lenientFormat is used so that a future whose toString throws still produces this
        // message.
        throw IllegalStateException(lenientFormat("Future was expected to be done: %s", future))
    }
    return O4.h_2.y(future)
}

fun getDrawableCompat(context: Context, resId: Int): Drawable? = I0_2.b().c(context, resId)

/** Returns the value held by [optional], or [fallback] if the Optional is empty. */
fun optionalOrElse(optional: Optional<*>, fallback: Any?): Any? {
    if (optional.isPresent) {
        return optional.get()
    }
    return fallback
}

/** Returns the value held by [optional], or null if it is empty. */
fun optionalOrNull(optional: Optional<Any>): Any? = optional.orElse(null)

/** Maps the unit type of a packed [c1.C_2] value to 0, 1 or 2. */
fun textUnitType(packed: Long) =
    run {
        val type = c1.C_2.b(packed)
        // Any type other than c1.F_2.c and c1.F_2.d maps to 2.
        if (c1.F_2.a(type, c1.F_2.c)) {
            0
        } else if (c1.F_2.a(type, c1.F_2.d)) {
            1
        } else {
            2
        }
    }

/**
 * Creates an empty file in the [Context.getCacheDir] directory, trying up to 100 names; returns
 * null on failure.
 */
fun createFontCacheFile(context: Context): File? {
    // A null cache directory returns null at once.
    val cacheDir: File = context.cacheDir ?: return null
    // The pid and thread id in the prefix keep names apart across processes and threads.
    // createNewFile returns false for an existing name, so the loop moves on to the next index.
    val prefix = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
    var i = 0
    while (i < 100) {
        val file = File(cacheDir, Od.a_2.g(prefix, i))
        try {
            val result = file.createNewFile()
            if (result) {
                return file
            }
        } catch (e: IOException) {
            // Continue the loop.
        }
        i++
    }
    return null
}

/**
 * Returns the number of rows modified by the most recent INSERT / UPDATE / DELETE statement on
 * this connection.
 */
fun getChangesCount(connection: I3.a_2) = run {
  // SQLite's changes() reports rows changed by the most recent INSERT, UPDATE or DELETE. The
  // statement is stepped with f0() before column 0 is read, use closes it, and the Long is
  // narrowed to Int.
  val statement = connection.g0("SELECT changes()")
  statement.use {
    it.f0()
    it.getLong(0)
  }
    .toInt()
}

/**
 * Returns the WebView default User-Agent if it is printable ASCII, otherwise the `http.agent`
 * system property if it is printable ASCII, and finally the empty string.
 */
fun getUserAgent(context: Context) = run {
    var userAgent: String? = null

    // WebSettings can return a null user agent string.
    WebSettings.getDefaultUserAgent(context)?.takeIf { isPrintableAscii(it) }?.let { userAgent = it }
    if (userAgent == null) {
        System.getProperty("http.agent")?.takeIf { isPrintableAscii(it) }?.let { userAgent = it }
    }

    // The result is empty when neither source gives a printable ASCII value.
    userAgent ?: ""
}
