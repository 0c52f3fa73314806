/*
 * Adapts one untyped invoke call into one of thirty branches, chosen by the integer kind fixed at
 * construction. Each branch casts target and arg to the types it expects and acts on them: ad
 * impression forwarding, text and item lookups, border drawing into a cache scope, session-driven
 * job launches, reading purchases from a database, coroutine cancellation, lifecycle-driven
 * display changes, navigation and recomposer shutdown. Branches share no state beyond what target
 * carries, so target's class must match the branch's cast or invoke throws ClassCastException. Any
 * kind outside 0 to 28 falls into the recomposer shutdown branch.
 */
package ads.applovin

import activity.BaseTask
import ad.adapter.AdEventCallback
import analytics.AnalyticsScreen
import android.graphics.Canvas
import android.util.SparseArray
import app.billing.purchase.ActionCoroutine
import app.billing.purchase.EventDispatcher
import billing.InsetsImpl
import app.billing.purchase.PurchaseSyncJob
import billingdb.PurchaseDbHelper
import bitmaps.BitmapConversions
import connection.IllegalBranchException
import channels.CancellationFactory
import kotlinx.coroutines.CoroutineScope
import channels.SendResults
import com.applovin.mediation.MaxAd
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import app.core.ScopeInitializer
import common.UpdateTarget
import consent.ConsentFlag
import compliance.bridge.ListenerEntry
import containers.ScopeHolderOwner
import containers.Step
import display.DisplayHost
import display.ScopeHolder
import draw.CacheDrawScope
import draw.DrawResult
import drawscope.CanvasDrawScope
import drawscope.Stroke
import app.engine.bridge.EngineBridge
import engine.EngineDefaults
import engineimpl.EngineKeyImpl
import executors.ExecutorHolder
import foundation.BorderCache
import app.callbacks.BorderNode
import foundation.CachedBorderDraw
import foundation.Callbacks
import foundation.RoundRectBorderDraw
import foundation.createRoundRectPath
import foundation.drawContentWithoutBorder
import foundation.drawRectBorder
import functions.ActionHandler
import gallery.GalleryScreen
import app.ads.overlay.InterstitialManager
import geometry.Offset
import geometry.Size
import geometry.isSimple
import graphics.AndroidCanvas
import graphics.BlendMode
import graphics.Color
import graphics.ColorFilter
import graphics.GenericOutline
import graphics.ImageBitmap
import graphics.ImageBitmapConfig
import graphics.Path
import graphics.PathOperation
import graphics.RectangleOutline
import graphics.RoundedOutline
import graphics.SolidColor
import injection.GalleryComponent
import injection.GalleryInjection
import java.io.RandomAccessFile
import java.util.ArrayList
import java.util.Objects
import keys.EngineKey
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import app.layout.InsetsConsumer
import valvabex.StorageLifecycleEvent
import listeners.ListenerAdapter
import modifiers.DrawCloseable
import modifiers.DrawUtil
import navhelpers.FragmentNav
import navigation.NavActions
import node.ScrollNode
import app.playlist.NavPlaylistToPlayerAction
import app.playlist.PlaylistFragmentArgs
import preferences.ConsentPreference
import providers.CompletableOwner
import providers.ProviderEntry
import providers.ProviderHolder
import providers.ProviderResource
import purchases.ProductLoadedEvent
import purchases.PurchaseProcessor
import roomutil.StatementUtil
import runtime.RecomposerEffect
import runtime.RecomposerImpl
import runtime.RecomposerState
import session.SessionEvent
import session.SessionStart
import session.SessionUpdate
import sqlite.DbConnection
import strings.ItemProvider
import strings.StringUtils
import ranges.IndexRange
import tasks.PreloadTask
import text.LinkStyles
import text.SpanHolder
import app.dispatch3.SpanState
import uid.CancelledException
import unit.Dp
import unit.IntSize
import unit.toSize
import updates.ListUpdater

/** Runs one of several callbacks, chosen by [kind], on [target]. */
class LambdaDispatcher(val target: Any?, val kind: Int) : ActionHandler {

    /**
     * Builds a kind 6 dispatcher with details as target, so invoke later dispatches a
     * ProductLoadedEvent for these details to the EventDispatcher passed as arg.
     */
    constructor(details: InAppProductDetails, processor: PurchaseProcessor?, flag: Boolean) : this(details, 6)

    /**
     * Returns Unit, null, Boolean.FALSE or a branch-specific value. The caller must pass an arg of
     * the type the kind's branch casts to; a mismatch, or a null where a non-null cast is made,
     * throws at the cast.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // arg must be a non-null MaxAd; buildImpressionParams turns it into the params
                // handed to the callback's onRewardedData.
                val ad = arg as MaxAd
                val params = buildImpressionParams(ad)
                (target as AdEventCallback).onRewardedData(params)
                return Unit
            }
            1 -> {
                // Unboxes arg to an Int index and returns whatever itemAt returns for it, with no
                // range check here.
                val idx = arg as Int
                return (target as ItemProvider).itemAt(idx)
            }
            2 -> {
                // Returns the part of target's text that the IndexRange covers, taken through
                // StringUtils.substring.
                val result = arg as IndexRange
                return StringUtils.substring(target as CharSequence, result)
            }
            3 -> {
                val cacheScope = arg as CacheDrawScope
                val node = target as BorderNode
                val drawResult: DrawResult
                // A border is drawn only when density times width is non-negative and the smaller
                // side is positive; otherwise the final else draws the content without a border.
                if (cacheScope.density * node.width.value >= 0.0f && cacheScope.cacheParams.size.minDimension > 0.0f) {
                    // A hairline width maps to exactly one pixel; other widths are scaled by
                    // density and rounded up, e.g. 1.5 dp at density 2 gives ceil(3.0) = 3 px.
                    val strokeWidthPx = if (node.width == Dp.Hairline) {
                        1.0f
                    } else {
                        ceil(cacheScope.density * node.width.value)
                    }
                    val size = cacheScope.cacheParams.size
                    // The stroke never grows past half of the smaller side
                    val strokeWidth = min(strokeWidthPx, ceil(size.minDimension / 2))
                    // Half the stroke insets the border so a centered stroke stays inside the
                    // bounds: with strokeWidth 2, topLeft is (1, 1) and borderSize is 2 smaller on
                    // each axis.
                    val halfStroke = strokeWidth / 2
                    val topLeft = Offset(halfStroke, halfStroke)
                    val borderSize = Size(size.width - strokeWidth, size.height - strokeWidth)
                    val doubleStroke = strokeWidth * 2
                    // fillArea is true when two strokes cover the smaller side, e.g. strokeWidth 2
                    // on a side of 3 gives 4 > 3; each outline case receives it to choose its
                    // filled form.
                    val fillArea = doubleStroke > size.minDimension
                    // The outline kind picks the drawing path: a generic path goes through a
                    // cached bitmap, a rounded rectangle through a stroke or a path, and a plain
                    // rectangle through drawRectBorder; any other outline throws
                    // IllegalBranchException.
                    val outline = node.shape.createOutline(size, cacheScope.cacheParams.layoutDirection, cacheScope)
                    if (outline is GenericOutline) {
                        val brush = node.brush
                        if (fillArea) {
                            // When the stroke would fill the whole shape, no bitmap is built; the
                            // outline and brush go straight to the content draw.
                            drawResult = cacheScope.onDrawWithContent(Callbacks(2, outline, brush))
                        } else {
                            val config: ImageBitmapConfig
                            val colorFilter: ColorFilter?
                            if (brush is SolidColor) {
                                config = ImageBitmapConfig.Alpha8
                                colorFilter = ColorFilter.tint(brush.value.copy(alpha = 1.0f))
                            } else {
                                config = ImageBitmapConfig.Argb8888
                                colorFilter = null
                            }
                            val pathBounds = outline.path.getBounds()
                            // The cache lives on the node and is created once, so its path,
                            // bitmap, canvas and draw scope are reused across rebuilds instead of
                            // being reallocated.
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val cache = node.borderCache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = Path()
                                cache.borderPath = borderPath
                            }
                            // Part of the bounds that lies outside the outline
                            borderPath.reset()
                            borderPath.addRect(pathBounds)
                            // Difference writes the bounds minus the outline back into borderPath;
                            // this region is later used to clear whatever the stroke painted
                            // outside the shape.
                            borderPath.op(borderPath, outline.path, PathOperation.Difference)
                            // The CachedBorderDraw built below receives this holder rather than
                            // the bitmap itself, and the holder is filled once drawing is done.
                            val cachedBitmap = Ref.ObjectRef<ImageBitmap>()
                            val left = pathBounds.left
                            val top = pathBounds.top
                            // The bitmap size is the path bounds rounded up, e.g. a width from 0.5
                            // to 10.2 gives ceil(9.7) = 10 px.
                            val bitmapSize = IntSize(
                                ceil(pathBounds.right - left).toInt(),
                                ceil(pathBounds.bottom - top).toInt()
                            )
                            var imageBitmap = cache.imageBitmap
                            var canvas = cache.canvas
                            val currentConfig = imageBitmap?.config
                            // An ARGB_8888 bitmap serves either requested config, while an Alpha8
                            // bitmap serves only an Alpha8 request.
                            val configMatches = currentConfig == ImageBitmapConfig.Argb8888 || currentConfig == config
                            // Reuse the cached bitmap only if it is large enough and of a usable config
                            if (imageBitmap == null || canvas == null ||
                                bitmapSize.width > imageBitmap.width || bitmapSize.height > imageBitmap.height ||
                                !configMatches
                            ) {
                                // A new bitmap fits this draw exactly; a reused one may be larger,
                                // so only the bitmapSize region is cleared and drawn, and
                                // CachedBorderDraw is told that size.
                                imageBitmap = ImageBitmap(bitmapSize.width, bitmapSize.height, config)
                                cache.imageBitmap = imageBitmap
                                canvas = AndroidCanvas()
                                canvas.internalCanvas = Canvas(BitmapConversions.asAndroidBitmap(imageBitmap))
                                cache.canvas = canvas
                            }
                            var drawScope = cache.canvasDrawScope
                            if (drawScope == null) {
                                drawScope = CanvasDrawScope()
                                cache.canvasDrawScope = drawScope
                            }
                            val drawSize = bitmapSize.toSize()
                            val layoutDirection = cacheScope.cacheParams.layoutDirection
                            val drawParams = drawScope.drawParams
                            // The draw scope is shared through the cache, so its density, layout
                            // direction, canvas and size are saved here and put back after
                            // drawing, leaving the scope as it was found.
                            val previousDensity = drawParams.density
                            val previousLayoutDirection = drawParams.layoutDirection
                            val previousCanvas = drawParams.canvas
                            val previousSize = drawParams.size
                            drawParams.density = cacheScope
                            drawParams.layoutDirection = layoutDirection
                            drawParams.canvas = canvas
                            drawParams.size = drawSize
                            canvas.save()
                            // Clears the bitmap region of anything left from an earlier draw
                            // before painting into it.
                            drawScope.drawRect(Color.Black, size = drawSize, blendMode = BlendMode.Clear)
                            val drawContext = drawScope.drawContext
                            // Shifts drawing so the top-left of the path bounds maps to the bitmap
                            // origin; the outer finally undoes the shift even if drawing throws.
                            drawContext.transform.translate(-left, -top)
                            try {
                                // The stroke is twice the border width because it is centered on
                                // the path; clearing the outside half next leaves strokeWidth
                                // inside the shape.
                                drawScope.drawPath(outline.path, brush, style = Stroke(width = doubleStroke))
                                // Grow the cut-out path by one pixel in each direction
                                val scaleX = (drawScope.size.width + 1) / drawScope.size.width
                                val scaleY = (drawScope.size.height + 1) / drawScope.size.height
                                // Scaling is about the scope center; for a 100 by 50 scope, scaleX
                                // is 1.01 and scaleY is 1.02.
                                val pivot = drawScope.center
                                val contextSize = drawContext.size
                                drawContext.canvas.save()
                                try {
                                    drawContext.transform.scale(scaleX, scaleY, pivot)
                                    drawScope.drawPath(borderPath, brush, blendMode = BlendMode.Clear)
                                } finally {
                                    drawContext.canvas.restore()
                                    // Restoring the canvas does not bring back the context size,
                                    // so it is set back explicitly.
                                    drawContext.size = contextSize
                                }
                            } finally {
                                drawContext.transform.translate(left, top)
                            }
                            canvas.restore()
                            drawParams.density = previousDensity
                            drawParams.layoutDirection = previousLayoutDirection
                            drawParams.canvas = previousCanvas
                            drawParams.size = previousSize
                            // Readies the filled bitmap, then publishes it through the Ref to
                            // CachedBorderDraw, which also gets the bounds, size and tint filter.
                            imageBitmap.prepareToDraw()
                            cachedBitmap.element = imageBitmap
                            drawResult = cacheScope.onDrawWithContent(
                                CachedBorderDraw(pathBounds, cachedBitmap, bitmapSize, colorFilter)
                            )
                        }
                    } else if (outline is RoundedOutline) {
                        val brush = node.brush
                        val roundRect = outline.roundRect
                        // A simple round rect, with one radius for every corner, is stroked using
                        // the top-left radius; other rounded shapes use a path that
                        // createRoundRectPath builds into the cached borderPath.
                        if (roundRect.isSimple) {
                            val cornerRadius = roundRect.topLeftCornerRadius
                            val stroke = Stroke(width = strokeWidth)
                            drawResult = cacheScope.onDrawWithContent(
                                RoundRectBorderDraw(
                                    fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke
                                )
                            )
                        } else {
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val cache = node.borderCache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = Path()
                                cache.borderPath = borderPath
                            }
                            val roundRectPath = createRoundRectPath(borderPath, roundRect, strokeWidth, fillArea)
                            drawResult = cacheScope.onDrawWithContent(Callbacks(1, roundRectPath, brush))
                        }
                    } else {
                        // Only a rectangle outline can remain here; any other outline kind is
                        // treated as an unreachable branch.
                        if (outline !is RectangleOutline) {
                            throw IllegalBranchException()
                        }
                        drawResult = drawRectBorder(cacheScope, node.brush, topLeft, borderSize, fillArea, strokeWidth)
                    }
                } else {
                    drawResult = drawContentWithoutBorder(cacheScope)
                }
                return drawResult
            }
            4 -> {
                // Sets the shared flag and returns false. While the flag is still unset, a null
                // arg throws; once it is set, a null arg is accepted.
                val event = arg as ScrollNode?
                val ref = target as Ref.BooleanRef
                if (!ref.element) {
                    if (event == null) {
                        throw NullPointerException("null cannot be cast to non-null type androidx.compose.foundation.gestures.ScrollableContainerNode")
                    }
                }
                ref.element = true
                return java.lang.Boolean.FALSE
            }
            5 -> {
                val state = arg as SessionEvent?
                val svc = target as InsetsImpl
                // A SessionStart launches a PurchaseSyncJob and a SessionUpdate an
                // ActionCoroutine, both in the service's scope; null or any other event launches
                // nothing.
                if (state == SessionStart) {
                    val req = PurchaseSyncJob(svc, null)
                    svc.scope.launch(block = req)
                } else if (state == SessionUpdate) {
                    val req = ActionCoroutine(svc, null)
                    svc.scope.launch(block = req)
                }
                return Unit
            }
            6 -> {
                val dispatcher = arg as EventDispatcher
                // target is the InAppProductDetails given to the secondary constructor; arg is the
                // dispatcher that receives the event.
                dispatcher.dispatch(ProductLoadedEvent(target as InAppProductDetails, null))
                return Unit
            }
            7 -> {
                val task = arg as BaseTask
                UidRequestActivity.companionMarker
                val act = target as UidRequestActivity
                // Finishes the activity, then fails the deferred registered under its request code
                // with a CancelledException, so the coroutine awaiting it resumes with that error.
                act.finish()
                val handler = act.getRequestActivitiesHandler()
                val rc = act.requestCode
                val arr: SparseArray<*> = handler.pendingRequests
                val pending = arr.get(rc) as CompletableDeferred<*>?
                if (pending != null) {
                    // The entry is removed before completion, so a repeat call finds nothing and
                    // completes nothing a second time.
                    arr.remove(rc)
                    val cancelErr = CancelledException("Activity cancelled by user")
                    pending.completeExceptionally(cancelErr)
                }
                return Unit
            }
            8 -> {
                val factory = target as PurchaseDbHelper
                val conn = arg as DbConnection
                // Reads every row of purchases into Purchase objects. Column indexes are resolved
                // once by name, and a missing column throws before any row is read.
                val stmt = conn.prepare("SELECT * FROM purchases")
                val result = ArrayList<Purchase>()
                try {
                    val idIdx = StatementUtil.getColumnIndexOrThrow(stmt, "id")
                    val packageIdx = StatementUtil.getColumnIndexOrThrow(stmt, "pId")
                    val tIdx = StatementUtil.getColumnIndexOrThrow(stmt, "tId")
                    val tChannelIdx = StatementUtil.getColumnIndexOrThrow(stmt, "t")
                    val pChannelIdx = StatementUtil.getColumnIndexOrThrow(stmt, "p")
                    val prIdx = StatementUtil.getColumnIndexOrThrow(stmt, "prS")
                    val vIdx = StatementUtil.getColumnIndexOrThrow(stmt, "vS")
                    val vdIdx = StatementUtil.getColumnIndexOrThrow(stmt, "vD")
                    val ipIdx = StatementUtil.getColumnIndexOrThrow(stmt, "iP")
                    val cIdx = StatementUtil.getColumnIndexOrThrow(stmt, "c")
                    val ptIdx = StatementUtil.getColumnIndexOrThrow(stmt, "pT")
                    while (stmt.step()) {
                        val id = stmt.getLong(idIdx)
                        val pId = stmt.getText(packageIdx)
                        // Nullable columns are tested with isNull and mapped to null; id, pId and
                        // t are read as non-null values.
                        val tId = if (stmt.isNull(tIdx)) null else stmt.getText(tIdx)
                        val t = stmt.getText(tChannelIdx)
                        val p = if (stmt.isNull(pChannelIdx)) null else stmt.getText(pChannelIdx)
                        // The integer state columns go through the helper's converters; iP is true
                        // for any non-zero stored value.
                        val prS = factory.converters.toProcessingState(stmt.getLong(prIdx).toInt())
                        val vS = factory.converters.toVerificationState(stmt.getLong(vIdx).toInt())
                        val vD = factory.converters.toVerificationData(if (stmt.isNull(vdIdx)) null else stmt.getText(vdIdx))
                        val iP = stmt.getLong(ipIdx).toInt() != 0
                        val c = if (stmt.isNull(cIdx)) null else stmt.getText(cIdx)
                        val pT = if (stmt.isNull(ptIdx)) null else stmt.getText(ptIdx)
                        result.add(Purchase(id, pId, tId, t, p, prS, vS, vD, iP, c, pT))
                    }
                    // An empty table yields an empty list; the finally block closes the statement
                    // whether reading returns or throws.
                    return result
                } finally {
                    stmt.close()
                }
            }
            9 -> {
                val event = arg as InsetsConsumer
                val ref = target as InsetsConsumer
                // Copies the insets that arg provides into target's ancestorInsets and returns
                // false.
                ref.ancestorInsets = event.providedInsets
                return java.lang.Boolean.FALSE
            }
            10 -> {
                val worker = target as Ref.IntRef
                val mid = arg as EngineKey
                // Joins the counter and the key id with a colon and then increments the counter,
                // e.g. counter 3 and id 7 give "3:7" and leave the counter at 4; a key that is not
                // an EngineKeyImpl throws.
                return "${worker.element++}:${(mid as EngineKeyImpl).id}"
            }
            11 -> {
                val cfgId = arg as Int
                val svc = target as ProviderHolder
                // Makes a new ProviderEntry for the holder and the given id on every call; nothing
                // is cached.
                return ProviderEntry(svc, cfgId)
            }
            12 -> {
                val throwable = arg as Throwable?
                if (throwable != null) {
                    ((target as CompletableOwner).deferred.getCompleted() as ProviderResource).release()
                }
                return Unit
            }
            13 -> {
                val err = arg as Throwable?
                CancellationFactory.cancel(target as CoroutineScope, err)
                return Unit
            }
            14 -> {
                // Cancels every scope even when some of the cancels throw; the first error is
                // rethrown after the loop, with later ones attached as suppressed.
                var firstErr: Throwable? = null
                val err = arg as Throwable?
                @Suppress("UNCHECKED_CAST")
                val arr = target as Array<CoroutineScope>
                var i = 0
                val lim = arr.size
                while (i < lim) {
                    val sc = arr[i]
                    i++
                    try {
                        CancellationFactory.cancel(sc, err)
                    } catch (e: Throwable) {
                        if (firstErr == null) firstErr = e else firstErr.addSuppressed(e)
                    }
                }
                if (firstErr != null) {
                    throw firstErr
                }
                return Unit
            }
            15 -> {
                val evt = arg as StorageLifecycleEvent?
                val owner = target as ScopeHolderOwner
                // A null event does nothing. Otherwise ordinal 0 offers Step 2 to the host's
                // queue, 2 resumes, 3 pauses and posts Step 3, and other ordinals do nothing.
                if (evt != null) {
                    val ordinal = evt.ordinal
                    val host = owner.host as DisplayHost
                    if (ordinal != 0) {
                        val displayState = owner.displayState
                        val key = owner.adUnit
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                Objects.toString(key)
                                displayState.transitionTo(ContainerDisplayStates.PAUSE)
                                (host as ScopeHolder).post(Step(owner, 3))
                            }
                        } else if (displayState.isSuspended()) {
                            Objects.toString(key)
                        } else if (displayState.transitionTo(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                            Objects.toString(key)
                        } else {
                            // The result of offer is handed to SendResults.verify rather than
                            // dropped.
                            SendResults.verify((host as ScopeHolder).queue.offer(Step(owner, 0)))
                        }
                    } else {
                        SendResults.verify((host as ScopeHolder).queue.offer(Step(owner, 2)))
                    }
                }
                return null
            }
            16 -> {
                val cfgId = arg as String
                @Suppress("UNCHECKED_CAST")
                (target as CompletableDeferred<Boolean>).complete(java.lang.Boolean.FALSE)
                return null
            }
            17 -> {
                val id = arg as String?
                val loader = target as InterstitialManager
                // Completes the pending signal and clears it, so later calls find null and do
                // nothing until a new signal is set.
                val signal = loader.pendingResult
                if (signal != null) {
                    signal.complete(Unit)
                    loader.pendingResult = null
                }
                return null
            }
            18 -> {
                val svc = arg as DrawCloseable
                // Marks arg inactive, then invalidates target, and closes arg last.
                DrawUtil.setActive(svc, false)
                (target as ListenerAdapter).invalidate()
                svc.close()
                return Unit
            }
            19 -> {
                val svc = arg as DrawCloseable
                // Same order as kind 18, with an UpdateTarget as target.
                DrawUtil.setActive(svc, false)
                (target as UpdateTarget).invalidate()
                svc.close()
                return Unit
            }
            20 -> {
                val value = arg as SessionEvent?
                if (value is SessionUpdate) {
                    EngineDefaults.instance
                    val runner = target as EngineBridge
                    val svc = runner.config
                    val callback = ScopeInitializer(5)
                    runner.sendMessage("NativeInterface", "_OnFreshGridDataDownload", svc.load("FreshGridData", callback) as String)
                }
                return Unit
            }
            21 -> {
                var holder = arg as SpanHolder
                val existing = holder.item
                val linkStyles = target as LinkStyles
                // A TextB without styles returns at once with linkStyles set, and a TextA without
                // styles gets the same copy; any other span, or one that already has styles, is
                // returned unchanged.
                if (existing is SpanState.TextB && existing.styles == null) {
                    return holder.copy(item = existing.copy(styles = linkStyles))
                }
                if (existing is SpanState.TextA && existing.styles == null) {
                    holder = holder.copy(item = existing.copy(styles = linkStyles))
                }
                return holder
            }
            22 -> {
                // Forwards the list to ListUpdater.onListChanged for the target updater.
                ListUpdater.onListChanged(target as ListUpdater, arg as List<*>)
                return Unit
            }
            23 -> {
                val err = arg as Throwable?
                ((target as Lazy<*>).value as RandomAccessFile).close()
                return Unit
            }
            24 -> {
                val snapshot = arg as ListenerEntry
                val flags = ArrayList<Any>()
                // Maps each preference by ordinal to its ConsentFlag value, keeping order and
                // duplicates; an ordinal above 2 throws before the listener is called, and an
                // empty list sends an empty list.
                for (flag in target as List<*>) {
                    val name = (flag as ConsentPreference).ordinal
                    val v = when (name) {
                        0 -> ConsentFlag.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
                        1 -> ConsentFlag.OVERALL_AGE_LIMIT_PASSED_VALUE
                        2 -> ConsentFlag.SYSTEM_CONSENT_ENABLED_VALUE
                        else -> throw IllegalBranchException()
                    }
                    flags.add(v)
                }
                snapshot.listener.onChanged(flags)
                return Unit
            }
            25 -> {
                val id = arg as String?
                val mgr = target as PromoNewsManager
                val listener = mgr.newsController
                // Before the controller is initialized, only refreshPending is set; once it is
                // initialized, the flag is cleared and a PreloadTask runs on the background
                // executor.
                if (listener.initialized) {
                    listener.refreshPending = false
                    val store = listener.dataStore
                    val exec = ExecutorHolder.background
                    exec.execute(PreloadTask(store, 2))
                } else {
                    listener.refreshPending = true
                }
                return Unit
            }
            26 -> {
                val code = arg as Int
                // Passes the status code to the splash activity's onStatusChanged.
                BaseSplashActivity.onStatusChanged(target as BaseSplashActivity, code)
                return Unit
            }
            27 -> {
                val slug = arg as String
                PlaylistFragment.companionMarker
                val frag = target as PlaylistFragment
                frag.component() as GalleryComponent
                // Records the click against the playlist id from the fragment arguments, marks the
                // Playlist to Player screen transition, then navigates to the player with the
                // slug.
                GalleryInjection.analytics().trackClick(
                    (frag.argsLazy.value as PlaylistFragmentArgs).playlistId,
                    AnalyticsScreen.Playlist
                )
                frag.screenTracker().transition(GalleryScreen.Playlist, GalleryScreen.Player)
                val navController = FragmentNav.navController(frag)
                NavActions.navigate(navController, NavPlaylistToPlayerAction(slug))
                return Unit
            }
            28 -> {
                val fn = target as RecomposerEffect
                // Records arg as a read made by the effect.
                fn.recordRead(arg)
                return Unit
            }
            else -> {
                val rec = target as RecomposerImpl
                val thr = arg as Throwable?
                val cause = CancellationException("Recomposer effect job completed", thr)
                val held = rec.stateLock
                // Under stateLock, a running runner job moves the state to ShuttingDown, is
                // cancelled and gets a completion handler built from rec and thr; without a job,
                // the cause is stored and the state goes straight to ShutDown.
                synchronized(held) {
                    val childJob = rec.runnerJob
                    if (childJob != null) {
                        val changes = rec.state
                        changes.value = RecomposerState.ShuttingDown
                        childJob.cancel(cause)
                        // The stored continuation is cleared here without being resumed.
                        rec.workContinuation = null
                        childJob.invokeOnCompletion(Callbacks(25, rec, thr))
                    } else {
                        rec.closeCause = cause
                        val changes = rec.state
                        changes.value = RecomposerState.ShutDown
                    }
                }
                return Unit
            }
        }
    }
}
