/*
 * Hosts a full-screen video player screen: its input comes from navigation arguments, and the
 * PlayerConfig it loads is handed to the player view once the view is resumed. onCreate resolves
 * dependencies from the activity-scoped AdsComponent, starts an async interstitial check that
 * becomes part of the input, and applies the requested orientation. onViewCreated builds the
 * PlaybackLifecycleController, resets the shared tracker, and wires the back button and the
 * optional action button. Back presses, the action button and playback completion all end in
 * onVideoFinished. onVideoFinished posts a result and clears the back stack, or defers the clear
 * to onConfigurationChanged while a rotation is still pending.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.cinema

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.navArgs
import app.ads.ActivityScopedFactory
import app.ads7.AdsComponent
import app.navigation.findNavController
import app.player.PlaylistRepository
import app.viewmodel.LambdaViewModelFactory
import di.TrackerModule
import app.cinema2.CinemaDataSourceFactory
import app.cinema2.CinemaFragmentArgs
import app.cinema2.Input as CinemaInput
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import databinding.CinemaBinding
import deviceutils.canChangeOrientation
import app.ui.data.BaseDataFragment
import ads5.InterstitialAdManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import locale.LocaleHelper
import app.navigation.BackHandler as BackPressHandler
import ads.schedule.PlaybackLifecycleController
import ads.schedule.ScreenWakeLockController
import ads.schedule.VideoGalleryTracker
import player.PlayerConfig
import app.display.Padding
import tracking.PlaySource
import tracking.TrackEvent
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker as Tracker
import video.gallery.tracker.VideoGalleryTrackerImpl as VideoAnalyticsImpl
import views.ViewLookup.findChildViewById

/**
 * Acts as its own back handler: onViewCreated registers it with the nav controller, so back
 * presses reach canGoBack.
 */
internal class CinemaFragment : BaseDataFragment<CinemaInput, PlayerConfig>(), BackPressHandler {

    /**
     * Built lazily on first access in onCreate; requireActivity() means it must not be read before
     * the fragment is attached.
     */
    private val component: AdsComponent by lazy {
        ActivityScopedFactory(requireActivity(), 5)() as AdsComponent
    }

    /**
     * ViewModelProvider runs the factory lambda only when its store has no CinemaDataSourceFactory
     * yet; otherwise the existing instance is returned.
     */
    override val viewModel: CinemaDataSourceFactory by lazy {
        val factory = LambdaViewModelFactory { CinemaDataSourceFactory(component.managerProvider.get() as PlaylistRepository, component.settings.connectivityObserver()) }
        ViewModelProvider(this, factory)[CinemaDataSourceFactory::class.java]
    }

    /**
     * Set in createContentView and cleared in onDestroyView; the !! reads in onState and
     * onViewCreated rely on running inside that window.
     */
    internal var cinemaBinding: CinemaBinding? = null
    private var playerController: PlaybackLifecycleController? = null
    internal lateinit var playerView: FelisPlayerView
    internal lateinit var interstitial: InterstitialAdManager
    private lateinit var tracker: Tracker
    internal lateinit var mainDispatcher: CoroutineDispatcher
    internal var screenWakeLock: ScreenWakeLockController? = null
    internal var galleryTracker: VideoGalleryTracker? = null
    /**
     * Set by onVideoFinished when a rotation is still pending; the next onConfigurationChanged
     * consumes it and resets it.
     */
    internal var clearBackStackOnRotate = false

    /**
     * Starts as an already-completed false, so input can be read before onCreate replaces it with
     * the interstitial check.
     */
    private var initJob: Deferred<Boolean> = CompletableDeferred(false)

    private val args: CinemaFragmentArgs by navArgs<CinemaFragmentArgs>()

    val applySafeArea: Boolean = true

    override fun getBackgroundResId(): Int =
        R.color.cinema_background

    /**
     * Only screens without an action button ask the interstitial manager; with a button the result
     * is false and the manager is not asked.
     */
    internal suspend fun showCinemaInterstitial(): Boolean {
        if (!hasActionButton()) {
            return interstitial.canShowInterstitial()
        }
        return false
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayout {
        val root = inflater.inflate(2131558671, container, false)
        val playerView = findChildViewById(2131362093, root) as FelisPlayerView?
        if (playerView == null) {
            val resourceName = root.resources.getResourceName(2131362093)
            // Fails fast and names the missing view's resource, rather than building a binding
            // with a null player.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = root as ConstraintLayout
        cinemaBinding = CinemaBinding(layout, playerView, layout)
        return layout
    }

    override fun showData(data: PlayerConfig) {
        viewLifecycleOwner.lifecycleScope
            .launch(mainDispatcher) {
                // The player id from the navigation args replaces the one in the loaded config.
                // The job is tied to the view lifecycle, so it stops when the view is destroyed.
                // The config was loaded for the args' player; the video's media goes into the player.
                viewLifecycleOwner.withResumed {
                    // Suspends until the view lifecycle is at least resumed, so a config that
                    // arrives while paused is applied on return; if playerController is still
                    // null, only the media is loaded.
                    playerView.loadMedia(data, args.videoId)
                    playerController?.setConfig(data)
                }
            }
    }

    override fun onState(safeArea: Padding) {
        // Throws if the binding has already been cleared by onDestroyView.
        val binding = cinemaBinding!!
        with(binding) {
            container.setPadding(
                safeArea.left,
                safeArea.top,
                safeArea.right,
                safeArea.bottom
            )
        }
    }

    internal fun onVideoFinished(videoId: String) {
        // Ignores callbacks that arrive after the fragment is detached, such as a late completion
        // from a tracker.
        if (!isAdded) return

        // The result is set before any back-stack handling, so it is posted even when the clear
        // waits for a rotation.
        requireActivity().findNavController().setResult(
            1517,
            bundleOf("videoFinish" to videoId)
        )

        val activity = requireActivity()
        if (canChangeOrientation(activity)) {
            val currentOrientation = activity.resources.configuration.orientation
            // Orientation the activity will end up in once its requested orientation is applied
            val expectedOrientation = when (activity.requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
                else -> null
            }
            // Example: a requested SENSOR_LANDSCAPE while the configuration still reports portrait
            // means a rotation is pending, so the clear waits for onConfigurationChanged; any
            // other requested mode maps to null and clears at once.
            if (expectedOrientation != null && currentOrientation != expectedOrientation) {
                // Clear the back stack once the rotation has finished
                clearBackStackOnRotate = true
                return
            }
        }

        // Reached when orientation can't change, the requested mode is not a fixed landscape or
        // portrait one, or the device already matches it.
        requireActivity().findNavController().clearBackStack(null)
    }

    internal fun getArgs(): CinemaFragmentArgs = args

    /**
     * Rebuilt from args on every read and carries whichever deferred initJob holds at that moment,
     * so reads after onCreate include the interstitial check.
     */
    override val input: CinemaInput
        get() = CinemaInput(
            args.videoId,
            args.playerId,
            args.iapString,
            args.orientation,
            initJob,
        )

    internal fun getTracker(): Tracker = tracker

    internal fun hasActionButton(): Boolean {
        // A null or empty iapString means no action button.
        return args.iapString.isNullOrEmpty().not()
    }

    /**
     * Records a SwitchScreen event, whose returned video id becomes the finish result; always
     * returns true.
     */
    override fun canGoBack(): Boolean {
        val videoTracker = getTracker()
        val videoId = (videoTracker as VideoAnalyticsImpl).trackEvent(
            TrackEvent.SwitchScreen
        )

        onVideoFinished(videoId)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only a rotation announced by onVideoFinished triggers the clear; the flag is reset
        // first, so a later configuration change does not clear again.
        if (clearBackStackOnRotate) {
            clearBackStackOnRotate = false
            requireActivity().findNavController().clearBackStack(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Members injection from the cinema component
        val cinemaComponent = component
        tracker = TrackerModule.provideTracker()
        mainDispatcher = cinemaComponent.settings.mainDispatcherProvider.get() as CoroutineDispatcher

        interstitial = component.interstitialProvider.get()

        // Runs on the fragment's lifecycleScope rather than the view's, so the check is not tied
        // to view recreation; its result reaches the data layer through input.
        initJob = lifecycleScope.async(mainDispatcher) {
            showCinemaInterstitial()
        }

        // onVideoFinished later compares this requested orientation with the one the configuration
        // reports.
        requireActivity().requestedOrientation = args.orientation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = cinemaBinding!!.playerView
        playerView.apply {
            // Full-screen mode is told whether the action button will be shown.
            enterFullscreen(hasActionButton())
        }

        val context = requireContext()
        val imaSettings = ImaSdkFactory
            .getInstance()
            .createImaSdkSettings()
            .apply {
                language = LocaleHelper.getLanguageTags()[0]
                val environmentInfo = component.settings.environmentInfo()
                // Any build type other than RELEASE turns on the ad SDK's debug mode.
                isDebugMode = environmentInfo.appBuildType != AppBuildType.RELEASE
            }
        // Orientation and action-button state are passed as lambdas, so the controller reads
        // current values each time rather than a snapshot.
        playerController = PlaybackLifecycleController(
            context,
            playerView,
            viewLifecycleOwner,
            imaSettings,
            getTracker(),
            { requireActivity().requestedOrientation },
            { hasActionButton() },
            { player ->
                // The gallery's tracker follows the controller's player; the cinema closes once its
                // video completes.
                galleryTracker?.release()
                // A null player releases the previous tracker and leaves galleryTracker null.
                galleryTracker = player?.let {
                    VideoGalleryTracker(it, getTracker(), args.videoId, viewLifecycleOwner.lifecycleScope, onPlaybackComplete = { videoId: String -> onVideoFinished(videoId) })
                }
            },
        )

        // Registered against viewLifecycleOwner, with this fragment as the back handler.
        requireActivity().findNavController().registerObserver(viewLifecycleOwner, this)

        // Reset the tracker for a new cinema session
        val trackerImpl = getTracker() as VideoAnalyticsImpl
        trackerImpl.video = Video()
        trackerImpl.ads = Ads()
        trackerImpl.playSource = PlaySource.Cinema
        trackerImpl.videoId = ""
        trackerImpl.started = false
        // Points the shared tracker's finish callback at this fragment, so a finish reported by
        // the tracker ends the screen the same way the back button does.
        trackerImpl.onVideoFinished = { videoId: String ->
            onVideoFinished(videoId)
        }

        playerView.findViewById<View>(R.id.back).apply {
            isVisible = true
            // The player's own back view is shown and routed through canGoBack.
            setOnClickListener { canGoBack() }
        }

        if (hasActionButton()) {
            // input is read once here; the button shows that snapshot's iapString.
            val input = this.input
            val onActionClick: () -> Unit = {
                // The purchase is the game's: the cinema closes with its video, tracked as an IAP.
                onVideoFinished((getTracker() as VideoAnalyticsImpl).trackEvent(TrackEvent.Iap))
            }
            playerView
                .findViewById<Button>(R.id.actionButton)
                .apply {
                    isVisible = true
                    text = input.iapString
                    setOnClickListener {
                        onActionClick()
                    }
                }
        }
    }

    override fun onDestroyView() {
        // Releases the controller first, then nulls the references tied to this view, including
        // the binding.
        playerController?.release()
        playerController = null

        screenWakeLock = null
        galleryTracker = null
        cinemaBinding = null

        super.onDestroyView()
    }
}
