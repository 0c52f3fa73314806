/*
 * Runs the video player screen: the player, the previous and next controls, a paged related
 * playlist between header info and footer text, and banner and MREC ads. ScreenFragment delivers a
 * PlayerConfigBundle to showData, which loads the media into playerView once the view is resumed,
 * hands the config to the PlaybackLifecycleController and starts collecting the related playlist.
 * The controller's player callback rebuilds the wake lock and the VideoGalleryTracker, whose
 * completion callback schedules playNextVideo, which in turn calls switchMedia to replace the
 * controller and reload data for a new media id. Orientation events, the fullscreen button and
 * back presses all end in setFullscreen, and applyOrientation also locks the activity's
 * orientation. binding exists only from createContentView until onDestroyView.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import adapter.LoadStateAdapter as LoadingFooterAdapter
import adapter.MultiViewTypeAdapter
import ads.AdPlacement
import ads5.BannerAdController
import ads5.MrecAdController
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.player.PlaylistRepository
import app.viewmodel.LambdaViewModelFactory
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.videogallery.jw.R
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import di.CoreComponentImpl
import databinding.ControlsBinding
import databinding.PlayerFragmentBinding
import app.ads7.AdsComponent
import app.ads7.ImaProvider
import app.display.Padding
import holder.TitleItem as FooterTextItem
import items.PlayerInfoItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locale.LocaleHelper
import orientation.FullscreenListener
import orientation.OrientationMode
import orientation.OrientationObserver
import ads.schedule.PlaybackLifecycleController
import ads.schedule.ScreenWakeLockController
import ads.schedule.VideoGalleryTracker
import player.fragment.internal.GalleryViewModel
import player.fragment.internal.PlayerConfigBundle
import player.fragment.internal.PlayerFragmentArgs
import app.screen.ScreenFragment
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker as Tracker
import ui.PlaylistAdapter
import kotlin.time.Duration

/**
 * The String input is the media id being shown. FullscreenListener lets OrientationObserver call
 * onOrientationChanged on this fragment.
 */
class PlayerFragment : ScreenFragment<String, PlayerConfigBundle>(), FullscreenListener {
    private val argsLazy = navArgs<PlayerFragmentArgs>()

    private var _binding: PlayerFragmentBinding? = null
    /**
     * Throws if read before createContentView has run or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    lateinit var playerView: FelisPlayerView

    private var headerAdapter: MultiViewTypeAdapter? = null
    private var playlistAdapter: PlaylistAdapter? = null
    private var footerAdapter: MultiViewTypeAdapter? = null

    lateinit var tracker: Tracker

    internal lateinit var mainDispatcher: CoroutineDispatcher
    private var screenWakeLock: ScreenWakeLockController? = null
    private var playbackController: PlaybackLifecycleController? = null
    private var galleryTracker: VideoGalleryTracker? = null
    /**
     * Set by switchMedia; while it is non-null it replaces the navigation argument as the media
     * id.
     */
    private var selectedMediaId: String? = null
    private var playlistId: String? = null
    /**
     * A null value turns autoplay off. showData sets it from the player config, and switchMedia
     * clears it so the old delay cannot trigger before the new config arrives.
     */
    private var relatedAutoplayDelay: Duration? = null
    /**
     * The pending autoplay of the next related video; only one is kept at a time.
     */
    private var playJob: Job? = null
    private var playlistJob: Job? = null

    /**
     * The last value given to setFullscreen. canGoBack reads it, and so does the controller
     * through its lambda.
     */
    private var isFullscreen: Boolean = false

    lateinit var banner: BannerAdController
    lateinit var mrec: MrecAdController
    private val playerContainer get() = binding.playerView

    /**
     * The ViewModel is built lazily from AdsComponent's playlist repository and connectivity
     * observer. Scoping it to this fragment through ViewModelProvider keeps the same instance
     * across configuration changes such as rotation.
     */
    private val viewModelDelegate = lazy {
        val component = component() as AdsComponent
        val factory = LambdaViewModelFactory { GalleryViewModel(component.managerProvider.get() as PlaylistRepository, component.settings.connectivityObserver()) }
        ViewModelProvider(this, factory)[GalleryViewModel::class.java]
    }
    override val viewModel by viewModelDelegate

    /**
     * Returns without scheduling anything when there is no autoplay delay or the related playlist
     * id is null or blank. The current controller is captured first, so a job that was started
     * before switchMedia replaced it does nothing when it wakes. For example, with a 5 s delay,
     * the job waits 5 s, asks findPlaylistId for the entry after mediaId, and switches to it only
     * if the controller is still the same.
     */
    private fun playNextVideo(mediaId: String) {
        val autoplayDelay = relatedAutoplayDelay ?: return
        val playlistId = playlistId?.takeUnless { it.isBlank() } ?: return
        val controller = playbackController
        playJob?.cancel()
        playJob = viewLifecycleOwner.lifecycleScope.launch {
            // Wait before autoplaying the next video of the related playlist
            delay(autoplayDelay)
            viewModel.findPlaylistId(playlistId, mediaId)?.let {
                if (playbackController === controller) {
                    switchMedia(it)
                }
            }
        }
    }

    /**
     * Every event is stored in playerState. Only when system auto-rotate is on does this method
     * change fullscreen and lock the activity to the sensed orientation: either landscape enters
     * fullscreen, and either portrait leaves it.
     */
    override fun onOrientationChanged(orientation: OrientationMode) {
        orientation.name
        viewModel.playerState.orientation.value = orientation
        if (isAutoRotateEnabled()) {
            val activity = requireActivity()

            val requestedOrientation = when (orientation) {
                OrientationMode.PORTRAIT ->
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                OrientationMode.LANDSCAPE ->
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                OrientationMode.REVERSE_PORTRAIT ->
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT

                OrientationMode.REVERSE_LANDSCAPE ->
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            if (orientation == OrientationMode.PORTRAIT) {
                setFullscreen(false)
            } else if (orientation == OrientationMode.REVERSE_PORTRAIT) {
                setFullscreen(false)
            } else if (orientation == OrientationMode.LANDSCAPE) {
                setFullscreen(true)
            } else if (orientation == OrientationMode.REVERSE_LANDSCAPE) {
                setFullscreen(true)
            }

            // Locks to the exact sensed orientation, reversed ones included, once the layout has
            // already been switched.
            activity.requestedOrientation = requestedOrientation
        }
    }

    /**
     * The binding is built by hand. missingId always holds the id of the lookup in progress, so
     * the exception names the first view that is absent; if the controls are missing, for example,
     * it reports R.id.controls. The root ConstraintLayout is passed both as the root and as the
     * content view.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayout {
        val view = inflater.inflate(R.layout.fragment_player, container, false)
        var missingId = R.id.bannerContainer
        val bannerContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bannerContainer)
        if (bannerContainer != null) {
            val root = view as ConstraintLayout
            missingId = R.id.playerView
            val playerView = ViewBindings.findChildViewById<FelisPlayerView>(view, R.id.playerView)
            if (playerView != null) {
                missingId = R.id.controls
                val controlsView = ViewBindings.findChildViewById<View>(view, R.id.controls)
                if (controlsView != null) {
                    val controls = ControlsBinding.bind(controlsView)
                    missingId = R.id.playlist
                    val playlist = ViewBindings.findChildViewById<RecyclerView>(view, R.id.playlist)
                    if (playlist != null) {
                        _binding = PlayerFragmentBinding(root, bannerContainer, root, playerView, controls, playlist)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Gives ScreenFragment the playlist RecyclerView's id as this screen's container.
     */
    override fun getContainerId(): Int {
        return R.id.playlist
    }

    /**
     * content is the same ConstraintLayout as the root, so the safe-area insets pad the whole
     * screen.
     */
    override fun onState(safeArea: Padding) {
        val contentView = binding.content
        contentView.setPadding(
            safeArea.left,
            safeArea.top,
            safeArea.right,
            safeArea.bottom
        )
    }

    /**
     * Hides the banner; onStop calls this as well.
     */
    override fun prepareScreen() {
        val ctrl = banner
        val container = binding.bannerContainer
        ctrl.hide(container)
    }

    /**
     * Fullscreen hides the controls, the playlist and the banner. With true the player is pinned
     * to the parent's top and bottom with no ratio; with false it sits below the controls and its
     * height follows 16:9. The params are assigned back so the new constraints take effect, and
     * the method needs a live binding.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        viewModel.playerState.fullscreen.value = isFullscreen
        playerView.setFullscreenButtonState(isFullscreen)
        val binding = this.binding
        val controls = binding.controls
        val controlsRoot = controls.root
        controlsRoot.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        val playlist = binding.playlist
        playlist.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        val container = binding.bannerContainer
        container.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        val playerContainer = this.playerContainer
        // Fullscreen fills the parent, otherwise the player keeps 16:9 below the controls
        val layoutParams = playerContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = if (isFullscreen) null else "H,16:9"
        layoutParams.topToTop = if (isFullscreen) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
        layoutParams.topToBottom = if (isFullscreen) ConstraintLayout.LayoutParams.UNSET else R.id.controls
        layoutParams.bottomToBottom = if (isFullscreen) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
        playerContainer.layoutParams = layoutParams
    }

    /**
     * In fullscreen, unless previousScreen is Player, a back press only leaves fullscreen and is
     * consumed by returning true. Otherwise it resets the shared fullscreen flag when
     * previousScreen is not Player, runs the base handling and returns false.
     */
    override fun canGoBack(): Boolean {
        if (isFullscreen && previousScreen != AdPlacement.Player) {
            applyOrientation(false)
            return true
        }

        if (previousScreen != AdPlacement.Player) {
            viewModel.playerState.fullscreen.value = false
        }

        super.canGoBack()
        return false
    }

    /**
     * Builds IMA settings that use the first locale language tag, with debug mode on for every
     * build type other than RELEASE. The lambdas give the controller the live fullscreen flag, a
     * hook for ad start and end, and a hook that is called whenever its player changes.
     */
    fun createPlaybackController(): PlaybackLifecycleController {
        val context = requireContext()
        val container = playerView
        val lifecycleOwner = viewLifecycleOwner
        val imaConfig = ImaSdkFactory.getInstance().createImaSdkSettings()
        val imaLanguage = LocaleHelper.getLanguageTags()[0]
        imaConfig.setLanguage(imaLanguage)
        val environmentInfo = (component() as AdsComponent).settings.environmentInfo()
        e_2.g(environmentInfo)
        val appBuildType = environmentInfo.appBuildType
        val isDebug = appBuildType != AppBuildType.RELEASE
        imaConfig.setDebugMode(isDebug)
        return PlaybackLifecycleController(
            context,
            container,
            lifecycleOwner,
            imaConfig,
            tracker,
            { isFullscreen },
            // An ad that starts or ends changes whether the screen stays on.
            { screenWakeLock?.updateKeepScreenOn() },
            { player ->
                // The screen's wake lock and the gallery's tracker follow the controller's player,
                // and a finished video autoplays the next one.
                screenWakeLock?.let {
                    // The old wake lock stops listening and drops keep-screen-on before it is
                    // replaced, so the previous player can no longer keep the screen on.
                    it.player.removeListener(it)
                    it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // A null player leaves neither a wake lock nor a gallery tracker behind.
                screenWakeLock = player?.let { ScreenWakeLockController(it, requireActivity().window) { playerView.isAdPlaying } }
                galleryTracker?.release()
                galleryTracker = player?.let {
                    // The new tracker reads the current input, so it follows whatever media
                    // switchMedia last selected.
                    VideoGalleryTracker(it, tracker, input, viewLifecycleOwner.lifecycleScope, onPlaybackComplete = { mediaId: String -> playNextVideo(mediaId) })
                }
            }
        )
    }

    /**
     * Gets the ad controllers, the tracker and the main dispatcher, then registers this fragment
     * as both the lifecycle owner and the listener of an OrientationObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = component() as AdsComponent
        banner = component.bannerProvider.get()
        mrec = component.mrecProvider.get()
        tracker = ImaProvider.createController()
        val dispatcher = (component.settings as CoreComponentImpl).mainDispatcherProvider.get() as CoroutineDispatcher
        e_2.g(dispatcher)
        mainDispatcher = dispatcher
        val orientationObserver = OrientationObserver()
        val activity = requireActivity()
        orientationObserver.observeOrientation(activity, this, this)
        viewModel.isEnabled()
        // When the ViewModel is not enabled, the screen stays portrait. With auto-rotate on it
        // uses sensor portrait, which also allows reverse portrait.
        if (!viewModel.isEnabled()) {
            val requestedOrientation = if (isAutoRotateEnabled()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            requireActivity().requestedOrientation = requestedOrientation
        }
    }

    /**
     * Hides the MREC and releases the controller before the binding is dropped. Jobs in
     * viewLifecycleOwner's scope end with the view's lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val ctrl = mrec
        ctrl.hide(this)

        playbackController?.release()
        playbackController = null
        _binding = null
    }

    /**
     * Shows the banner again only if the controller already holds a config response; otherwise the
     * first showing comes from showData.
     */
    override fun onStart() {
        super.onStart()
        val ctrl = banner
        val screen = AdPlacement.Player
        val container = binding.bannerContainer
        val config = ctrl.configResponse
        if (config != null) {
            ctrl.show(screen, config, container)
        }
    }

    override fun onStop() {
        prepareScreen()
        super.onStop()
    }

    /**
     * A new playback controller is created for each view. The previous and next buttons report the
     * tap to the tracker before asking the ViewModel to load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        playerView = binding.playerView
        playbackController = createPlaybackController()
        val playerView = this.playerView
        // Media3 hands the listener the state that the button shows, also after setFullscreenButtonState.
        playerView.setFullscreenButtonClickListener { fullscreen ->
            applyOrientation(fullscreen)
        }
        val controls = binding.controls
        val previousButton = controls.previousButton
        previousButton.setOnClickListener {
            galleryTracker?.onPreviousButtonTapped()
            viewModel.loadPrevious()
        }
        val nextButton = controls.nextButton
        nextButton.setOnClickListener {
            galleryTracker?.onNextButtonTapped()
            viewModel.loadNext()
        }
        val header = MultiViewTypeAdapter()
        headerAdapter = header
        val thumbnailAdapter = PlaylistAdapter { mediaId: String -> switchMedia(mediaId) }
        playlistAdapter = thumbnailAdapter
        val footer = MultiViewTypeAdapter()
        footerAdapter = footer
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.playlist.layoutManager = layoutManager
        // Loading indicator below the paged playlist
        val loadingFooter = LoadingFooterAdapter(R.color.playlist_loading_indicator)
        // The indicator follows only the append load state, so it shows while more pages load and
        // not during the first load.
        thumbnailAdapter.addLoadStateListener { loadingFooter.loadState = it.append }
        val playlistWithFooter = ConcatAdapter(thumbnailAdapter, loadingFooter)
        // The order from top to bottom is header, paged thumbnails with their loading indicator,
        // then footer.
        binding.playlist.adapter = ConcatAdapter(header, playlistWithFooter, footer)

        if (!viewModel.isEnabled()) {
            // Show controls
            binding.controls.root.visibility = View.VISIBLE

            // Show playlist
            binding.playlist.visibility = View.VISIBLE
        } else {
            // When enabled, the screen opens straight into fullscreen landscape.
            applyOrientation(true)
        }
    }

    /**
     * selectedMediaId wins over the navigation argument.
     */
    override val input: String
        get() = selectedMediaId ?: argsLazy.value.id

    /**
     * When ACCELEROMETER_ROTATION is missing it reads as 0; only the value 1 counts as on.
     */
    fun isAutoRotateEnabled(): Boolean {
        val activity = requireActivity()
        val resolver = activity.contentResolver
        val accelerometerRotation = Settings.System.getInt(
            resolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        )
        return accelerometerRotation == 1
    }

    /**
     * Cancels any pending autoplay and applies the current fullscreen state again, because a
     * recreated view starts from its XML layout.
     */
    override fun showData(data: PlayerConfigBundle) {
        playJob?.cancel()

        val playerConfig = data.playerConfig
        relatedAutoplayDelay = playerConfig.relatedAutoplayDelay
        setFullscreen(isFullscreen)

        val config = data.config
        val relatedPlaylistId = config.recommendationsPlaylist
        // playNextVideo uses this playlist id; the tracker gets the same value as its lastMediaId.
        playlistId = relatedPlaylistId
        galleryTracker?.lastMediaId = relatedPlaylistId

        val binding = this.binding
        binding.playerView.visibility = View.VISIBLE

        // Runs on the main dispatcher and waits until the view is resumed before loading media
        // into the player and passing the config to the controller.
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            // The player exists once the view has started; the item's media goes into it.
            viewLifecycleOwner.withResumed {
                playerView.loadMedia(playerConfig, input)
                playbackController?.setConfig(playerConfig)
            }
        }

        headerAdapter?.submitList(
            listOf(PlayerInfoItem(this, mrec, playerConfig.playerMedia.title, playerConfig.playerMedia.description))
        )
        viewModel.pendingData = null

        val playlistToLoad = config.recommendationsPlaylist
        playlistJob?.cancel()
        // With no related playlist, the old collection is cancelled and nothing new is submitted.
        if (playlistToLoad != null) {
            playlistJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getPlaylist(playlistToLoad).collect { playlistAdapter?.submitData(it) }
            }
        }

        footerAdapter?.submitList(
            listOf(FooterTextItem(config.footerText ?: ""))
        )
        // Both ad slots are shown again with this screen's fresh config.
        banner.show(AdPlacement.Player, config, this.binding.bannerContainer)
        mrec.show(this, AdPlacement.Player, config)
    }

    /**
     * The order matters: pending autoplay is cancelled and its delay cleared, the old controller
     * is released, and selectedMediaId is set before the new controller is created, so input
     * already returns the new id. Then the ViewModel loads data for mediaId.
     */
    fun switchMedia(mediaId: String) {
        input
        viewModel.playerState.fullscreen.value = this.isFullscreen

        // With previousScreen set to Player, the canGoBack call skips its fullscreen branches and
        // only runs the base handling.
        previousScreen = AdPlacement.Player
        canGoBack()

        playJob?.cancel()
        relatedAutoplayDelay = null
        playbackController?.release()
        selectedMediaId = mediaId
        playbackController = createPlaybackController()
        viewModel.pendingData = null
        val galleryViewModel = viewModel
        galleryViewModel.input = mediaId
        galleryViewModel.loadData(mediaId, true)
    }

    /**
     * Applies the layout first, then locks the activity. For example, with fullscreen true,
     * auto-rotate on and last orientation REVERSE_LANDSCAPE, the result is reverse landscape; with
     * auto-rotate off, fullscreen always gives plain landscape and exiting always gives plain
     * portrait.
     */
    fun applyOrientation(fullscreen: Boolean) {
        setFullscreen(fullscreen)
        val autoRotate = isAutoRotateEnabled()
        val activity = requireActivity()
        // With auto rotate on, keep the reverse orientation the device was last in
        val requestedOrientation = if (fullscreen) {
            if (autoRotate && viewModel.playerState.lastOrientation.value == OrientationMode.REVERSE_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            if (autoRotate && viewModel.playerState.lastOrientation.value == OrientationMode.REVERSE_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        activity.requestedOrientation = requestedOrientation
    }
}
