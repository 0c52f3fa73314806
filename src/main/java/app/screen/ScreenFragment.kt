package app.screen

import Qh.Padding
import Ys.ScreenHelper
import android.os.Bundle
import android.view.View
import app.navigation.destinations.BackHandler
import app.ui.data.BaseDataFragment
import app.graphics.findNavigator
import app.ads7.ScreenComponent
import app.ads7.ScreenComponentImpl
import rh.Navigator
import ads5.AdsManager
import ads5.InterstitialAdManager

abstract class ScreenFragment<TInput, TData>() : BaseDataFragment<TInput, TData>(), BackHandler {

    companion object {
        @JvmField
        var isGameScreenShown = false
    }

    lateinit var currentScreen: AdsManager
    lateinit var previousScreen: AdsManager

    lateinit var interstitial: InterstitialAdManager

    val viewModel: ScreenComponent by lazy { ScreenComponent.from(this) }

    final override fun getBackgroundResId() = 2131099752
    abstract fun prepareScreen()

    override fun onState(safeArea: Padding) {
        view?.findViewById<View>(R.id.root_screen)?.setPadding(safeArea.start, safeArea.top, safeArea.end, 0)
    }

    override fun onBackPressed(): Boolean {
        prepareScreen()
        interstitial.onScreenChanged(currentScreen, previousScreen)
        if (previousScreen == AdsManager.Game) {
            isGameScreenShown = false
            interstitial.adLoader?.load()
            ScreenHelper.onReturnToGame(requireActivity())
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interstitial = (viewModel as ScreenComponentImpl).interstitialProvider.get()
        com.google.ads.interactivemedia.v3.impl.e_2.g((viewModel as ScreenComponentImpl).dependencies.adsSettings())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = findNavigator(this) as Navigator
        val currentId = navigator.currentDestinationId()
        if (currentId != null) {
            val current = when (currentId) {
                R.id.playerFragment -> {
                    AdsManager.Player
                }

                R.id.playlistFragment -> {
                    AdsManager.Playlist
                }

                R.id.showcaseFragment -> {
                    AdsManager.ShowCase
                }

                else -> null
            }
            if (current != null) {
                currentScreen = current
                val navController = navigator.navController
                val previousId = navController.previousEntry()?.destination?.let { it.key.id }

                previousScreen = when (previousId) {
                    R.id.playerFragment -> {
                        AdsManager.Player
                    }

                    R.id.playlistFragment -> {
                        AdsManager.Playlist
                    }

                    R.id.showcaseFragment -> {
                        AdsManager.ShowCase
                    }

                    else -> {
                        AdsManager.Game
                    }
                }

                navigator.addBackHandler(viewLifecycleOwner, this)

                if (!isGameScreenShown) {
                    isGameScreenShown = true
                    interstitial.start()
                    interstitial.onScreenChanged(AdsManager.Game, currentScreen)
                }
                return
            }
        }
        throw IllegalStateException("current back stack entry id is null")
    }

    fun exitGameScreen() {
        val activity = requireActivity()
        prepareScreen()
        val navigator = findNavigator(this) as Navigator
        navigator.post(com.moloco.sdk.internal.c_2(17, 2131362278, navigator))
        interstitial.onScreenChanged(currentScreen, AdsManager.Game)
        isGameScreenShown = false
        interstitial.adLoader?.load()
        ScreenHelper.onReturnToGame(activity)
    }


}
