/*
 * Gathers standalone static helpers that convert, classify and parse data for ad, view, database
 * and theming code. Failure enums become mediation error objects, an ad model is copied into
 * renderer objects, and orientation, corner, focus-geometry and XML helpers answer questions about
 * views and documents. Some helpers feed others: isBetterCandidate builds on the beam and gap
 * checks, findFirstElementByTag goes through findElementsByTag into collectElementsByTag, and both
 * suspending Room helpers take their context from resolveTransactionContext. The lazily created
 * provider behind getSharedInstance is the only state this object keeps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.bidmachine

import abort.FlowAbortedException
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_LEFT
import android.view.View.FOCUS_RIGHT
import android.view.View.FOCUS_UP
import android.view.ViewParent
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.room.RoomDatabase
import autosize.AutoSizeLabel
import autosize.LabelSpec
import autosize.LayoutChangeTracker
import callbacks.Block
import callbacks.Factory
import com.google.android.gms.ads.VersionInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.W0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.X0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Y0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.Z0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d1_2
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import compat.DisplayCorners
import composition.ComposerDefaults
import composition.LocalProviders
import composition.ProvidedValue
import composition.RecomposeScope
import composition.SnapshotState
import composition.UiComposer
import composition.UiComposerImpl
import config.ConfigurationHolder
import content.ColorResources
import contrast.ContrastMath
import drawables.GradientBackground
import emoji.MetadataTable
import errors.UnmatchedBranchException
import flow.ValueCollector
import foundation.IndicationLocals
import graphics.CapStyle
import graphics.ColorMath
import graphics.ColorValue
import graphics.JoinStyle
import insets.CornerRadii
import kotlinx.coroutines.withContext
import lambdas.ComposableContent
import lambdas.ComposableLambdas
import material.ColorsLocals
import material.ContentAlphaLocals
import material.ContentColorLocals
import material.RippleFactory
import material.ShapesLocals
import material.ThemeColors
import material.ThemeRestarter
import material.ThemeShapes
import material.ThemeTypography
import material.TypographyLocals
import mediation.ErrorCode
import mediation.LoadError
import mediation.ShowError
import provider.DefaultProvider
import provider.Provider
import roomtasks.BlockingPerform
import roomtasks.CompatBlock
import roomtasks.ConnectionBlock
import roomtasks.ContextBlock
import roomtasks.TransactionConnectionBlock
import roomtasks.TransactionContextBlock
import selection.SelectionColors
import selection.SelectionLocals
import siriusmapping.ShowFailureMappings
import siriussdk.LoadFailure
import siriussdk.ShowFailure
import slottable.LocationInfo
import slottable.ParameterInfo
import slottable.SourceInfo
import sqlite.DatabaseConnection
import tasks.ResultRunnable
import theme.ThemeContextWrapper
import themecontent.TypographyContent
import xmlutil.EmptyNodeList

import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Locale

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object BidErrorMapper {

    /**
     * Volatile so the unlocked read in getSharedInstance sees a fully built provider published by
     * another thread. Resetting this public field to null makes the next getSharedInstance call
     * create a fresh DefaultProvider.
     */
    @Volatile
    @JvmField
    var sharedInstance: DefaultProvider? = null

    @JvmStatic
    fun getSharedInstance(): Provider {
        // The field is read again under the class lock, so threads racing on the first call create
        // only one DefaultProvider and all return it.
        return sharedInstance ?: synchronized(BidErrorMapper::class.java) {
            (sharedInstance ?: DefaultProvider().also { sharedInstance = it })
        }
    }

    @JvmStatic
    fun mapOrtbAdModel(model: com.moloco.sdk.internal.ortb.model.n_2): W0_2 {
        // Absent nested parts reach the W0_2 constructor as null. The argument order differs from
        // the source: i.a comes first and i.b sixth, with model.a placed after model.b and
        // model.c.
        val i = model.i
        val width = i?.a
        val height = i?.b

        val rendererConfig = model.f?.let { f ->
            Z0_2(
                f.a,
                f.b,
                f.c,
                f.d,
                f.e?.let { mapOrtbAssetList(it) },
                f.f,
                f.g
            )
        }

        val skipConfig = model.g?.let { g ->
            X0_2(
                g.a,
                g.b,
                g.c?.let { mapOrtbAssetList(it) }
            )
        }

        // Missing b and c fall back to fixed color strings, and missing d and e fall back to 12
        // and 9.
        val textConfig = model.h?.let { ph ->
            d1_2(
                ph.a,
                ph.b ?: "#FFFFFF00",
                ph.c ?: "#FF888888",
                ph.d?.toInt() ?: 12,
                ph.e?.toInt() ?: 9
            )
        }

        return W0_2(
            width,
            model.b,
            model.c,
            model.a,
            model.d,
            height,
            rendererConfig,
            skipConfig,
            textConfig
        )
    }

    @JvmStatic
    fun mapOrtbAssetList(model: com.moloco.sdk.internal.ortb.model.q_2): Y0_2 {
        // A null b becomes an empty list, so the result never holds a null list.
        return Y0_2(
            model.a,
            model.b?.map { it.a } ?: emptyList()
        )
    }

    /**
     * Tries the attribute in the caller's theme, then under a ThemeContextWrapper with a fixed
     * theme, then falls back to a color resource. hasValue and getColor are read before recycle(),
     * since a recycled TypedArray must not be used.
     */
    @JvmStatic
    fun resolveThemeColor(context: Context): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(2130969365))
        val hasValue = typedArray.hasValue(0)
        val color = typedArray.getColor(0, 0)
        typedArray.recycle()
        if (hasValue) return color

        val wrapper = ThemeContextWrapper(context, 2132017766)
        val wrappedTypedArray = wrapper.obtainStyledAttributes(intArrayOf(2130969365))
        val wrappedHasValue = wrappedTypedArray.hasValue(0)
        val wrappedColor = wrappedTypedArray.getColor(0, 0)
        wrappedTypedArray.recycle()
        if (wrappedHasValue) return wrappedColor

        return ColorResources.getColor(context, 2131099984)
    }

    @JvmStatic
    fun createAutoSizeLabel(context: Context, spec: LabelSpec, baseAutoSizeView: RelativeLayout): AutoSizeLabel {
        val textView = AutoSizeLabel(context.applicationContext)
        val localeSafeText = spec.text.uppercase(Locale.getDefault())
        textView.text = localeSafeText
        textView.setPadding(0, 0, 0, 0)
        textView.background = GradientBackground(
            1,
            intArrayOf(
                Color.TRANSPARENT,
                Color.argb(150, 0, 0, 0)
            )
        )
        textView.setTextColor(Color.WHITE)
        textView.letterSpacing = 0f
        textView.setLineSpacing(0f, 1f)
        textView.includeFontPadding = false
        // Any Throwable from creating the typeface is swallowed, leaving the label's default
        // typeface.
        try {
            textView.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        } catch (e: Throwable) {
        }

        // Detach the previous listener from the view it was observing
        textView.layoutListener?.let { old ->
            (old.anchorRef?.get() as View?)?.removeOnLayoutChangeListener(old)
        }

        textView.layoutListener = null
        val layoutChangeListener = LayoutChangeTracker(
            textView,
            spec.alignment
        )
        // Held weakly, so this reference alone does not keep baseAutoSizeView alive; the detach
        // step above reads it on a later call to find the view to unregister from.
        layoutChangeListener.anchorRef = WeakReference(baseAutoSizeView)
        baseAutoSizeView.addOnLayoutChangeListener(layoutChangeListener)
        textView.layoutListener = layoutChangeListener
        return textView
    }

    /**
     * Values 0, 1, 11, 12, 14 and 5 through 9 count as locked; 3 defers to the parent when this
     * activity is a child and is unlocked otherwise; any other value, such as -1 or 2, is
     * unlocked. Example: a child requesting 3 under a parent requesting 1 returns true.
     */
    @JvmStatic
    fun isOrientationLocked(activity: Activity): Boolean {
        val requestedOrientation = activity.requestedOrientation
        if (requestedOrientation == 11 || requestedOrientation == 12 || requestedOrientation == 14 ||
            requestedOrientation == 0 || requestedOrientation == 1
        ) {
            return true
        }

        if (requestedOrientation == 3) {
            return if (activity.isChild) {
                isOrientationLocked(activity.parent)
            } else {
                false
            }
        }

        return when (requestedOrientation) {
            5, 6, 7, 8, 9 -> true
            else -> false
        }
    }

    /**
     * Same classification as isOrientationLocked, applied to the screenOrientation the package
     * manager reports for this activity's class; for a parent it checks the parent's declared
     * value, not its runtime request.
     */
    @JvmStatic
    fun isManifestOrientationLocked(activity: Activity): Boolean {
        val activityInfo = try {
            activity.packageManager.getActivityInfo(
                ComponentName(activity, activity::class.java),
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // A component the package manager cannot find is treated as locked.
            return true
        }
        val screenOrientation = activityInfo.screenOrientation
        if (screenOrientation == 11 || screenOrientation == 12 || screenOrientation == 14 || screenOrientation == 0 || screenOrientation == 1) {
            return true
        }

        if (screenOrientation == 3) {
            return if (activity.isChild) {
                isManifestOrientationLocked(activity.parent)
            } else {
                false
            }
        }

        return when (screenOrientation) {
            5, 6, 7, 8, 9 -> true
            else -> false
        }
    }

    @JvmStatic
    fun mapShowErrorToSirius(failure: ShowFailure): ShowError {
        // The ordinal goes through the ShowFailureMappings table; results 1 and 2 pass through, 3
        // and 4 both give 4, and any other result, including 0, throws UnmatchedBranchException.
        val siriusError = when (ShowFailureMappings.`$EnumSwitchMapping$1`[failure.ordinal]) {
            1 -> 1
            2 -> 2
            3, 4 -> 4
            else -> throw UnmatchedBranchException(0, 0)
        }
        return ShowError(siriusError, "Sirius show error: ${failure.name}")
    }

    @JvmStatic
    fun mapLoadErrorToSiriusError(failure: LoadFailure): LoadError {
        // Mapping is by ordinal, so reordering LoadFailure constants changes the ErrorCode each
        // one gets. Ordinals 0 to 12 are covered, e.g. 6 gives TIMEOUT and 8 gives NO_FILL; 13 or
        // more throws UnmatchedBranchException.
        val siriusError = when (failure.ordinal) {
            0, 3 -> ErrorCode.SDK_INVALID_REQUEST
            1, 2, 9, 10, 12 -> ErrorCode.SDK_INTERNAL_ERROR
            4, 5 -> ErrorCode.SDK_NETWORK_ERROR
            6 -> ErrorCode.TIMEOUT
            7, 11 -> ErrorCode.OTHER
            8 -> ErrorCode.NO_FILL
            else -> throw UnmatchedBranchException(0, 0)
        }
        return LoadError(siriusError, "Sirius load error: ${failure.name}")
    }

    @JvmStatic
    fun isSpaceLike(c: Char): Boolean {
        // isSpaceChar adds separators that isWhitespace rejects, such as the no-break space
        // U+00A0.
        return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }

    /**
     * Any int matching none of the CapStyle values falls back to BUTT; toPaintJoin below likewise
     * falls back to MITER.
     */
    @JvmStatic
    fun toPaintCap(i: Int): Paint.Cap {
        val paintCap: Paint.Cap
        paintCap = if (i == CapStyle.butt) {
            Paint.Cap.BUTT
        } else if (i == CapStyle.round) {
            Paint.Cap.ROUND
        } else if (i == CapStyle.square) {
            Paint.Cap.SQUARE
        } else {
            Paint.Cap.BUTT
        }
        return paintCap
    }

    @JvmStatic
    fun toPaintJoin(i: Int): Paint.Join {
        val paintJoin: Paint.Join
        paintJoin = if (i == JoinStyle.miter) {
            Paint.Join.MITER
        } else if (i == JoinStyle.round) {
            Paint.Join.ROUND
        } else if (i == JoinStyle.bevel) {
            Paint.Join.BEVEL
        } else {
            Paint.Join.MITER
        }
        return paintJoin
    }

    @JvmStatic
    fun getDisplayCornerRadii(context: ComponentActivity): CornerRadii {
        // Needs API 31; older devices get all zeros. Each side takes the larger radius of its two
        // corners, ignoring unreported corners, or 0 if both are missing. Example: top-left 40,
        // top-right missing, bottom-left 30 and bottom-right 50 give top 40, bottom 50, left 40,
        // right 50.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val topLeftRu = DisplayCorners.getTopLeft(context.display)
            val topRightRu = DisplayCorners.getTopRight(context.display)
            val bottomLeftRu = DisplayCorners.getBottomLeft(context.display)
            val bottomRightRu = DisplayCorners.getBottomRight(context.display)

            val topRu = listOfNotNull(topLeftRu, topRightRu).maxOfOrNull { it.radius } ?: 0
            val bottomRu = listOfNotNull(bottomLeftRu, bottomRightRu).maxOfOrNull { it.radius } ?: 0
            val leftRu = listOfNotNull(topLeftRu, bottomLeftRu).maxOfOrNull { it.radius } ?: 0
            val rightRu = listOfNotNull(topRightRu, bottomRightRu).maxOfOrNull { it.radius } ?: 0

            CornerRadii(topRu, bottomRu, leftRu, rightRu)
        } else {
            CornerRadii(0, 0, 0, 0)
        }
    }

    /**
     * The NullPointerException is thrown only when both arguments are null.
     */
    @JvmStatic
    fun firstNonNull(first: Any?, second: Any?): Any = first ?: second ?: throw NullPointerException("Both parameters are null")

    @JvmStatic
    fun putErrorExtras(errorCode: String?, errorMessage: String?, bundle: Bundle) {
        // Existing entries under these fixed keys are overwritten; a null argument is stored as a
        // null value.
        bundle.putString("ERROR_CODE", errorCode)
        bundle.putString("ERROR_MESSAGE", errorMessage)
    }

    /**
     * Returns Nothing, so it can end an elvis chain like value ?: throwMissingSavedState(key) and
     * code after the call is treated as unreachable.
     */
    @JvmStatic
    fun throwMissingSavedState(key: String): Nothing = throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. " +
                "It may be missing, null, or not of the expected type. " +
                "This can occur if the value was saved with a different type " +
                "or if the saved state was modified unexpectedly."
    )

    /**
     * Accepts tab and 0x20 through 0x7E only; an empty string returns true because all() holds
     * vacuously.
     */
    @JvmStatic
    fun isPrintableAscii(value: String): Boolean = value.all { it == '\t' || it in ' '..'~' }

    @JvmStatic
    fun getUserAgentOrDefault(context: Context): String {
        // Prefers the WebView default, then the http.agent property, dropping each one that fails
        // isPrintableAscii; an empty string is returned when neither passes.
        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
            ?.takeIf { isPrintableAscii(it) }

        return defaultUserAgent
            ?: System.getProperty("http.agent")
                ?.takeIf { isPrintableAscii(it) }
            ?: ""
    }

    @JvmStatic
    fun parseVersionInfo(version: String): VersionInfo {
        // Text after the first '-' is dropped before splitting on dots; fewer than three parts
        // give 0.0.0, and a non-integer part makes toInt throw. Example: "21.3.0-beta" yields 21,
        // 3, 0.
        val versionMain = version.split("-").firstOrNull() ?: ""
        val parts = versionMain.split(".")
        if (parts.size < 3) {
            return VersionInfo(0, 0, 0)
        }
        val major = parts[0].toInt()
        val minor = parts[1].toInt()
        val patch = parts[2].toInt()
        // A fourth component is folded into the patch number
        return if (parts.size >= 4) {
            val hundred = parts[3].toInt()
            val micro = patch * 100 + hundred
            VersionInfo(major, minor, micro)
        } else {
            VersionInfo(major, minor, patch)
        }
    }

    @JvmStatic
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseXmlDocument(xml: String): Document {
        val dbf = DocumentBuilderFactory.newInstance()
        val builder = dbf.newDocumentBuilder()
        val stream = ByteArrayInputStream(xml.toByteArray(StandardCharsets.UTF_8))
        val document = builder.parse(InputSource(stream))
        // Merges adjacent text nodes under the root, so later reads see one text node per run
        // instead of fragments.
        document.documentElement.normalize()

        return document
    }

    @JvmStatic
    fun findFirstElementByTag(tagName: String, node: Node?): Element? {
        val elements = findElementsByTag(tagName, node)
        return when {
            (elements.size >= 1) -> elements[0]
            else -> null
        }
    }

    @JvmStatic
    fun findElementsByTag(tagName: String, node: Node?): ArrayList<Element> {
        val arrayList = ArrayList<Element>()
        collectElementsByTag(node, tagName, arrayList)

        return arrayList
    }

    @JvmStatic
    fun requireExactRounding(condition: Boolean) {
        if (!condition) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }

    @JvmStatic
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        // The int is a presence flag: nonzero lets the creator read the value that follows, while
        // zero returns null and consumes nothing more. The writer must emit the same flag first or
        // later reads fall out of step.
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel)
        }
        return null
    }

    @JvmStatic
    fun deliverResult(runnable: Runnable?, result: Boolean) {
        // Null, or a Runnable that is not a ResultRunnable, is ignored and not run; anything
        // onResult throws is swallowed.
        try {
            if (runnable is ResultRunnable) {
                runnable.onResult(result)
            }
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    suspend fun emitOrThrow(collector: ValueCollector, value: Any?, owner: Any?): Nothing {
        // Emitting may suspend; once it returns, FlowAbortedException is thrown with owner, so the
        // caller never continues past this point. If emit itself throws, that exception propagates
        // instead.
        collector.emit(value)
        throw FlowAbortedException(owner)
    }

    @JvmStatic
    fun checkRadix(radix: Int) {
        // Accepts 2 through 36 inclusive; 40, for example, fails with "radix 40 was not in valid
        // range 2..36".
        require(2 <= radix && radix < 37) {
            "radix $radix was not in valid range ${2..36}"
        }
    }

    @JvmStatic
    fun dropFtsSyncTriggers(connection: DatabaseConnection) {
        // All names are collected and the cursor closed by use before any DROP runs, so no query
        // is still open while triggers are removed; only names with the prefix below are dropped.
        val tableNames = buildList {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.step()) {
                    add(cursor.getText(0))
                }
            }
        }
        for (tableName in tableNames) {
            if (tableName.startsWith("room_fts_content_sync_")) {
                com.google.ads.interactivemedia.v3.impl.e_2.r(connection, "DROP TRIGGER IF EXISTS $tableName")
            }
        }
    }

    @JvmStatic
    suspend fun resolveTransactionContext(
        db: RoomDatabase,
        useTransactionContext: Boolean,
    ): CoroutineContext {
        // Reads the element stored under t0_2.b in the caller's coroutine context. In
        // compatibility mode, an existing element's a is added to queryContext, and without one
        // the flag picks transactionContext (true) or queryContext (false). Otherwise the flag is
        // ignored: the result is queryContext plus the element's a, or queryContext alone.
        val transactionElement = coroutineContext[androidx.room.t0_2.b]
        val a1: CoroutineContext? = if (transactionElement != null) transactionElement.a else null
        return if (db.inCompatibilityMode()) {
            (
            if (a1 != null) {
                db.queryContext.plus(a1)
            } else {
                if (useTransactionContext) db.transactionContext else db.queryContext
            }
            )
        } else {
            (db.queryContext.plus(a1 ?: EmptyCoroutineContext))
        }
    }

    @JvmStatic
    fun reportStartingFlowBreadcrumb(message: String) {
        FelisErrorReporting.reportBreadcrumb("StartingFlow", message)
    }

    @JvmStatic
    fun Char.capitalizeChar(): String {
        // Uses Locale.ROOT so the result ignores the device language. A one-character uppercase is
        // replaced by the title case of the original, which differs for digraphs such as U+01C6
        // giving U+01C5. A longer uppercase keeps its first letter and lowercases the rest, so 'ß'
        // becomes "Ss"; U+0149 alone is returned fully uppercased.
        val name = this.toString().uppercase(Locale.ROOT)
        return if (name.length <= 1) {
            Character.toTitleCase(this).toString()
        } else {
            if (this == '\u0149') return name
            name[0].toString() + name.substring(1).lowercase(Locale.ROOT)
        }
    }

    @JvmStatic
    fun parseStringMap(json: String?): LinkedHashMap<String, String> {
        val jsonObject = linkedMapOf<String, String>()
        // Collects, in order, each match of a quoted key, a colon right after its closing quote,
        // optional whitespace and a quoted value. A repeated key keeps its first position but
        // takes the later value; null input gives an empty map.
        Regex("\\s*\"(.*?)\":\\s*\"(.*?)\"").findAll(json ?: "").forEach { matchResult ->
            jsonObject += matchResult.groupValues[1] to matchResult.groupValues[2]
        }
        jsonObject.toString()
        return jsonObject
    }

    @JvmStatic
    fun requireNonNegative(value: Long, name: String?) = require(value >= 0) { "$name ($value) must be >= 0" }

    @JvmStatic
    fun runInRoomTransaction(
        db: RoomDatabase,
        readOnly: Boolean,
        inTransaction: Boolean,
        block: Block,
    ): Any? {
        // Both checks run before any work: this blocking path must be off the main thread and
        // outside a suspending transaction.
        db.assertNotMainThread()
        db.assertNotSuspendingTransaction()
        val context = db.suspendingTransactionContext.get() ?: EmptyCoroutineContext
        // BlockingPerform takes inTransaction before readOnly, the reverse of this method's
        // parameters; e0_2.L's result is returned as is.
        return androidx.room.e0_2.L(BlockingPerform(context, db, inTransaction, readOnly, block, null))
    }

    @JvmStatic
    suspend fun useConnectionInTransaction(
        block: Block,
        db: RoomDatabase,
    ): Any? {
        // In compatibility mode the block is wrapped in a CompatBlock and handed to a0_2.b;
        // otherwise it runs under withContext on the context resolveTransactionContext picks with
        // its flag set to true.
        return if (db.inCompatibilityMode()) {
            androidx.room.a0_2.b(CompatBlock(null, block, db), db)
        } else if (db.inCompatibilityMode() && db.isOpenInternal && db.inTransaction()) {
            db.useConnection(false, ConnectionBlock(null, block, db))
        } else {
            val context = resolveTransactionContext(db, true)
            withContext(context, ContextBlock(null, block, db))
        }
    }

    @JvmStatic
    suspend fun useConnectionWithTransaction(
        block: Block,
        db: RoomDatabase,
        readOnly: Boolean,
        inTransaction: Boolean,
    ): Any? {
        // An open compatibility-mode database already inside a transaction reuses its connection
        // through useConnection; otherwise the block switches to the context resolved from
        // inTransaction.
        return if (db.inCompatibilityMode() && db.isOpenInternal && db.inTransaction()) {
            // TransactionConnectionBlock takes inTransaction before readOnly, but
            // TransactionContextBlock below takes readOnly first; keep each order when editing
            // either call.
            db.useConnection(readOnly, TransactionConnectionBlock(null, block, db, inTransaction, readOnly))
        } else {
            val context = resolveTransactionContext(db, inTransaction)
            withContext(context, TransactionContextBlock(null, block, db, readOnly, inTransaction))
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readMetadataBuffer(buffer: MappedByteBuffer): MetadataTable {
        // A duplicate leaves the caller's buffer position unchanged; the header and records are
        // read big-endian.
        var byteBuffer = buffer.duplicate()
        byteBuffer.order(ByteOrder.BIG_ENDIAN)

        // Skips 4 bytes from the current position, then reads the table count as unsigned; a count
        // above 100 is rejected.
        byteBuffer.position(byteBuffer.position() + 4)
        val shortTag = byteBuffer.short.toInt() and 0xffff

        if (shortTag > 100) {
            throw IOException("Cannot read metadata.")
        }

        // Skips 6 more header bytes. Each 16-byte record holds a tag, 4 skipped bytes, an unsigned
        // offset and 4 more skipped bytes; the scan stops at the first matching tag.
        byteBuffer.position(byteBuffer.position() + 6)
        var metaPosition: Long = -1
        for (i in 0 until shortTag) {
            val tag = byteBuffer.int
            byteBuffer.position(byteBuffer.position() + 4)
            val offset = byteBuffer.int.toLong() and 0xffffffffL
            byteBuffer.position(byteBuffer.position() + 4)
            if (1835365473 == tag) {
                metaPosition = offset
                break
            }
        }
        if (metaPosition != -1L) {
            // Moves to metaPosition as an absolute position, skips 12 bytes and reads an unsigned
            // count of 12-byte entries: a tag, an offset from metaPosition and a discarded int.
            byteBuffer.position(byteBuffer.position() + (metaPosition - byteBuffer.position()).toInt())
            byteBuffer.position(byteBuffer.position() + 12)
            val j2 = byteBuffer.int.toLong() and 0xffffffffL
            for (i2 in 0 until j2) {
                val dictTag = byteBuffer.int
                val offset = byteBuffer.int.toLong() and 0xffffffffL
                byteBuffer.int
                if (1164798569 == dictTag || 1701669481 == dictTag) {
                    byteBuffer.position((metaPosition + offset).toInt())

                    val table = MetadataTable()

                    // From here reads are little-endian. The int at the current position is an
                    // offset to the table; the vtable start is the table position minus the signed
                    // int stored at it, and its size is the short at that start. Example: position
                    // 200 holding 12 puts the table at 212, and 212 holding 8 puts the vtable at
                    // 204.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

                    val i6 = byteBuffer.getInt(byteBuffer.position())
                    val i7 = byteBuffer.position() + i6

                    table.position = i7
                    table.buffer = byteBuffer
                    val i8 = i7 - byteBuffer.getInt(i7)
                    table.vtableStart = i8
                    val s = (table.buffer as ByteBuffer).getShort(i8)
                    table.vtableSize = s

                    return table
                }
            }
        }
        throw IOException("Cannot read metadata.")
    }

    @JvmStatic
    fun getParentOrTaggedParent(view: View): ViewParent? {
        // With no parent, falls back to the tag_transient_view_parent tag; a tag that is not a
        // ViewParent yields null.
        return view.parent ?: view.getTag(R.id.tag_transient_view_parent) as? ViewParent
    }

    @JvmStatic
    fun collectElementsByTag(node: Node?, tagName: String, list: ArrayList<Element>) {
        if (node != null) {
            // Only element and document nodes are searched; other nodes add nothing.
            // getElementsByTagName returns descendants, so an element node never matches itself,
            // and matches are appended to list without clearing it.
            var nodeList: NodeList = EmptyNodeList()

            if (node.nodeType == Node.ELEMENT_NODE) {
                nodeList = (node as Element).getElementsByTagName(tagName)
            }
            if (node.nodeType == Node.DOCUMENT_NODE) {
                nodeList = (node as Document).getElementsByTagName(tagName)
            }

            for (i in 0 until nodeList.length) {
                if (nodeList.item(i).nodeType == Node.ELEMENT_NODE) {
                    val element = nodeList.item(i) as Element
                    if (element.tagName == tagName) list.add(element)
                }
            }
        }
    }

    @JvmStatic
    fun equalsOptionalCase(c: Char, c1: Char, ignoreCase: Boolean) =
        if (c == c1) {
            true
        } else if (!ignoreCase) {
            false
        } else {
            // Compares uppercase forms first, then the lowercase of those, so letters whose case
            // mappings are not one-to-one still match.
            val upperCase = Character.toUpperCase(c)
            val lowerCase1 = Character.toUpperCase(c1)
            if (upperCase != lowerCase1) {
                Character.toLowerCase(upperCase) == Character.toLowerCase(lowerCase1)
            } else {
                true
            }
        }

    /**
     * True when rect1 beats rect2 as the next focus target when moving in direction i from rect.
     * rect1 must be in the beam and rect2 outside it. rect1 then wins if rect2 is not fully past
     * rect's leading edge, or whenever the direction is left or right. For up or down, rect1's gap
     * must be smaller than the distance from rect's leading edge to rect2's far edge, counted as
     * at least 1.
     */
    @JvmStatic
    fun isBetterCandidate(i: Int, rect: Rect, rect1: Rect, rect2: Rect): Boolean {
        val isCandidate = isInBeamInDirection(i, rect, rect1)
        if (isInBeamInDirection(i, rect, rect2) || !isCandidate) {
            return false
        }

        val overlapsInDirection = when (i) {
            FOCUS_LEFT -> rect.left < rect2.right
            FOCUS_UP -> rect.top < rect2.bottom
            FOCUS_RIGHT -> rect.right > rect2.left
            FOCUS_DOWN -> rect.bottom > rect2.top
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        if (overlapsInDirection) {
            return true
        }

        if (i == FOCUS_LEFT || i == FOCUS_RIGHT) {
            return true
        }

        val sameDirGap = getGapInDirection(i, rect, rect1)
        val otherDirGap: Int
        val rectEdge: Int
        val candidateEdge: Int
        if (i == FOCUS_LEFT) {
            rectEdge = rect.left
            candidateEdge = rect2.left
        } else if (i == FOCUS_UP) {
            rectEdge = rect.top
            candidateEdge = rect2.top
        } else if (i == FOCUS_RIGHT) {
            rectEdge = rect2.right
            candidateEdge = rect.right
        } else {
            rectEdge = rect2.bottom
            candidateEdge = rect.bottom
        }
        otherDirGap = Math.max(1, rectEdge - candidateEdge)

        // Example for FOCUS_DOWN, with rect1 in the beam and rect2 outside it: rect bottom 100 and
        // rect1 top 110 give a gap of 10; rect2 spanning 120 to 150 gives 150 - 100 = 50, so the
        // result is true.
        return sameDirGap < otherDirGap
    }

    /**
     * For left, rect reaches further right than rect1 or starts at or past its right edge, and
     * rect's left exceeds rect1's left. Example: rect 100..200 and rect1 0..50 give true. Each
     * focus helper throws for a direction other than the four FOCUS constants.
     */
    @JvmStatic
    fun isBeyondInDirection(i: Int, rect: Rect, rect1: Rect): Boolean =
        when (i) {
            FOCUS_LEFT -> (rect.right > rect1.right || rect.left >= rect1.right) && rect.left > rect1.left
            FOCUS_UP -> (rect.bottom > rect1.bottom || rect.top >= rect1.bottom) && rect.top > rect1.top
            FOCUS_RIGHT -> (rect.left < rect1.left || rect.right <= rect1.left) && rect.right < rect1.right
            FOCUS_DOWN -> (rect.top < rect1.top || rect.bottom <= rect1.top) && rect.bottom < rect1.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

    /**
     * Clamped at 0, so touching or overlapping rectangles give 0. Example for FOCUS_LEFT: rect
     * left 100 and rect1 right 80 give 20.
     */
    @JvmStatic
    fun getGapInDirection(i: Int, rect: Rect, rect1: Rect): Int {
        val rectEdge: Int
        val otherRectEdge: Int
        if (i == FOCUS_LEFT) {
            rectEdge = rect.left
            otherRectEdge = rect1.right
        } else if (i == FOCUS_UP) {
            rectEdge = rect.top
            otherRectEdge = rect1.bottom
        } else if (i == FOCUS_RIGHT) {
            rectEdge = rect1.left
            otherRectEdge = rect.right
        } else if (i == FOCUS_DOWN) {
            rectEdge = rect1.top
            otherRectEdge = rect.bottom
        } else {
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        return Math.max(0, rectEdge - otherRectEdge)
    }

    /**
     * Compares centers across the movement axis with integer halving. Example for left: top 0 with
     * height 100 and top 30 with height 40 both center at 50, giving 0.
     */
    @JvmStatic
    fun getCenterDistanceInDirection(i: Int, rect: Rect, rect1: Rect): Int {
        val sourceCenter: Int
        val destCenter: Int
        if (i == FOCUS_LEFT || i == FOCUS_RIGHT) {
            sourceCenter = rect.top + rect.height() / 2
            destCenter = rect1.top + rect1.height() / 2
        } else if (i == FOCUS_UP || i == FOCUS_DOWN) {
            sourceCenter = rect.left + rect.width() / 2
            destCenter = rect1.left + rect1.width() / 2
        } else {
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        return Math.abs(sourceCenter - destCenter)
    }

    /**
     * The comparisons are inclusive, so rectangles that only share an edge line count as in the
     * beam.
     */
    @JvmStatic
    fun isInBeamInDirection(i: Int, rect: Rect, rect1: Rect): Boolean {
        val isInBeam: Boolean
        if (i == FOCUS_LEFT || i == FOCUS_RIGHT) {
            isInBeam = rect1.bottom >= rect.top && rect1.top <= rect.bottom
        } else if (i == FOCUS_UP || i == FOCUS_DOWN) {
            isInBeam = rect1.right >= rect.left && rect1.left <= rect.right
        } else {
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        return isInBeam
    }

    @JvmStatic
    fun createSessionConfig(
        name: String?,
        createConfiguration: Factory,
        block: Block?,
    ): ConfigurationHolder {
        return ConfigurationHolder(name, createConfiguration, block)
    }

    /**
     * Each of the first four parameters has a two-bit slot in changed and dirty: 0x6 for colors,
     * 0x30 for typography, 0x180 for shapes and 0xC00 for content. For an empty slot, the higher
     * bit (4, 32, 256, 2048) means changed and the lower bit (2, 16, 128, 1024) means unchanged;
     * defaulted colors, typography or shapes count as unchanged.
     */
    @JvmStatic
    fun provideTheme(
        colors: ThemeColors,
        typography: ThemeTypography,
        shapes: ThemeShapes,
        content: ComposableContent,
        composer: UiComposer,
        changed: Int,
        defaults: Int,
    ) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(53836214)
        var currentColors = colors
        var currentTypography = typography
        var currentShapes = shapes
        var dirty: Int
        if ((changed and 6) == 0) {
            val flag = if ((defaults and 1) == 0) {
                if (composerImpl.changed(colors)) 4 else 2
            } else {
                2
            }
            dirty = flag or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            val flag = if ((defaults and 2) == 0) {
                if (composerImpl.changed(typography)) 32 else 16
            } else {
                16
            }
            dirty = dirty or flag
        }
        if ((changed and 0x180) == 0) {
            val flag = if ((defaults and 4) == 0) {
                if (composerImpl.changed(shapes)) 256 else 128
            } else {
                128
            }
            dirty = dirty or flag
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 2048 else 1024)
        }
        // 0x493 keeps bit 0 and each slot's lower bit; the second argument is false only for 1170,
        // where every slot reads unchanged and bit 0 is clear.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            composerImpl.startDefaults()
            // With bit 0 of changed set and defaultsInvalid false, the defaults group is skipped;
            // otherwise each parameter flagged in defaults (1, 2, 4) takes its composition local's
            // current value.
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
            } else {
                if ((defaults and 1) != 0) {
                    currentColors = composerImpl.consume(ColorsLocals.localColors) as ThemeColors
                }
                if ((defaults and 2) != 0) {
                    currentTypography = composerImpl.consume(TypographyLocals.localTypography) as ThemeTypography
                }
                if ((defaults and 4) != 0) {
                    currentShapes = composerImpl.consume(ShapesLocals.localShapes) as ThemeShapes
                }
            }
            composerImpl.endDefaults()

            // Remembered copy of the colors, refreshed from the current colors on every pass
            var remembered = composerImpl.rememberedValue()
            val empty = ComposerDefaults.empty
            if (remembered === empty) {
                // Made once; later passes write into its snapshot states, so the ThemeColors
                // provided below stays the same object across passes.
                remembered = currentColors.copy()
                composerImpl.updateRememberedValue(remembered)
            }
            val rememberedColors = remembered as ThemeColors
            (rememberedColors.primaryState as SnapshotState).value = currentColors.primary
            (rememberedColors.primaryVariantState as SnapshotState).value =
                (currentColors.primaryVariantState as SnapshotState).value as ColorValue
            (rememberedColors.secondaryState as SnapshotState).value =
                (currentColors.secondaryState as SnapshotState).value as ColorValue
            (rememberedColors.secondaryVariantState as SnapshotState).value =
                (currentColors.secondaryVariantState as SnapshotState).value as ColorValue
            (rememberedColors.backgroundState as SnapshotState).value = currentColors.background
            (rememberedColors.surfaceState as SnapshotState).value = currentColors.surface
            (rememberedColors.errorState as SnapshotState).value =
                (currentColors.errorState as SnapshotState).value as ColorValue
            (rememberedColors.onPrimaryState as SnapshotState).value = currentColors.onPrimary
            (rememberedColors.onSecondaryState as SnapshotState).value = currentColors.onSecondary
            (rememberedColors.onBackgroundState as SnapshotState).value =
                (currentColors.onBackgroundState as SnapshotState).value as ColorValue
            (rememberedColors.onSurfaceState as SnapshotState).value = currentColors.onSurface
            (rememberedColors.onErrorState as SnapshotState).value =
                (currentColors.onErrorState as SnapshotState).value as ColorValue
            (rememberedColors.isLightState as SnapshotState).value = currentColors.isLight

            val rippleIndication = RippleFactory.ripple()
            val primary = rememberedColors.primary
            val background = rememberedColors.background
            composerImpl.startReplaceGroup(-2060762245)
            val contentColor = ColorsLocals.contentColorFor(rememberedColors, background)
            // 16 is the packed value of an unspecified color
            val textColor = if (contentColor.packed == 16L) {
                composerImpl.consume(ContentColorLocals.localContentColor) as ColorValue
            } else {
                contentColor
            }
            composerImpl.endGroup(false)
            val localContentColor = composerImpl.consume(ContentColorLocals.localContentColor) as ColorValue
            val textAlpha: Float
            // A light theme with content luminance above 0.5, or a dark theme with luminance below
            // 0.5, gives 0.74; every other case gives 0.6. Example: a light theme with luminance
            // 0.1 gives 0.6.
            if ((composerImpl.consume(ColorsLocals.localColors) as ThemeColors).isLight) {
                textAlpha = if (!(ColorMath.luminance(localContentColor) > 0.5)) 0.6f else 0.74f
            } else {
                textAlpha = if (!(ColorMath.luminance(localContentColor) < 0.5)) 0.6f else 0.74f
            }
            val textBackground = textColor.copy(alpha = textAlpha)
            // Selection colors are recomputed only when primary, background or the text background
            // changed, or when nothing is remembered yet.
            val colorsChanged = composerImpl.changedValue(primary) or
                    composerImpl.changedValue(background) or
                    composerImpl.changedValue(textBackground)
            var rememberedSelection = composerImpl.rememberedValue()
            val defaultAlpha = 1.0f
            if (colorsChanged || rememberedSelection === empty) {
                val handleColor = rememberedColors.primary
                val highContrast = ContrastMath.contrastRatio(primary, textBackground, background, 0.4f)
                val lowContrast = ContrastMath.contrastRatio(primary, textBackground, background, 0.2f)
                var lowerBound = 0.4f
                val selectionAlpha: Float
                // Targets a contrast ratio of 4.5: alpha 0.4 when that already passes, 0.2 when
                // even 0.2 falls short, and otherwise a search between them.
                if (highContrast >= 4.5f) {
                    selectionAlpha = 0.4f
                } else {
                    var upperBound = 0.2f
                    if (!(lowContrast < 4.5f)) {
                        // Binary search for an alpha giving a contrast ratio just above 4.5
                        var alpha = 0.4f
                        for (step in 0 until 7) {
                            // lowerBound starts at 0.4 and moves to alpha when contrast is too
                            // low; upperBound starts at 0.2 and moves when contrast is too high;
                            // the loop stops early once the ratio is within 1% above 4.5. Example:
                            // 0.4 falls short, so 0.3 is tried; a ratio of 4.8 there is 0.067
                            // over, so 0.35 comes next.
                            val deviation = ContrastMath.contrastRatio(primary, textBackground, background, alpha) / 4.5f - 1.0f
                            if (0.0f <= deviation && deviation <= 0.01f) {
                                break
                            }
                            if (deviation < 0.0f) {
                                lowerBound = alpha
                            } else {
                                upperBound = alpha
                            }
                            alpha = (lowerBound + upperBound) / 2.0f
                        }
                        selectionAlpha = alpha
                    } else {
                        selectionAlpha = 0.2f
                    }
                }
                val selectionBackground = primary.copy(alpha = selectionAlpha)
                rememberedSelection = SelectionColors(handleColor, selectionBackground)
                composerImpl.updateRememberedValue(rememberedSelection)
            }
            val selectionColors = rememberedSelection as SelectionColors
            val colorsLocal = ColorsLocals.localColors
            val providedColors = colorsLocal.provides(rememberedColors)
            val contentAlphaLocal = ContentAlphaLocals.localContentAlpha
            val currentContentColor = composerImpl.consume(ContentColorLocals.localContentColor) as ColorValue
            // Uses the same luminance test as textAlpha; true provides a content alpha of 0.87 and
            // false provides 1.0.
            val highAlpha = if ((composerImpl.consume(colorsLocal) as ThemeColors).isLight) {
                !(ColorMath.luminance(currentContentColor) > 0.5)
            } else {
                !(ColorMath.luminance(currentContentColor) < 0.5)
            }
            LocalProviders.provideAll(
                arrayOf<ProvidedValue>(
                    providedColors,
                    contentAlphaLocal.a(if (highAlpha) 0.87f else defaultAlpha),
                    IndicationLocals.localIndication.provides(rippleIndication),
                    ShapesLocals.localShapes.provides(currentShapes),
                    SelectionLocals.localSelectionColors.provides(selectionColors),
                    TypographyLocals.localTypography.provides(currentTypography)
                ),
                ComposableLambdas.remember(496803446, composerImpl, TypographyContent(6, currentTypography, content)),
                composerImpl,
                56
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        // The restart scope keeps the resolved colors, typography and shapes along with the
        // original flags, so a restart calls back with those values.
        if (scope != null) {
            (scope as RecomposeScope).updateBlock =
                ThemeRestarter(currentColors, currentTypography, currentShapes, content, changed, defaults, 0)
        }
    }

    /**
     * Reads left to right, advancing one reader's position. The order is: an optional 'C',
     * possibly doubled, with an optional parenthesized name; then letter-and-parenthesis sections;
     * then comma-separated locations unless ':' comes first; then, after ':', a file name up to
     * '#' and a suffix after it.
     */
    @JvmStatic
    fun parseComposableSignature(signature: String): SourceInfo {
        val reader = ShowError(signature)
        var fileSuffix: String? = null
        val callName: String?
        val isCall: Boolean
        if (reader.isAt('C')) {
            reader.position++
            if (reader.isAt('C')) {
                reader.position++
            }
            if (reader.isAt('(')) {
                reader.position++
                callName = reader.readUntil(")")
                reader.requireNotEnd()
                reader.position++
            } else {
                callName = null
            }
            isCall = true
        } else {
            isCall = false
            callName = null
        }
        var locations: List<LocationInfo> = emptyList()
        var parameters: List<ParameterInfo> = emptyList()
        // Sections of the form "<letter>(...)": N lists names, P lists parameters, any other is skipped
        while (reader.position < reader.text.length - 1 &&
            Character.isLetter(reader.text[reader.position]) &&
            reader.text[reader.position + 1] == '('
        ) {
            when (reader.text[reader.position]) {
                'N' -> {
                    // Each name and optional ':'-type is read and dropped; only the count matters,
                    // giving indices 0, 1, 2 in order. A later N or P section replaces this list.
                    reader.position += 2
                    val found = ArrayList<ParameterInfo>()
                    parameters = found
                    while (!reader.isAtEnd() && !reader.isAt(')')) {
                        reader.readUntil(":,)")
                        if (reader.isAt(':')) {
                            reader.position++
                            reader.readUntil(",)").replace("c#", "androidx.compose.")
                        }
                        found.add(ParameterInfo(found.size))
                        if (reader.isAt(',')) {
                            reader.position++
                        }
                    }
                    reader.requireNotEnd()
                    reader.position++
                }
                'P' -> {
                    reader.position += 2
                    val found = ArrayList<ParameterInfo>()
                    parameters = found
                    var fillFromZero = false
                    while (!reader.isAtEnd() && !reader.isAt(')')) {
                        // A bare "!" sets fillFromZero instead of adding parameters. Examples:
                        // "!2,4" gives indices 0, 1, 4; "!,3:T" gives 0, 1, 2 and then 3 with type
                        // T.
                        if (reader.isAt('!')) {
                            reader.position++
                            val countText = reader.readUntil("!,)")
                            if (countText.length == 0) {
                                fillFromZero = true
                            } else {
                                // "!<count>" adds that many parameters at the lowest free indices
                                var remaining = countText.toInt()
                                var index = 0
                                fill@ while (remaining > 0) {
                                    val size = found.size
                                    for (j in 0 until size) {
                                        if (found[j].index == index) {
                                            index++
                                            continue@fill
                                        }
                                    }
                                    found.add(ParameterInfo(index))
                                    remaining--
                                }
                            }
                        } else {
                            // Every "c#" in the type text is expanded to "androidx.compose.".
                            val sortedIndex = reader.readInt("!:,)")
                            val type: String?
                            if (reader.isAt(':')) {
                                reader.position++
                                type = reader.readUntil("!,)").replace("c#", "androidx.compose.")
                            } else {
                                type = null
                            }
                            if (fillFromZero) {
                                var index = 0
                                // Fills every free index below sortedIndex, then clears the flag,
                                // so only the first explicit index after a bare "!" does this.
                                gaps@ while (index < sortedIndex) {
                                    val size = found.size
                                    for (j in 0 until size) {
                                        if (found[j].index == index) {
                                            index++
                                            continue@gaps
                                        }
                                    }
                                    found.add(ParameterInfo(index))
                                }
                                fillFromZero = false
                            }
                            found.add(ParameterInfo(sortedIndex, type = type))
                        }
                        if (reader.isAt(',')) {
                            reader.position++
                        }
                    }
                    reader.requireNotEnd()
                    reader.position++
                }
                else -> {
                    reader.position += 2
                    // Unknown sections are skipped by counting nested parentheses up to the
                    // matching ')'; text that ends inside one ends in an exception.
                    var depth = 0
                    while (depth > 0 || !reader.isAt(')')) {
                        if (reader.isAtEnd()) {
                            reader.fail("unexpected end")
                            throw NullPointerException()
                        }
                        if (reader.isAt('(')) {
                            depth++
                        } else if (reader.isAt(')')) {
                            depth--
                        }
                        reader.position++
                    }
                    reader.requireNotEnd()
                    reader.position++
                }
            }
        }
        // Text that reaches ':' at this point leaves locations empty, and the colon is skipped.
        if (!reader.isAt(':')) {
            val found = ArrayList<LocationInfo>()
            locations = found
            while (!reader.isAtEnd() && !reader.isAt(':')) {
                if (reader.isAt('*')) {
                    reader.position++
                }
                val line: Int? = if (!reader.isAt('@')) reader.readInt("@") + 1 else null
                reader.position++
                reader.readInt("L,:")
                if (reader.isAt('L')) {
                    reader.position++
                    reader.readInt(",:")
                }
                found.add(LocationInfo(line ?: -1))
                if (reader.isAt(',')) {
                    reader.position++
                }
            }
            reader.position++
        } else {
            reader.position++
        }
        val fileText = reader.readUntil("#")
        // An empty file name becomes null; fileSuffix stays null unless '#' follows, and then it
        // holds all remaining text.
        val fileName = if (fileText.length > 0) fileText else null
        if (reader.isAt('#')) {
            reader.position++
            fileSuffix = reader.text.substring(reader.position, reader.text.length)
        }
        return SourceInfo(isCall, callName, fileName, parameters, fileSuffix, locations)
    }
}
