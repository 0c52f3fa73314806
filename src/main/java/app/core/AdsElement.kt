package app.core

import player.MediaItem
import player.Player
import player.PlayerImpl
import player.Timeline
import player.TimelineWindow

import tooling.SourceInfoVisitor

import collect.Lists

import animation.AnimatableValue

import keyframes.Keyframe

import pool.IxbeNiaGridAd

import dramerex.BaseAd
import dramerex.DefaultFlagValueProvider
import dramerex.FlagValueProvider
import dramerex.InternalAd
import dramerex.JsContext
import dramerex.JsContextModifier
import dramerex.Reporter
import dramerex.ShowCallback

import android.content.Context
import android.os.Bundle

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzae
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzhz
import com.google.android.gms.measurement.internal.zzic

import io.bidmachine.AdProcessCallback

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays

import adprocess.AdProcessListener

import failure.LoadError

import adform.AdForm
import adform.AdFormListener

import loading.Loader
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.LoaderSource
import loading.SimpleLoader

import adapi.AdController
import adapi.ResponseInfo

import overlay.OverlayCallback

import media.MediaPlayer
import media.MediaTimeline
import media.MediaWindow

import mediaplayer.MediaPlayerImpl

import mediautil.MediaUtil

import slot.GroupKey
import slot.GroupSourceInfo

import composer.Composer

import trace.TraceRecord

import adselement.AdsElementManager

import logging.Logger2

import ads.model2.ErrorMessage

import convert.Converter

import util.Util

/**
 * Shared base whose behaviour is selected by [kind]; [target] holds the object the selected
 * behaviour works on.
 */
abstract class AdsElement : MeasurementProvider, Player, SourceInfoVisitor, AdProcessListener, AnimatableValue,
    AdFormListener, LoaderFactory, AdController, OverlayCallback, MediaPlayer {

    /**
     * kind picks which branch each method takes, and target's runtime type must match it: 9 a
     * deque of IxbeNiaGridAd, 15 a list of records, 17 a MediaWindow, 3 a zzic, 12 an InternalAd,
     * 13 a modifier map, 14 a flag provider, 16 an AdProcessCallback. A mismatch only fails as a
     * ClassCastException when the method runs.
     */
    val kind: Int
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Any kind not listed here, including 1, gets a TimelineWindow. The kind-1 player branches
        // cast target to that type, while kind 17 supplies the MediaWindow that the other branches
        // expect.
        when (kind) {
            9 -> {
                val hexChars = Util.HEX_CHARS
                // 20 is only the deque's starting capacity, and ArrayDeque still grows past it.
                // The real cap is the size check in enqueue.
                target = ArrayDeque<IxbeNiaGridAd>(20)
            }

            15 -> target = ArrayList<Any?>()
            17 -> target = MediaWindow()
            else -> target = TimelineWindow()
        }
    }

    constructor(flagValueProvider: FlagValueProvider) {
        kind = 14
        target = flagValueProvider
    }

    constructor(internalAd: InternalAd) {
        kind = 12
        target = internalAd
    }

    constructor(service: zzic?) {
        kind = 3
        // A null service throws NullPointerException here, so a kind-3 element never holds a null
        // target.
        Preconditions.checkNotNull(service)
        target = service
    }

    constructor(adProcessCallback: AdProcessCallback) {
        kind = 16
        target = adProcessCallback
    }

    /**
     * Nothing checks the pairing here, so the caller must pass a target whose type fits the
     * methods that kind reaches.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(modifiers: Map<String, JsContextModifier>) {
        kind = 13
        target = modifiers
    }

    /**
     * Kind 1 treats this as a PlayerImpl, and every other kind treats it as a MediaPlayerImpl. A
     * subclass that is neither throws ClassCastException.
     */
    open fun isCommandAvailable(command: Int): Boolean {
        return when (kind) {
            1 -> {
                val player = this as PlayerImpl
                player.verifyApplicationThread()
                player.availableCommands.flags.flags.get(command)
            }

            else -> {
                val player = this as MediaPlayerImpl
                player.verifyApplicationThread()
                player.availableCommands.flags.flags.get(command)
            }
        }
    }

    open fun isSeekable(): Boolean {
        return when (kind) {
            1 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                // The empty check short-circuits, so getWindow is never asked for an index in an
                // empty timeline. The window held in target is passed on every query instead of a
                // new one.
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as TimelineWindow, 0L).isSeekable
            }

            else -> {
                val player = this as MediaPlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as MediaWindow, 0L).isSeekable
            }
        }
    }

    open fun isCurrentWindowLive(): Boolean {
        return when (kind) {
            1 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as TimelineWindow, 0L).isLive()
            }

            else -> {
                val player = this as MediaPlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as MediaWindow, 0L).isLive()
            }
        }
    }

    open fun isCurrentWindowDynamic(): Boolean {
        return when (kind) {
            1 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as TimelineWindow, 0L).isDynamic
            }

            else -> {
                val player = this as MediaPlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.getCurrentMediaItemIndex(), target as MediaWindow, 0L).isDynamic
            }
        }
    }

    override fun createLoader(req: LoaderRegistry): Loader {
        // req is ignored, and target must be a LoaderSource.
        return SimpleLoader(target as LoaderSource)
    }

    open fun enqueue(key: IxbeNiaGridAd) {
        val pool = target as ArrayDeque<IxbeNiaGridAd>
        // Keys offered while the pool already holds 20 are dropped without notice.
        if (pool.size < 20) {
            pool.offer(key)
        }
    }

    open fun onProcessExpired() {
        (target as AdProcessCallback).processExpired()
    }

    open fun onProcessLoadFail(error: LoadError) {
        (target as AdProcessCallback).processLoadFail(error)
    }

    abstract fun handleCommand(command: String)

    abstract fun reset()

    open fun onChildPrepared(
        i: Int,
        o: Any?,
        c: GroupSourceInfo,
        o1: Any?
    ) {
        // Only a value equal to Composer.EMPTY is recorded. Anything else returns without touching
        // the record list.
        if (o != Composer.EMPTY) {
            return
        }
        addRecord(i, c, null)
    }

    abstract fun seekInternal(
        positionMs: Long,
        windowIndex: Int,
        fromUser: Boolean
    )

    open fun seekToNext() {
        when (kind) {
            1 -> {
                val player = this as PlayerImpl
                if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.getCurrentTimeline()
                    // -1 means there is no next item. The index is then computed a second time
                    // from a fresh timeline before any seek.
                    val nextWindowIndex = if (timeline.isEmpty()) -1 else {
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()

                        // Repeat-one navigates like repeat-off.
                        val repeatMode = if (player.repeatMode == 1) 0 else player.repeatMode
                        player.verifyApplicationThread()
                        timeline.getNextWindowIndex(
                            /* windowIndex = */ currentWindowIndex,
                            /* repeatMode = */ repeatMode,
                            /* shuffleModeEnabled = */ player.shuffleModeEnabled
                        )
                    }
                    if (nextWindowIndex != -1) {
                        val timeline2 = player.getCurrentTimeline()
                        val nextWindowIndex2 = if (timeline2.isEmpty()) -1 else {
                            val currentWindowIndex2 = player.getCurrentMediaItemIndex()
                            player.verifyApplicationThread()

                            // Repeat-one navigates like repeat-off.
                            val repeatMode2 = if (player.repeatMode == 1) 0 else player.repeatMode
                            player.verifyApplicationThread()
                            timeline2.getNextWindowIndex(
                                /* windowIndex = */ currentWindowIndex2,
                                /* repeatMode = */ repeatMode2,
                                /* shuffleModeEnabled = */ player.shuffleModeEnabled
                            )
                        }
                        if (nextWindowIndex2 != -1) {
                            // If the next index equals the current one, the current item is sought
                            // with fromUser true. A different item is sought with false.
                            if (nextWindowIndex2 == player.getCurrentMediaItemIndex()) {
                                player.verifyApplicationThread()
                                player.seekTo(
                                    TIME_UNSET,
                                    /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                    /* fromUser = */ true
                                )
                            } else {
                                player.verifyApplicationThread()
                                player.seekTo(TIME_UNSET, nextWindowIndex2, false)
                            }
                        }
                    } else if (isCurrentWindowLive() && isSeekable()) {
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()
                        player.seekTo(TIME_UNSET, currentWindowIndex, false)
                    }
                }
            }

            else -> {
                // This branch seeks through seekInternal. Every path that does not seek calls
                // updateTimeline instead.
                val player = this as MediaPlayerImpl
                if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.getCurrentTimeline()
                    val nextWindowIndex = if (timeline.isEmpty()) -1 else {
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()

                        // Repeat-one navigates like repeat-off.
                        val repeatMode = if (player.repeatMode == 1) 0 else player.repeatMode
                        player.verifyApplicationThread()
                        timeline.getNextWindowIndex(
                            /* windowIndex = */ currentWindowIndex,
                            /* repeatMode = */ repeatMode,
                            /* shuffleModeEnabled = */ player.shuffleModeEnabled
                        )
                    }
                    if (nextWindowIndex != -1) {
                        val timeline2 = player.getCurrentTimeline()
                        val nextWindowIndex2 = if (timeline2.isEmpty()) -1 else {
                            val currentWindowIndex2 = player.getCurrentMediaItemIndex()
                            player.verifyApplicationThread()

                            // Repeat-one navigates like repeat-off.
                            val repeatMode2 = if (player.repeatMode == 1) 0 else player.repeatMode
                            player.verifyApplicationThread()
                            timeline2.getNextWindowIndex(
                                /* windowIndex = */ currentWindowIndex2,
                                /* repeatMode = */ repeatMode2,
                                /* shuffleModeEnabled = */ player.shuffleModeEnabled
                            )
                        }
                        if (nextWindowIndex2 == -1) {
                            updateTimeline()
                        } else {
                            if (nextWindowIndex2 == player.getCurrentMediaItemIndex()) {
                                seekInternal(
                                    TIME_UNSET,
                                    /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                    /* fromUser = */ true
                                )
                            } else {
                                seekInternal(TIME_UNSET, nextWindowIndex2, false)
                            }
                        }
                    } else if (isCurrentWindowLive() && isSeekable()) {
                        seekInternal(TIME_UNSET, player.getCurrentMediaItemIndex(), false)
                    } else {
                        updateTimeline()
                    }
                } else {
                    updateTimeline()
                }
            }
        }
    }

    /**
     * The new position is clamped to [0, duration]. For example, 9000 + 5000 with a duration of
     * 10000 gives 10000, and 2000 − 5000 gives 0. If the duration is TIME_UNSET, only the lower
     * bound applies.
     */
    open fun seekRelative(i: Int, offsetMs: Long) {
        val player = this as MediaPlayerImpl
        val positionMs = player.getCurrentPosition() + offsetMs
        val durationMs = player.getDuration()
        seekInternal(
            Math.max(if (durationMs != TIME_UNSET) Math.min(positionMs, durationMs) else positionMs, 0L),
            /* windowIndex = */ player.getCurrentMediaItemIndex(),
            false
        )
    }

    /**
     * durationMs is added to the current position as an offset. It is clamped the same way as in
     * seekRelative, then sought directly on the player.
     */
    open fun fastForward(durationMs: Long) {
        val player = this as PlayerImpl
        val positionMs = player.getCurrentPosition() + durationMs
        val contentDurationMs = player.getDuration()
        val clampedPositionMs = Math.max(
            if (contentDurationMs != TIME_UNSET) Math.min(positionMs, contentDurationMs) else positionMs,
            0L
        )
        val currentWindowIndex = player.getCurrentMediaItemIndex()
        player.verifyApplicationThread()
        player.seekTo(clampedPositionMs, currentWindowIndex, false)
    }

    /**
     * For a live window that is not dynamic, this only moves to the previous item and never
     * restarts the current one. Otherwise it goes to the previous item when one exists and the
     * position is within the threshold, and it restarts at 0 in every other case.
     */
    open fun seekToPrevious() {
        when (kind) {
            1 -> {
                val player = this as PlayerImpl
                if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.getCurrentTimeline()
                    val previousWindowIndex = if (timeline.isEmpty()) -1 else {
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()

                        // Repeat-one navigates like repeat-off.
                        val repeatMode = if (player.repeatMode == 1) 0 else player.repeatMode
                        player.verifyApplicationThread()
                        timeline.getPreviousWindowIndex(
                            /* windowIndex = */ currentWindowIndex,
                            /* repeatMode = */ repeatMode,
                            /* shuffleModeEnabled = */ player.shuffleModeEnabled
                        )
                    }
                    val hasPrevious = previousWindowIndex != -1
                    if (isCurrentWindowLive() && !isCurrentWindowDynamic()) {
                        if (hasPrevious) {
                            val timeline2 = player.getCurrentTimeline()
                            val previousWindowIndex2 = if (timeline2.isEmpty()) -1 else {
                                val currentWindowIndex2 = player.getCurrentMediaItemIndex()
                                player.verifyApplicationThread()

                                // Repeat-one navigates like repeat-off.
                                val repeatMode2 = if (player.repeatMode == 1) 0 else player.repeatMode
                                player.verifyApplicationThread()
                                timeline2.getPreviousWindowIndex(
                                    /* windowIndex = */ currentWindowIndex2,
                                    /* repeatMode = */ repeatMode2,
                                    /* shuffleModeEnabled = */ player.shuffleModeEnabled
                                )
                            }
                            if (previousWindowIndex2 != -1) {
                                if (previousWindowIndex2 == player.getCurrentMediaItemIndex()) {
                                    player.verifyApplicationThread()
                                    player.seekTo(
                                        TIME_UNSET,
                                        /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                        /* fromUser = */ true
                                    )
                                } else {
                                    player.verifyApplicationThread()
                                    player.seekTo(TIME_UNSET, previousWindowIndex2, false)
                                }
                            }
                        }
                    } else {
                        if (hasPrevious) {
                            val currentPositionMs = player.getCurrentPosition()
                            player.verifyApplicationThread()
                            // The threshold is a fixed 3000 ms. At 2500 ms with a previous item,
                            // it moves to that item; at 4000 ms, it seeks to 0 in the current
                            // item.
                            if (currentPositionMs <= 3000L) {
                                val timeline3 = player.getCurrentTimeline()
                                val previousWindowIndex3 = if (timeline3.isEmpty()) -1 else {
                                    val currentWindowIndex3 = player.getCurrentMediaItemIndex()
                                    player.verifyApplicationThread()

                                    // Repeat-one navigates like repeat-off.
                                    val repeatMode3 = if (player.repeatMode == 1) 0 else player.repeatMode
                                    player.verifyApplicationThread()
                                    timeline3.getPreviousWindowIndex(
                                        /* windowIndex = */ currentWindowIndex3,
                                        /* repeatMode = */ repeatMode3,
                                        /* shuffleModeEnabled = */ player.shuffleModeEnabled
                                    )
                                }
                                // The previous item can vanish between the two lookups, and then
                                // nothing is sought.
                                if (previousWindowIndex3 == -1) {
                                    return
                                }
                                if (previousWindowIndex3 == player.getCurrentMediaItemIndex()) {
                                    player.verifyApplicationThread()
                                    player.seekTo(
                                        TIME_UNSET,
                                        /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                        /* fromUser = */ true
                                    )
                                    return
                                }
                                player.verifyApplicationThread()
                                player.seekTo(TIME_UNSET, previousWindowIndex3, false)
                                return
                            }
                        }
                        // This is reached with no previous item, or past the threshold. It
                        // restarts the current item at 0.
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()
                        player.seekTo(0L, currentWindowIndex, false)
                    }
                }
            }

            else -> {
                val player = this as MediaPlayerImpl
                if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.getCurrentTimeline()
                    val hasPreviousWindow = if (timeline.isEmpty()) -1 else {
                        val currentWindowIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()

                        // Repeat-one navigates like repeat-off.
                        val repeatMode = if (player.repeatMode == 1) 0 else player.repeatMode
                        player.verifyApplicationThread()
                        timeline.getPreviousWindowIndex(
                            /* windowIndex = */ currentWindowIndex,
                            /* repeatMode = */ repeatMode,
                            /* shuffleModeEnabled = */ player.shuffleModeEnabled
                        )
                    }
                    val hasPrevious = hasPreviousWindow != -1
                    if (isCurrentWindowLive() && !isCurrentWindowDynamic()) {
                        if (hasPrevious) {
                            val timeline2 = player.getCurrentTimeline()
                            val hasPreviousWindow2 = if (timeline2.isEmpty()) -1 else {
                                val currentWindowIndex2 = player.getCurrentMediaItemIndex()
                                player.verifyApplicationThread()

                                // Repeat-one navigates like repeat-off.
                                val repeatMode2 = if (player.repeatMode == 1) 0 else player.repeatMode
                                player.verifyApplicationThread()
                                timeline2.getPreviousWindowIndex(
                                    /* windowIndex = */ currentWindowIndex2,
                                    /* repeatMode = */ repeatMode2,
                                    /* shuffleModeEnabled = */ player.shuffleModeEnabled
                                )
                            }
                            if (hasPreviousWindow2 == -1) {
                                updateTimeline()
                            } else if (hasPreviousWindow2 == player.getCurrentMediaItemIndex()) {
                                seekInternal(
                                    TIME_UNSET,
                                    /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                    /* fromUser = */ true
                                )
                            } else {
                                seekInternal(TIME_UNSET, hasPreviousWindow2, false)
                            }
                        } else {
                            updateTimeline()
                        }
                    } else {
                        if (hasPrevious) {
                            val currentPositionMs = player.getCurrentPosition()
                            player.verifyApplicationThread()
                            // This branch reads the threshold from the player rather than using
                            // the fixed 3000 ms.
                            if (currentPositionMs <= player.maxSeekToPreviousPositionMs) {
                                val timeline3 = player.getCurrentTimeline()
                                val previousWindowIndex = if (timeline3.isEmpty()) -1 else {
                                    val currentWindowIndex3 = player.getCurrentMediaItemIndex()
                                    player.verifyApplicationThread()

                                    // Repeat-one navigates like repeat-off.
                                    val repeatMode3 = if (player.repeatMode == 1) 0 else player.repeatMode
                                    player.verifyApplicationThread()
                                    timeline3.getPreviousWindowIndex(
                                        /* windowIndex = */ currentWindowIndex3,
                                        /* repeatMode = */ repeatMode3,
                                        /* shuffleModeEnabled = */ player.shuffleModeEnabled
                                    )
                                }
                                if (previousWindowIndex == -1) {
                                    updateTimeline()
                                    return
                                }
                                if (previousWindowIndex == player.getCurrentMediaItemIndex()) {
                                    seekInternal(
                                        TIME_UNSET,
                                        /* windowIndex = */ player.getCurrentMediaItemIndex(),
                                        /* fromUser = */ true
                                    )
                                    return
                                }
                                seekInternal(TIME_UNSET, previousWindowIndex, false)
                                return
                            }
                        }
                        seekInternal(0L, player.getCurrentMediaItemIndex(), false)
                    }
                } else {
                    updateTimeline()
                }
            }
        }
    }

    open fun setMediaItem(mediaItem: MediaItem) {
        // The single item is wrapped in a list so it goes through the same per-item conversion as
        // a batch. setMediaSources then receives exactly one source.
        val items = Lists.of(mediaItem)
        val player = this as PlayerImpl
        player.verifyApplicationThread()
        val sources = ArrayList<Any?>()
        for (i in 0 until items.length) {
            val item = items[i] as MediaItem
            sources.add(player.mediaSourceFactory.createMediaSource(item))
        }
        player.setMediaSources(sources)
    }

    abstract fun sourceInfoOf(key: GroupKey): GroupSourceInfo

    /**
     * A GroupKey is resolved through sourceInfoOf, and a GroupSourceInfo is returned as is.
     * Anything else, null included, throws IllegalStateException.
     */
    open fun toSourceInfo(o: Any?): GroupSourceInfo {
        if (o is GroupKey) {
            return sourceInfoOf(o)
        }
        if (o !is GroupSourceInfo) {
            throw IllegalStateException("Unexpected child source info $o")
        }
        return o
    }

    open fun detachAdapter() {
        // Valid only for a kind-3 element, whose target is the zzic passed to the constructor.
        val service = (target as zzic).g
        zzic.i(service)
        service.W()
    }

    fun getAd(): BaseAd {
        return target as InternalAd
    }

    /**
     * Modifiers run one after another in the map's iteration order against the same context, and a
     * null context is passed through unchanged.
     */
    suspend fun applyModifiers(
        context: JsContext?,
    ) {
        for ((key, value) in target as Map<String, JsContextModifier>) {
            val logger = Reporter.defaultLogger
            Reporter.debug("Configuring JsContext with modifier [$key]")
            value.apply(context)
        }
    }

    fun getFlagValue(o: Any?, s: String?, converter: Converter): Any? {
        // o is the fallback, returned when the provider yields null. target must be a
        // DefaultFlagValueProvider, not just any FlagValueProvider.
        return (target as DefaultFlagValueProvider).getValue(s, converter) ?: o
    }

    override fun onAdFormLoaded(adForm: AdForm) {
        val manager = target as AdsElementManager
        Logger2.d(AdsElementManager.getTag(manager), "AdsElement ($adForm) - onAdFormLoaded")
        // Only loaded and failed-to-load forms leave the pending set. Shown, expired and
        // failed-to-show callbacks only log, so those forms stay pending.
        AdsElementManager.getPendingForms(manager).remove(adForm)
    }

    override fun destroy() {
        // This needs a kind-12 target, and getResponseInfo below depends on the same cast.
        getAd().destroy()
    }

    /**
     * This always throws, as do the other measurement getters and getContext.
     */
    override fun getMeasurementService(): zzgu = throw NullPointerException()

    override fun getMeasurementHelper(): zzhz = throw NullPointerException()

    fun getResponseInfo(): ResponseInfo {
        return getAd().getResponseInfo()
    }

    override fun isStatic(): Boolean {
        val keyframes = target as List<*>
        // An empty list counts as static, and a single keyframe decides for itself. Two or more
        // keyframes always return false.
        return keyframes.isEmpty() || keyframes.size == 1 && (keyframes[0] as Keyframe).isStatic()
    }

    override fun getMeasurementEvent(): zzae = throw NullPointerException()

    override fun getContext(): Context = throw NullPointerException()

    override fun onAdFormShown(adForm: AdForm) {
        Logger2.d(AdsElementManager.getTag(target as AdsElementManager), "AdsElement ($adForm) - onAdFormShown")
    }

    override fun getClock(): Clock = throw NullPointerException()

    /**
     * The three show callbacks forward to target, which must be a ShowCallback.
     */
    override fun onDismissed(bundle: Bundle?) {
        (target as ShowCallback).onDismissed(bundle)
    }

    override fun onError(bundle: Bundle?) {
        (target as ShowCallback).onError(bundle)
    }

    override fun onShown(bundle: Bundle?) {
        (target as ShowCallback).onShown(bundle)
    }

    override fun onAdFormExpired(adForm: AdForm, reason: ErrorMessage?) {
        Logger2.d(AdsElementManager.getTag(target as AdsElementManager), "AdsElement ($adForm) - onAdFormExpired - $reason")
    }

    override fun onAdFormFailToLoad(adForm: AdForm, error: ErrorMessage) {
        val manager = target as AdsElementManager
        Logger2.d(AdsElementManager.getTag(manager), "AdsElement ($adForm) - onAdFormFailToLoad - $error")
        AdsElementManager.getPendingForms(manager).remove(adForm)
    }

    override fun toString(): String {
        return when (kind) {
            5 -> {
                val builder = StringBuilder()
                val values = target as List<*>
                // An empty list gives an empty string, and a list of 1 and 2 gives "values=[1,
                // 2]".
                if (!values.isEmpty()) {
                    builder.append("values=")
                    builder.append(Arrays.toString(values.toTypedArray()))
                }
                builder.toString()
            }

            else -> super.toString()
        }
    }

    open fun onAdFormFailToShow(adForm: AdForm, error: ErrorMessage) {
        Logger2.d(AdsElementManager.getTag(target as AdsElementManager), "AdsElement ($adForm) - onAdFormFailToShow - $error")
    }

    /**
     * This is a depth-first search for o below c. addRecord runs only after a nested call
     * succeeds, so the match is recorded first and each enclosing level after it, innermost to
     * outermost.
     */
    open fun findChildAt(
        i: Int,
        c: GroupSourceInfo,
        o: Any?,
    ): Boolean {
        val innerChildKeys = c.children()
        if (innerChildKeys == null) {
            if (!c.hasRange()) {
                // A leaf without a range always matches and is recorded under the caller's index
                // i, not under c.key().
                addRecord(i, c, null)
                return true
            } else {
                var current = c.start()
                val end = c.end()
                when (o is Int) {
                    true -> {
                        val roleIndex = o as Int
                        // With start 2 and end 5, indexes 2, 3 and 4 match. With start equal to
                        // end at 3, the isLeaf case lets only 3 match.
                        val isAttachedAtThisLevel = current <= roleIndex && roleIndex < end
                        val isLeaf = current == end
                        return if (isAttachedAtThisLevel || isLeaf && current == roleIndex) {
                            addRecord(c.key(), c, null)
                            true
                        } else {
                            false
                        }
                    }

                    // A ranged leaf can only match an Int, so any other o fails here.
                    false -> return false
                }
            }
        } else {
            for (childKey in innerChildKeys) {
                when (childKey) {
                    is GroupKey -> {
                        // A GroupKey child matches by equality with o, and the parent is recorded
                        // with that key.
                        if (childKey == o) {
                            addRecord(c.key(), c, childKey)
                            return true
                        }
                    }

                    is GroupSourceInfo -> {
                        if (findChildAt(i, childKey, o)) {
                            addRecord(c.key(), c, childKey)
                            return true
                        }
                    }

                    else -> throw IllegalStateException("Unexpected child source info $childKey")
                }
            }
        }
        // This is reached when no child matched, so nothing is recorded for this level.
        return false
    }

    open fun addRecord(i: Int, c: GroupSourceInfo?, o: Any?) {
        (target as ArrayList<Any?>).add(TraceRecord(i, null, null))
    }

    open fun getDurationUs(): Long {
        val player = this as MediaPlayerImpl
        val timeline = player.getCurrentTimeline()
        // An empty timeline reports TIME_UNSET rather than querying a window.
        if (timeline.isEmpty()) {
            return TIME_UNSET
        }
        // The window's durationUs is returned after conversion by MediaUtil.usToMs.
        return MediaUtil.usToMs(
            timeline.getWindow(player.getCurrentMediaItemIndex(), target as MediaWindow, 0L).durationUs
        )
    }

    abstract fun indexOfChild(key: GroupKey): Int

    /**
     * The base version only checks the application thread, so the seek paths that end here change
     * nothing.
     */
    open fun updateTimeline() {
        (this as MediaPlayerImpl).verifyApplicationThread()
    }

    companion object {
        /**
         * This equals Long.MIN_VALUE + 1. The clamps compare against it to skip the upper bound
         * when the duration is unknown.
         */
        private const val TIME_UNSET = -9223372036854775807L
    }
}
