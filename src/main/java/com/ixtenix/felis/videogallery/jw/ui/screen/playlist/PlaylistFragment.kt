/*
 * Shows one playlist, chosen by the navigation argument id, as a two-column grid of paged videos
 * with a load-state row and trailing full-width rows, while banner and MREC ads are shown and
 * hidden with the screen's lifecycle. The ad controllers are fetched in onCreate, before the view
 * exists, because createContentView passes mrec into the grid adapter. showData sets the title,
 * starts collecting pages from the view model and shows both ads. Adapters and binding live only
 * while the view does and are cleared in onDestroyView, so every binding!! call assumes a live
 * view.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import adapter.LoadStateAdapter
import adapter.MultiViewTypeAdapter
import ads.AdPlacement
import ads5.BannerAdController
import ads5.MrecAdController
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import databinding.ControlsBinding
import databinding.PlaylistBinding
import app.ads7.AdsComponent
import di.TrackerModule
import app.display.Padding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.playlist2.ActionNavPlaylistToPlayer
import app.playlist2.PlaylistData2 as PlaylistData
import app.playlist2.PlaylistFactory
import app.playlist2.PlaylistFragmentArgs
import app.playlist2.PlaylistViewModel
import app.screen.ScreenFragment
import ui.MixedPlaylistAdapter

/**
 * Displays the videos of one playlist in a grid, together with banner and MREC ads.
 */
class PlaylistFragment : ScreenFragment<String, PlaylistData>() {

    /** Binding holding references to the screen's views. */
    private var binding: PlaylistBinding? = null

    /** Playlist grid adapter mixing videos and ads. */
    internal var adapter: MixedPlaylistAdapter? = null

    /** Adapter exposing the loading state below the grid items. */
    private var headerAdapter: LoadStateAdapter? = null

    /**
     * Trailing adapter after the load-state row; its item count decides how many final rows span
     * both columns.
     */
    private var footerAdapter: MultiViewTypeAdapter? = null
    /**
     * Both controllers are set in onCreate; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var banner: BannerAdController
    lateinit var mrec: MrecAdController

    /**
     * Read from the fragment's arguments; its id is both the view model input and the tracked
     * screen id.
     */
    private val args: PlaylistFragmentArgs by navArgs()

    /**
     * Made on first access by the factory; a different view model type from it would throw
     * ClassCastException at this cast.
     */
    override val viewModel: PlaylistViewModel by lazy {
        PlaylistFactory(0, this)() as PlaylistViewModel
    }

    override val input: String
        get() = args.id

    /**
     * Same view id as the grid RecyclerView looked up in createContentView.
     */
    override fun getContainerId() = 2131363056

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?): ConstraintLayout {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

        // Clicks only forward the video id to the view model; this fragment navigates only from
        // the navigateToVideo observer in onViewCreated.
        adapter = MixedPlaylistAdapter(this, mrec) { videoId: String -> viewModel.onVideoClick(videoId) }
        headerAdapter = LoadStateAdapter()
        val footer = MultiViewTypeAdapter()
        footerAdapter = footer

        val view = inflater.inflate(2131558673, group, false)
        // Binds the layout by hand and reports the first view that cannot be found.
        var missingId = 2131361941
        val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131361941)
        if (container != null) {
            // For example, if the container is found but the controls view is not, missingId still
            // holds the controls id when the throw is reached.
            missingId = 2131362653
            val controllerView = ViewBindings.findChildViewById<View>(view, 2131362653)
            if (controllerView != null) {
                val controller = ControlsBinding.bind(controllerView)
                missingId = 2131363056
                val list = ViewBindings.findChildViewById<RecyclerView>(view, 2131363056)
                if (list != null) {
                    missingId = 2131363275
                    val screenTitle = ViewBindings.findChildViewById<TextView>(view, 2131363275)
                    if (screenTitle != null) {
                        val root = view as ConstraintLayout
                        val viewBinding = PlaylistBinding(root, container, controller, list, screenTitle)

                        // On this screen openInYt acts as a back press, while openInJw closes the
                        // whole activity.
                        controller.openInYt.setOnClickListener {
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                        controller.openInJw.setOnClickListener { requireActivity().finish() }

                        val items = adapter!!
                        val header = headerAdapter!!
                        // Copies only the append state of the paged items into the load-state row,
                        // so it reflects loading of the next page below the grid.
                        items.addLoadStateListener { loadStates -> header.loadState = loadStates.append }

                        // Order is videos, then load-state row, then footer; the span lookup
                        // depends on it, treating the last footerCount positions as footer.
                        val concat = ConcatAdapter(ConcatAdapter(items, header), footer)
                        list.adapter = concat

                        list.layoutManager = GridLayoutManager(context, 2).apply {
                            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // Videos take one column, the trailing rows take the full width.
                                    val footerCount = this@PlaylistFragment.footerAdapter?.itemCount ?: 0
                                    // With 10 videos, no load-state item and 2 footer items,
                                    // itemCount is 12: positions 0 to 9 take one column each, 10
                                    // and 11 take both.
                                    return if (position < concat.itemCount - footerCount) 1 else spanCount
                                }
                            }
                        }
                        // Set only after every view was found; on a missing view the exception
                        // leaves binding null.
                        binding = viewBinding
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Pads the banner container by the bottom safe-area inset so its content sits above it.
     */
    override fun onState(safeArea: Padding) {
        super.onState(safeArea)
        binding!!.container.setPadding(0, 0, 0, safeArea.bottom)
    }

    override fun showData(data: PlaylistData) {
        val viewBinding = binding!!
        viewBinding.screenTitle.apply {
            text = data.playlist.title
            visibility = View.VISIBLE
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.load(input)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects the playlist's pages until the view lifecycle ends. The adapter may already
            // be null by then, hence the safe call.
            viewModel.load(input).collectLatest { items ->
                adapter?.submitData(items)
            }
        }

        val bannerController = banner
        val placement = AdPlacement.Playlist
        val container = binding!!.container
        val config = data.config
        bannerController.show(placement, config, container)

        // The MREC controller is keyed on this fragment, matching mrec.hide(this) in
        // onDestroyView.
        mrec.show(this, placement, config)
    }

    /**
     * Called from onStop; pairs with the banner show in onStart.
     */
    override fun prepareScreen() {
        banner.hide(binding!!.container)
    }

    /**
     * Runs before createContentView, which needs mrec for the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adsComponent = component() as AdsComponent
        banner = adsComponent.bannerProvider.get()
        mrec = adsComponent.mrecProvider.get()
    }

    /**
     * Drops view-bound references after hiding the MREC; binding!! calls throw until a new view is
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mrec.hide(this)
        adapter = null
        headerAdapter = null
        footerAdapter = null
        binding = null
    }

    /**
     * Reshows the banner with the config the controller already holds; if it has none yet, the
     * banner waits for showData.
     */
    override fun onStart() {
        super.onStart()
        val bannerController = banner
        val container = binding!!.container
        val config = bannerController.configResponse
        if (config != null) {
            bannerController.show(AdPlacement.Playlist, config, container)
        }
    }

    override fun onStop() {
        super.onStop()
        prepareScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component() as AdsComponent
        val tracker = TrackerModule.provideTracker()
        // Reports the screen open together with the playlist id.
        tracker.onScreenOpen(VideoGalleryTracker.Screen.Playlist, args.id)
        // A picked video opens in the player; the interstitial hears of the move first. The pick is
        // taken once, so that the screen does not open it again when it comes back.
        viewModel.navigateToVideo.observe(viewLifecycleOwner) { videoId ->
            if (videoId == null) return@observe
            // Resetting to null fires this observer again, which then returns early on the null
            // check.
            viewModel.navigateToVideo.value = null
            interstitial().onNavigate(AdPlacement.Playlist, AdPlacement.Player)
            findNavController().navigate(ActionNavPlaylistToPlayer(videoId))
        }
    }
}
