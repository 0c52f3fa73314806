/*
 * Forwards callbacks from many interfaces to one untyped delegate whose real type depends on kind:
 * ad callbacks, ad-form logging, DRM sessions, condition lists, a bounded event pool, a frame
 * list, and playback navigation over a timeline. The constructors set kind and delegate, and most
 * methods cast delegate to the type they expect, so a method works only on an instance built with
 * a matching delegate. Playback methods branch on kind: 5 casts this to PlayerImpl and calls
 * seekTo directly, while other kinds cast to TimelinePlayer and go through seekToWindow and
 * stopPlayback. Source-tree methods walk GroupSource children recursively and record matches
 * through addEvent.
 */
package app.network

import aderrors.AdError2
import adforms.AdForm
import adforms.AdFormListener
import adlisteners.AdListener2
import ads.AdsController
import android.content.Context
import android.os.Bundle
import bidding.AdsBiddingCallback
import callbacks.AdCallback
import charbuffers.CharBuffers
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzae
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzhz
import com.google.android.gms.measurement.internal.zzic
import conditions.Condition
import drm.DrmCallback
import drm.DrmManager
import drm.DrmRequest
import drm.DrmSession
import drm.DrmSessionImpl
import events.EventItem
import compose.slots.ComposeStackTraceFrame
import io.bidmachine.AdProcessCallback
import loading.LoadFailure
import app.audio.AdErrorMapper
import media.MediaWindow
import media.Playable
import mediaplayer.TimelinePlayer
import observers.Observer
import org.json.JSONObject
import player.PlayerImpl
import player.PlayerListener
import player.PlayerWindow
import preferences.BillingPreferences
import sources.GroupSource
import sources.LeafSource
import tasks.TaskHandle
import timeutils.TimeUtils
import viewstate.ViewState
import java.util.ArrayDeque
import java.util.Arrays

/**
 * Marks a time with no value: getDurationUs returns it for an empty timeline, the seek-by-offset
 * methods skip the upper clamp when the duration equals it, and window jumps pass it as the
 * position.
 */
private const val TIME_UNSET = -9223372036854775807L

/**
 * Base shared by several unrelated implementations: [kind] selects the behaviour a method uses
 * and [delegate] holds the object that behaviour works with.
 */
abstract class PlayerAdapter : EventSource, DrmCallback, AdCallback, AdsBiddingCallback,
    Playable, AdFormListener, Observer, TaskHandle, PlayerListener {

    /**
     * Chooses the branch in toString and the playback methods: 5 means this is a PlayerImpl, and
     * any other value there means a TimelinePlayer. The AdProcessCallback and zzic constructors
     * fix it at 6 and 7.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped, so each method casts it; a delegate of the wrong type throws ClassCastException,
     * and the (kind, flag) constructor leaves it null, so any cast to a non-null type throws until
     * it is assigned.
     */
    @JvmField
    var delegate: Any? = null

    open fun getLabel(): String? {
        return null
    }

    abstract fun setListener(listener: ConfigOptions)

    abstract fun logMessage(message: String)

    abstract fun dispose()

    abstract fun parseEvent(adSize: Enum<*>, info: JSONObject): AdListener2?

    override fun onShown(bundle: Bundle) {
        (delegate as AdCallback).onShown(bundle)
    }

    /**
     * onShown, onDismissed and onError pass the bundle unchanged to the delegate, which must
     * implement AdCallback.
     */
    override fun onDismissed(bundle: Bundle) {
        (delegate as AdCallback).onDismissed(bundle)
    }

    /**
     * Called by the TimelinePlayer branches of the seek methods; force is true only when the
     * target window equals the current one.
     */
    abstract fun seekToWindow(positionMs: Long, windowIndex: Int, force: Boolean)

    override fun onError(bundle: Bundle) {
        (delegate as AdCallback).onError(bundle)
    }

    abstract fun resolveLeafSource(source: LeafSource): GroupSource

    /**
     * Needs the AdProcessCallback delegate stored by the kind-6 constructor; notifyExpired and
     * notifyLoadFailed below forward the same way.
     */
    open fun notifyClicked(viewState: ViewState) {
        (delegate as AdProcessCallback).processClicked(viewState)
    }

    /**
     * Delegate must be a list of conditions. An empty list is static; one condition defers to its
     * own isStatic; two or more conditions give false even if every one is static.
     */
    override fun isStatic(): Boolean {
        val conditions = delegate as List<Condition>
        return conditions.isEmpty() || (conditions.size == 1 && conditions[0].isStatic())
    }

    /**
     * A LeafSource is converted by the subclass, a GroupSource is returned as is, and anything
     * else, null included, throws IllegalStateException.
     */
    open fun resolveChildSource(source: Any?): GroupSource {
        return when (source) {
            is LeafSource -> resolveLeafSource(source)
            is GroupSource -> source
            else -> error("Unexpected child source info $source")
        }

    }

    override fun onAdFormLoaded(adForm: AdForm) {
        val controller = delegate as AdsController
        AdErrorMapper.log(
            AdsController.getTag(controller), "AdsElement ($adForm) - onAdFormLoaded"
        )
        // A form leaves the pending collection after both a successful and a failed load; the
        // shown and expired callbacks below only log.
        AdsController.getPendingForms(controller).remove(adForm)
    }

    override fun onAdFormFailToLoad(adForm: AdForm, error: AdError2) {
        val controller = delegate as AdsController
        AdErrorMapper.log(
            AdsController.getTag(controller), "AdsElement ($adForm) - onAdFormFailToLoad - $error"
        )
        AdsController.getPendingForms(controller).remove(adForm)
    }

    open fun onChildChanged(position: Int, value: Any?, source: GroupSource, extra: Any?) {
        // Only the sentinel value records an event; any other value returns without touching the
        // frame list.
        if (value != BillingPreferences.sentinel) {
            return
        }
        addEvent(position, source, null)
    }

    /**
     * Builds a new session on each call, wrapping the delegate DrmManager; the request itself is
     * not read.
     */
    override fun createDrmSession(request: DrmRequest): DrmSession {
        return DrmSessionImpl((delegate as DrmManager))
    }

    override fun onAdFormShown(adForm: AdForm) {
        AdErrorMapper.log(
            AdsController.getTag(delegate as AdsController), "AdsElement ($adForm) - onAdFormShown"
        )
    }

    open fun onAdFormFailToShow(adForm: AdForm, error: AdError2) {
        AdErrorMapper.log(
            AdsController.getTag(delegate as AdsController), "AdsElement ($adForm) - onAdFormFailToShow - $error"
        )

    }

    override fun onAdFormExpired(adForm: AdForm, error: AdError2?) {
        AdErrorMapper.log(
            AdsController.getTag(delegate as AdsController), "AdsElement ($adForm) - onAdFormExpired - $error"
        )
    }

    /**
     * Depth-first search for toFind. A matching leaf group records itself, and each enclosing
     * group then records itself as the recursion unwinds, so frames are added innermost first, and
     * the search stops at the first match.
     */
    open fun notifyMatchingChild(position: Int, stackTraceFrame: GroupSource, toFind: Any?): Boolean {
        val childSources = stackTraceFrame.children()
        if (childSources == null) {
            // A group with no children and no range records an event with the caller's position
            // and counts as a match whatever toFind is.
            if (!stackTraceFrame.hasRange()) {
                addEvent(position, stackTraceFrame, null)
                return true
            }

            val index = stackTraceFrame.rangeStart()
            val length = stackTraceFrame.rangeEnd()

            var matched = false
            if (toFind is Int) {
                // Half-open range: with start 3 and end 5, toFind 3 or 4 matches and 5 does not.
                // An empty range matches only its own start, so start 5, end 5 matches 5. A toFind
                // that is not an Int never matches here.
                if ((index <= toFind && toFind < length) || (index == length && toFind is Int && index == toFind)) {
                    matched = true
                }
                if (matched) {
                    // Records the group's own index here, not the caller's position as the
                    // childless, rangeless case does.
                    addEvent(stackTraceFrame.groupIndex(), stackTraceFrame, null)
                }
            }
            return matched
        }
        for (i in childSources.indices) {
            val childSource = childSources[i]
            if (childSource is LeafSource) {
                // Leaves are compared with equals, so an equal but distinct object also matches.
                if (childSource == toFind) {
                    addEvent(stackTraceFrame.groupIndex(), stackTraceFrame, childSource)
                    return true
                }
            } else if (childSource is GroupSource) {
                if (notifyMatchingChild(position, childSource, toFind)) {
                    addEvent(stackTraceFrame.groupIndex(), stackTraceFrame, childSource)
                    return true
                }
            } else {
                // A child that is neither leaf nor group aborts the whole search with
                // IllegalStateException.
                error("Unexpected child source info $childSource")
            }
        }
        return false
    }

    override fun getEventSink(): zzgu {
        throw NullPointerException()
    }

    override fun getAnalytics(): zzae {
        throw NullPointerException()
    }

    override fun toString(): String {
        // Kind 0 prints its list as "values=[a, b]", or an empty string when the list is empty;
        // other kinds use the default.
        when (kind) {
            0 -> {
                val infos = delegate as List<*>
                return buildString {
                    if (infos.isNotEmpty()) {
                        append("values=")
                        append(Arrays.toString(infos.toTypedArray()))
                    }
                }
            }

            else -> {
                return super.toString()
            }
        }

    }

    override fun getStorage(): zzhz {
        throw NullPointerException()
    }

    open fun releaseResources() {
        // The delegate must be the zzic stored by the single-argument zzic constructor.
        val storage = (delegate as zzic).g
        zzic.j(storage)
        storage.T()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    /**
     * Leaves delegate null; it is public and must be assigned before any method that casts it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores any delegate with the caller's kind; nothing checks that the two match.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(measurement: zzic) {
        kind = 7
        // checkNotNull throws NullPointerException on null, so no kind-7 instance gets a null
        // delegate.
        Preconditions.checkNotNull(measurement)
        this.delegate = measurement
    }

    constructor(adProcessCallback: AdProcessCallback) {
        kind = 6
        this.delegate = adProcessCallback
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 8 gets the MediaWindow that TimelinePlayer branches cast to, 10 the event pool used
        // by offer, and 12 the frame list used by addEvent. Every other kind, 5 included, gets the
        // PlayerWindow the PlayerImpl branches cast to.
        when (kind) {
            8 -> delegate = MediaWindow()
            10 -> {
                // Only reads CharBuffers.CHARS; the value is not used.
                val chars = CharBuffers.CHARS
                // ArrayDeque grows past its initial capacity, so the limit of 20 is enforced in
                // offer, not here.
                delegate = ArrayDeque<EventItem>(20)
            }
            12 -> delegate = ArrayList<ComposeStackTraceFrame>()
            else -> delegate = PlayerWindow()
        }
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    /**
     * Records only the position, as a frame with both other fields null; needs the kind-12 list.
     */
    open fun addEvent(position: Int, info: GroupSource, toFind: Any?) {
        (delegate as ArrayList<ComposeStackTraceFrame>).add(
            ComposeStackTraceFrame(position, null, null)
        )
    }

    /**
     * An empty timeline gives false without asking for a window; otherwise the current window is
     * read into the delegate window object. The dynamic and seekable checks below follow the same
     * pattern.
     */
    open fun isCurrentWindowLive(): Boolean {
        return when (kind) {
            5 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as PlayerWindow, 0L
                ).isLive
            }

            else -> {
                val player = this as TimelinePlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as MediaWindow, 0L
                ).isLive
            }
        }
    }

    open fun isCurrentWindowDynamic(): Boolean {
        return when (kind) {
            5 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as PlayerWindow, 0L
                ).isDynamic()
            }

            else -> {
                val player = this as TimelinePlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as MediaWindow, 0L
                ).isDynamic()
            }
        }
    }

    open fun isRendererEnabled(index: Int): Boolean {
        when (kind) {
            5 -> {
                val player = this as PlayerImpl
                // Checks the thread first; index selects one flag of the enabled-renderer set.
                player.verifyApplicationThread()
                return player.enabledRenderers.flags.values.get(index)
            }

            else -> {
                val player = this as TimelinePlayer
                player.verifyApplicationThread()
                return player.enabledRenderers.flags.values.get(index)
            }

        }

    }

    open fun isCurrentWindowSeekable(): Boolean {
        return when (kind) {
            5 -> {
                val player = this as PlayerImpl
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as PlayerWindow, 0L
                ).isSeekable
            }

            else -> {
                val player = this as TimelinePlayer
                val timeline = player.getCurrentTimeline()
                !timeline.isEmpty() && timeline.getWindow(
                    player.getCurrentWindowIndex(), delegate as MediaWindow, 0L
                ).isSeekable
            }
        }
    }

    /**
     * Kind 5 does nothing for an empty timeline or during an ad. A dynamic, non-seekable window
     * moves to the next window only if one exists. Otherwise, with a next window and position at
     * most 3000 ms, it jumps there; in all other cases it seeks to 0 in the current window, so
     * position 2500 moves on and position 5000 restarts the window.
     */
    open fun seekToNextWindow() {
        when (kind) {
            5 -> {
                val player = this as PlayerImpl

                // Returns -1 for an empty timeline or when no next window exists; repeat mode and
                // shuffle are read from the player on each call.
                fun nextWindowIndex(): Int {
                    val timeline = player.getCurrentTimeline()
                    if (timeline.isEmpty()) {
                        return -1
                    }
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    val repeatMode = player.repeatMode
                    player.verifyApplicationThread()
                    // Repeat mode 1 is passed on as 0.
                    return timeline.getNextWindowIndex(
                        windowIndex,
                        if (repeatMode == 1) 0 else repeatMode,
                        player.shuffleEnabled
                    )
                }

                if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) {
                    return
                }

                val hasSubsequentWindow = nextWindowIndex() != -1
                if (isCurrentWindowDynamic() && !isCurrentWindowSeekable()) {
                    if (hasSubsequentWindow) {
                        // Recomputed after hasSubsequentWindow, so the -1 check still guards the
                        // seek.
                        val targetIndex = nextWindowIndex()
                        if (targetIndex != -1) {
                            // When the next index is the current window, the seek is forced and
                            // the position left unset.
                            if (targetIndex == player.getCurrentWindowIndex()) {
                                player.verifyApplicationThread()
                                player.seekTo(TIME_UNSET, player.getCurrentWindowIndex(), true)
                            } else {
                                player.verifyApplicationThread()
                                player.seekTo(TIME_UNSET, targetIndex, false)
                            }
                        }
                    }
                } else {
                    if (hasSubsequentWindow) {
                        val currentPosition = player.getCurrentPosition()
                        player.verifyApplicationThread()
                        if (currentPosition <= 3000L) {
                            val targetIndex = nextWindowIndex()
                            if (targetIndex == -1) {
                                return
                            }
                            if (targetIndex == player.getCurrentWindowIndex()) {
                                player.verifyApplicationThread()
                                player.seekTo(TIME_UNSET, player.getCurrentWindowIndex(), true)
                                return
                            }
                            player.verifyApplicationThread()
                            player.seekTo(TIME_UNSET, targetIndex, false)
                            return
                        }
                    }
                    // Reached with no next window or with a position past the 3000 ms threshold.
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    player.seekTo(0L, windowIndex, false)
                }
            }

            else -> {
                // Same decisions as kind 5, but seeks go through seekToWindow, and every case
                // where kind 5 returns silently calls stopPlayback instead.
                val player = this as TimelinePlayer

                fun nextWindowIndex(): Int {
                    val timeline = player.getCurrentTimeline()
                    if (timeline.isEmpty()) {
                        return -1
                    }
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    val repeatMode = player.repeatMode
                    player.verifyApplicationThread()
                    // Repeat mode 1 is passed on as 0.
                    return timeline.getNextWindowIndex(
                        windowIndex,
                        if (repeatMode == 1) 0 else repeatMode,
                        player.shuffleEnabled
                    )
                }

                if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) {
                    this.stopPlayback()
                } else {
                    val hasSubsequentWindow = nextWindowIndex() != -1
                    if (isCurrentWindowDynamic() && !isCurrentWindowSeekable()) {
                        if (hasSubsequentWindow) {
                            val targetIndex = nextWindowIndex()
                            if (targetIndex == -1) {
                                this.stopPlayback()
                            } else if (targetIndex == player.getCurrentWindowIndex()) {
                                this.seekToWindow(TIME_UNSET, player.getCurrentWindowIndex(), true)
                            } else {
                                this.seekToWindow(TIME_UNSET, targetIndex, false)
                            }
                        } else this.stopPlayback()
                    } else {
                        if (hasSubsequentWindow) {
                            val currentPosition = player.getCurrentPosition()
                            player.verifyApplicationThread()
                            // The threshold comes from the player here, while kind 5 uses a fixed
                            // 3000 ms.
                            if (currentPosition <= player.seekBackThresholdMs) {
                                val targetIndex = nextWindowIndex()
                                if (targetIndex == -1) {
                                    this.stopPlayback()
                                    return
                                }
                                if (targetIndex == player.getCurrentWindowIndex()) {
                                    this.seekToWindow(TIME_UNSET, player.getCurrentWindowIndex(), true)
                                    return
                                }
                                this.seekToWindow(TIME_UNSET, targetIndex, false)
                                return
                            }
                        }
                        // Also reached when no next window exists, restarting the current window
                        // at 0.
                        this.seekToWindow(0L, player.getCurrentWindowIndex(), false)
                    }
                }
            }
        }
    }


    /**
     * No position threshold: it jumps to the previous window when one exists, else, in a dynamic
     * live window, seeks the current window with an unset position; otherwise kind 5 does nothing
     * and other kinds call stopPlayback.
     */
    open fun seekToPreviousWindow() {
        when (kind) {
            5 -> {
                val player = this as PlayerImpl

                fun previousWindowIndex(): Int {
                    val timeline = player.getCurrentTimeline()
                    if (timeline.isEmpty()) {
                        return -1
                    }
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    val repeatMode = player.repeatMode
                    player.verifyApplicationThread()
                    // Repeat mode 1 is passed on as 0.
                    return timeline.getPreviousWindowIndex(
                        windowIndex,
                        if (repeatMode == 1) 0 else repeatMode,
                        player.shuffleEnabled
                    )
                }

                if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) {
                    return
                }

                val hasPrevious = previousWindowIndex() != -1
                if (hasPrevious) {
                    val targetIndex = previousWindowIndex()
                    if (targetIndex != -1) {
                        if (targetIndex == player.getCurrentWindowIndex()) {
                            player.verifyApplicationThread()
                            player.seekTo(TIME_UNSET, player.getCurrentWindowIndex(), true)
                        } else {
                            player.verifyApplicationThread()
                            player.seekTo(TIME_UNSET, targetIndex, false)
                        }
                    }
                } else if (isCurrentWindowDynamic() && isCurrentWindowLive()) {
                    // Repeat mode 1 is passed as 0 by previousWindowIndex, so this branch depends
                    // on the remapped mode.
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    player.seekTo(TIME_UNSET, windowIndex, false)
                }
            }

            else -> {
                val player = this as TimelinePlayer

                fun previousWindowIndex(): Int {
                    val timeline = player.getCurrentTimeline()
                    if (timeline.isEmpty()) {
                        return -1
                    }
                    val windowIndex = player.getCurrentWindowIndex()
                    player.verifyApplicationThread()
                    val repeatMode = player.repeatMode
                    player.verifyApplicationThread()
                    // Repeat mode 1 is passed on as 0.
                    return timeline.getPreviousWindowIndex(
                        windowIndex,
                        if (repeatMode == 1) 0 else repeatMode,
                        player.shuffleEnabled
                    )
                }

                // Empty timelines and ads end in stopPlayback rather than a silent return.
                if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) {
                    this.stopPlayback()
                } else {
                    val hasPrevious = previousWindowIndex() != -1
                    if (hasPrevious) {
                        val targetIndex = previousWindowIndex()
                        if (targetIndex == -1) {
                            this.stopPlayback()
                        } else if (targetIndex == player.getCurrentWindowIndex()) {
                            this.seekToWindow(TIME_UNSET, player.getCurrentWindowIndex(), true)
                        } else {
                            this.seekToWindow(TIME_UNSET, targetIndex, false)
                        }
                    } else if (isCurrentWindowDynamic() && isCurrentWindowLive()) {
                        this.seekToWindow(TIME_UNSET, player.getCurrentWindowIndex(), false)
                    } else {
                        this.stopPlayback()
                    }
                }
            }
        }
    }

    abstract fun findChildIndex(source: LeafSource): Int

    open fun notifyExpired() {
        (delegate as AdProcessCallback).processExpired()
    }

    open fun notifyLoadFailed(error: LoadFailure) {
        (delegate as AdProcessCallback).processLoadFail(error)
    }

    /**
     * Needs a MediaWindow delegate (kind 8) and this as a TimelinePlayer; the window's durationUs
     * is converted with TimeUtils.toMillis.
     */
    open fun getDurationUs(): Long {
        val player = this as TimelinePlayer
        val timeline = player.getCurrentTimeline()
        return (if ((timeline.isEmpty())) TIME_UNSET else TimeUtils.toMillis(
            timeline.getWindow(
                player.getCurrentWindowIndex(), delegate as MediaWindow, 0L
            ).durationUs
        ))
    }

    /**
     * Adds target to the current position and clamps to [0, duration]. With position 8000, target
     * 5000 and duration 10000 the seek goes to 10000; target -9000 gives max(-1000, 0) = 0. When
     * the duration is TIME_UNSET only the lower bound applies.
     */
    open fun seekByOffset(offsetMs: Int, target: Long) {
        val player = this as TimelinePlayer
        val positionMs: Long = player.getCurrentPosition() + target
        val durationMs: Long = player.getDuration()
        this.seekToWindow(
            Math.max(
                if (durationMs != TIME_UNSET) Math.min(positionMs, durationMs) else positionMs,
                0L
            ), player.getCurrentWindowIndex(), false
        )
    }


    /**
     * The base only verifies the thread; the TimelinePlayer seek branches call it wherever they
     * skip a seek.
     */
    open fun stopPlayback() {
        (this as TimelinePlayer).verifyApplicationThread()
    }

    /**
     * The kind-5 version of seekByOffset: same clamp, but calls seekTo directly after the thread
     * check.
     */
    open fun seekRelativeMs(positionMs: Long) {
        val player = this as PlayerImpl
        val currentPosition: Long = player.getCurrentPosition() + positionMs
        val duration: Long = player.getDuration()
        val target = Math.max(
            if (duration != TIME_UNSET) Math.min(currentPosition, duration) else currentPosition,
            0L
        )
        val windowIndex = player.getCurrentWindowIndex()
        player.verifyApplicationThread()
        player.seekTo(target, windowIndex, false)
    }

    /**
     * Needs the kind-10 deque; once 20 items are held, further items are dropped without notice.
     */
    open fun offer(item: EventItem) {
        val pool = delegate as ArrayDeque<EventItem>
        // The pool holds at most 20 items.
        if (pool.size < 20) {
            pool.offer(item)
        }
    }
}
