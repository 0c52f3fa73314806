/*
 * Builds the gallery's start screen as a vertical list: a row per featured video, a row per
 * playlist with its own card adapter of paged videos, then a load-state row and a footer title.
 * The banner controller is fetched in onCreate, shown in onStart and showData, and hidden in
 * onStop. Featured rows, playlist rows and cards, and the view model's navigateToVideo all lead to
 * navigateToPlayer, which tells the interstitial of the move before navigating. onDestroyView
 * unregisters the view model's load action from the connectivity monitor and clears the binding
 * and adapters.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import adapter.LoadStateAdapter
import adapter.MultiViewTypeAdapter
import ads.AdPlacement
import ads5.BannerAdController
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import databinding.ControlsBinding
import databinding.ShowCaseBinding
import app.ads7.AdsComponent
import di.TrackerModule
import holder.FeaturedItem
import holder.MediaItem
import holder.TitleItem
import app.display.Padding
import kotlinx.coroutines.launch
import app.network2.ConnectivityMonitor
import app.screen.ScreenFragment
import adapter.ViewTypeItem
import showcase.ActionNavShowcaseToPlayer
import showcase.FunctionObserver
import showcase.ShowCaseCallback
import showcase.ShowCaseData
import showcase.ShowCaseViewModel
import showcase.ShowCaseViewModelFactory
import ui.PlaylistCardAdapter

/**
 * Start screen of the video gallery listing featured videos and playlists.
 */
class ShowCaseFragment : ScreenFragment<Unit, ShowCaseData>() {

    private var binding: ShowCaseBinding? = null
    /**
     * Section rows, featured first and then playlists, as built in showData.
     */
    private var mixedPlayListAdapter: MultiViewTypeAdapter? = null
    /**
     * Load-state row placed after the sections; public, so code outside this class can reach it.
     */
    var headerAdapter: LoadStateAdapter? = null
    /**
     * Holds a single TitleItem with the config's footer text.
     */
    private var footerAdapter: MultiViewTypeAdapter? = null
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var banner: BannerAdController

    /**
     * The screen needs no input.
     */
    override val input = Unit

    // The view model takes the gallery's repository, so it is made by its factory.
    override val viewModel: ShowCaseViewModel by lazy {
        ShowCaseViewModelFactory(this, 0)() as ShowCaseViewModel
    }

    /**
     * Same view id as the content RecyclerView found in createContentView.
     */
    override fun getContainerId() = 2131363056

    /**
     * Adapters are made after the views are found, since none of them needs an ad controller.
     */
    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?): ConstraintLayout {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

        val view = inflater.inflate(2131558674, group, false)
        // Binds the layout by hand and reports the first view that cannot be found.
        var missingId = 2131361941
        val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131361941)
        if (container != null) {
            missingId = 2131362653
            val controllerView = ViewBindings.findChildViewById<View>(view, 2131362653)
            if (controllerView != null) {
                val controller = ControlsBinding.bind(controllerView)
                missingId = 2131363056
                val content = ViewBindings.findChildViewById<RecyclerView>(view, 2131363056)
                if (content != null) {
                    val root = view as ConstraintLayout
                    binding = ShowCaseBinding(root, container, controller, content)

                    // Only openInJw stays visible; it gets its listener in onViewCreated.
                    controller.openInYt.visibility = View.GONE

                    binding!!.content.layoutManager = LinearLayoutManager(requireContext())

                    val items = MultiViewTypeAdapter()
                    mixedPlayListAdapter = items
                    val header = LoadStateAdapter()
                    headerAdapter = header
                    val footer = MultiViewTypeAdapter()
                    footerAdapter = footer
                    // A flat ConcatAdapter: sections, then load-state row, then footer.
                    binding!!.content.adapter = ConcatAdapter(items, header, footer)

                    return binding!!.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onState(safeArea: Padding) {
        super.onState(safeArea)
        // Pads the list, not the banner container, by the bottom safe-area inset.
        binding!!.content.setPadding(0, 0, 0, safeArea.bottom)
    }

    override fun prepareScreen() {
        val bannerController = banner
        bannerController.hide(binding!!.container)
    }

    /**
     * The interstitial hears of the move before navigation starts.
     */
    fun navigateToPlayer(feedId: String) {
        interstitial().onNavigate(AdPlacement.ShowCase, AdPlacement.Player)
        findNavController().navigate(ActionNavShowcaseToPlayer(feedId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        banner = (component() as AdsComponent).bannerProvider.get()
    }

    /**
     * Unregisters loadAction before the view-bound references are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val value = viewModel
        // Throws ClassCastException if connectivity is not a ConnectivityMonitor.
        val listener = value.loadAction
        (value.dependencies as ConnectivityMonitor).removeListener(listener)
        mixedPlayListAdapter = null
        headerAdapter = null
        footerAdapter = null
        binding = null
    }

    /**
     * Shows the banner only if the controller already holds a config; otherwise showData shows it.
     */
    override fun onStart() {
        super.onStart()
        val bannerController = banner
        val container = binding!!.container
        val config = bannerController.configResponse
        if (config != null) {
            bannerController.show(AdPlacement.ShowCase, config, container)
        }
    }

    /**
     * Hides the banner; pairs with onStart.
     */
    override fun onStop() {
        super.onStop()
        prepareScreen()
    }

    /** The screen's open button (showcase/ClickHandler kind 0): it leaves the gallery, as openInJw does. */
    fun onButtonClick() = requireActivity().finish()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component() as AdsComponent
        TrackerModule.provideTracker().onScreenOpen(VideoGalleryTracker.Screen.ShowCase)
        binding!!.controller.openInJw.setOnClickListener { requireActivity().finish() }
        // Each emitted id is passed straight to navigateToPlayer.
        viewModel.navigateToVideo.observe(viewLifecycleOwner) { videoId -> navigateToPlayer(videoId) }
        // The loading row below the sections shows while playlists are still arriving.
        viewModel.state.observe(viewLifecycleOwner, FunctionObserver(0, ShowCaseCallback(this, 1)))
    }

    /**
     * Rows are featured videos in order, then playlists; the list is replaced whole by submitList.
     */
    override fun showData(data: ShowCaseData) {
        val items = ArrayList<ViewTypeItem>()
        for (featured in data.featured) {
            items.add(FeaturedItem(featured) { videoId: String -> navigateToPlayer(videoId) })
        }

        for (response in data.playlists) {
            // A playlist without a feed id or title gets no row and no loading: with 2 featured
            // and 3 playlists, one of them untitled, the list gets 4 rows.
            val playlistId = response.feedId ?: continue
            val title = response.title ?: continue

            // Cards with a null video id do nothing when clicked.
            val cardAdapter = PlaylistCardAdapter { videoId: String? -> videoId?.let { navigateToPlayer(it) } }

            // One collecting coroutine per playlist, cancelled with the view lifecycle.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loadPlaylist(response).collect { item ->
                    cardAdapter.submitData(item)
                }
            }
            items.add(MediaItem(playlistId, title, cardAdapter) { videoId: String -> navigateToPlayer(videoId) })
        }
        // The safe call makes this a no-op once the view is destroyed.
        mixedPlayListAdapter?.submitList(items)

        val footer = footerAdapter
        val config = data.config
        // A missing footer text becomes an empty title.
        footer?.submitList(listOf(TitleItem(config.footerText ?: "")))

        val bannerController = banner
        bannerController.show(AdPlacement.ShowCase, config, binding!!.container)
    }
}
