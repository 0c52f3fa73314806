/*
 * Holds the fullscreen VAST player's state for a session that it looks up by id in
 * StandardBannerSize.sessions. The EventScheduler shows the close button after the session's
 * delay. A coroutine resumes the scheduler whenever the video is showing, and another marks the
 * video complete when the end card appears. handleAction turns user actions into pause, skip,
 * resume and close steps. closeAd and onCleared both mark the session ready, and onCleared also
 * removes the session from the registry.
 */
package vast.viewmodel

import welvatia.CloseResult
import ads.vast.preload.VideoState
import ads.vast.tracking.VideoEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import welvatia.DelayedAction
import welvatia.EventScheduler
import app.log.LogCategory
import app.log.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VastFullscreenViewModel(sessionId: String?) : ViewModel() {

    // Data
    val sessionState: VastSession?
    val uiSettings: UiSettings
    /**
     * Holds the session's readyState, or a new flow set to true when there is no session.
     */
    val initialMute: Any

    // Timers & Actions
    val actionHandler: EventScheduler

    // State Flows
    private val _showCloseButton = MutableStateFlow(false)
    /**
     * This starts as false and becomes true only when the scheduler's delayed action runs.
     */
    val showCloseButton = _showCloseButton.asStateFlow()

    /**
     * Set to true to ask for the skip dialog, and cleared by SkipAction, UnmuteAction and
     * ClickAction.
     */
    val isPaused = MutableStateFlow(false)
    val pausedFlow = isPaused.asStateFlow()

    /**
     * Set to true when the end card holder first emits, and never set back to false.
     */
    private var isVideoComplete = false

    init {
        // A null id or an id that is not registered gives a null session. Most actions then return
        // early.
        val session = sessionId?.let { StandardBannerSize.sessions[it] }
        sessionState = session

        uiSettings = session?.let {
            UiSettings(
                isIgnoreSafeArea = it.adData.isIgnoreSafeArea ?: true,
                targetOrientation = it.adData.orientation
            )
        } ?: UiSettings()

        // The delay is in milliseconds, for example 5 s becomes 5000. It is null when there is no
        // session or no delay is set.
        val skipDelay = session?.adData?.showCloseButtonAfter?.inWholeMilliseconds
        actionHandler = EventScheduler(viewModelScope, DelayedAction(
            skipDelay,
            { _showCloseButton.value = true }
        ))

        initialMute = session?.readyState ?: MutableStateFlow(true)

        // Collect Controller State
        viewModelScope.launch {
            sessionState?.controller?.endCardHolder?.value?.collectLatest { isVideoComplete = true }
        }
        viewModelScope.launch {
            // The scheduler resumes each time the state becomes VIDEO_SHOWING, including after a
            // pause.
            sessionState?.controller?.state?.asStateFlow()?.collectLatest { state ->
                if (state == VideoState.VIDEO_SHOWING) actionHandler.resume()
            }
        }
    }

    // --- Lifecycle Management ---

    override fun onCleared() {
        sessionState?.controller?.cleanup()
        sessionState?.isReady?.value = true
        // Removing the session also marks it ready, so code waiting on readyState is released.
        sessionState?.sessionId?.apply { StandardBannerSize.sessions.remove(this)?.isReady?.value = true }
    }

    // --- Actions ---

    fun handleAction(action: VastAction) {

        Logger2.v(LogCategory.VAST, "[VastFullScreenRendererViewModel] $action")
        val session = sessionState

        when (action) {
            ResumeAction -> {
                // A resume is ignored while the skip dialog's pause is active, so the timers stay
                // stopped until SkipAction or UnmuteAction.
                if (isPaused.value || session == null) return
                actionHandler.resume()
            }

            PauseAction -> {
                session?.let { actionHandler.pause() } ?: Unit
            }

            TogglePauseAction -> {
                if (session == null) return
                // For example, while the video is playing with the skip dialog enabled, this only
                // sets isPaused. After the end card, or with the dialog disabled, it closes the
                // ad.
                if (session.controller?.state?.value == VideoState.VIDEO_SHOWING && !isVideoComplete && session.adData?.isSkipDialogEnabled == true) {
                    isPaused.value = true
                } else {
                    closeAd()
                }
            }

            CloseAction -> {
                if (session == null) return
                session.controller?.log?.pause()
                actionHandler.pause()
            }

            SkipAction -> {
                isPaused.value = false
                session?.controller?.onVideoEvent(VideoEvent.VIDEO_SKIPPED)
            }

            UnmuteAction -> {
                isPaused.value = false
                session?.let {
                    it.controller?.log?.resume()
                    actionHandler.resume()
                }
            }

            ClickAction -> {
                if (session == null) return
                // The first click clears a pause. A click before the close button appears does
                // nothing.
                if (isPaused.value) {
                    isPaused.value = false
                } else if (_showCloseButton.value) {
                    // A finished video with back press enabled closes at once. Otherwise the skip
                    // dialog is asked for when enabled, or else the ad closes.
                    if (session.adData?.backPressEnabled == true && isVideoComplete) closeAd()
                    else if (session.adData?.isSkipDialogEnabled == true) isPaused.value = true
                    else closeAd()
                }
            }

        }
    }

    /**
     * Reports VIDEO_CLOSED, dispatches CloseResult, cleans up and then marks the session ready, in
     * that order. It does nothing when there is no session.
     */
    fun closeAd() {
        val session = sessionState ?: return

        session.controller?.onVideoEvent(VideoEvent.VIDEO_CLOSED)
        session.presenter.dispatch(CloseResult)
        session.controller?.cleanup()
        session.isReady.value = true

    }
}
