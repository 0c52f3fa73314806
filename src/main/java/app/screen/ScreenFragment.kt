/*
 * Base fragment for gallery screens that tracks the current and previous ad placements and reports
 * every move to an interstitial manager. onCreate gets the interstitial from a per-activity ads
 * component; onViewCreated maps the current and previous destinations to placements and registers
 * for back handling. Back presses and exitGameScreen report the move out and, when leaving to the
 * game, reload the ad and reset orientation. A static flag shared by all instances makes only the
 * first screen entered from the game call loadAd.
 */
package app.screen

import app.display.Padding
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.navigation.BackHandler
import app.ui.data.BaseDataFragment
import app.navigation.findNavController as findNavigator
import app.ads.ActivityScopedFactory
import app.util.ActivityCache
import app.ads7.AdsComponent
import ads.AdPlacement
import ads5.InterstitialAdManager
import com.ixtenix.felis.R

abstract class ScreenFragment<TInput, TData>() : BaseDataFragment<TInput, TData>(), BackHandler {

    companion object {
        /**
         * Shared by all subclasses; it is cleared only by a back press to the game or by
         * exitGameScreen.
         */
        @JvmField
        var isGameScreenShown = false

        /** The gallery's components, one per activity, apart from the activity's own component. */
        private val galleryComponents = ActivityCache()
    }

    /**
     * Both are set in onViewCreated; a back press or exitGameScreen before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentScreen: AdPlacement
    lateinit var previousScreen: AdPlacement

    lateinit var interstitial: InterstitialAdManager

    /** The gallery's ads component of this activity (an [AdsComponent]), one per activity. */
    fun component(): Any = galleryComponents.get(requireActivity(), ActivityScopedFactory(requireActivity(), 5))!!

    fun interstitial(): InterstitialAdManager = interstitial

    final override fun getBackgroundResId() = 2131099752
    abstract fun prepareScreen()

    override fun onState(safeArea: Padding) {
        // Applies the safe-area insets except the bottom, which stays zero; does nothing when the
        // view or root_screen is absent.
        view?.findViewById<View>(R.id.root_screen)?.setPadding(safeArea.left, safeArea.top, safeArea.right, 0)
    }

    // Back is never consumed here: the screen only reports the move and lets navigation go on.
    override fun canGoBack(): Boolean {
        // prepareScreen runs before the interstitial is told of the move.
        prepareScreen()
        interstitial.onNavigate(currentScreen, previousScreen)
        // previousScreen is Game whenever the previous back-stack entry is missing or not a
        // player, playlist or showcase destination.
        if (previousScreen == AdPlacement.Game) {
            isGameScreenShown = false
            interstitial.adLoader?.load()
            returnToGame(requireActivity())
        }
        return false
    }

    // Ys.ScreenHelper was missing from the tree: returning to the game undoes the portrait lock
    // that each gallery screen sets.
    private fun returnToGame(activity: FragmentActivity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interstitial = (component() as AdsComponent).interstitialProvider.get()
        com.google.ads.interactivemedia.v3.impl.e_2.g((component() as AdsComponent).settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = requireActivity().findNavigator()
        val currentId = navigator.getCurrentDestinationId()
        // Only the player, playlist and showcase destinations are accepted; a null id or any other
        // destination reaches the IllegalStateException below.
        if (currentId != null) {
            val current = when (currentId) {
                R.id.playerFragment -> {
                    AdPlacement.Player
                }

                R.id.playlistFragment -> {
                    AdPlacement.Playlist
                }

                R.id.showcaseFragment -> {
                    AdPlacement.ShowCase
                }

                else -> null
            }
            if (current != null) {
                currentScreen = current
                val navController = navigator.navController
                val previousId = navController.previousBackStackEntry?.destination?.id

                previousScreen = when (previousId) {
                    R.id.playerFragment -> {
                        AdPlacement.Player
                    }

                    R.id.playlistFragment -> {
                        AdPlacement.Playlist
                    }

                    R.id.showcaseFragment -> {
                        AdPlacement.ShowCase
                    }

                    else -> {
                        AdPlacement.Game
                    }
                }

                navigator.registerObserver(viewLifecycleOwner, this)

                // Moves between gallery screens skip this because the flag is already set; only
                // entering from the game loads an ad and reports a move from Game.
                if (!isGameScreenShown) {
                    isGameScreenShown = true
                    interstitial.loadAd()
                    interstitial.onNavigate(AdPlacement.Game, currentScreen)
                }
                return
            }
        }
        throw IllegalStateException("current back stack entry id is null")
    }

    fun exitGameScreen() {
        val activity = requireActivity()
        prepareScreen()
        val navigator = activity.findNavigator()
        // c_2 was missing from the tree: with the navigator and a destination id it pops the
        // gallery's screens off the back stack, which the host does once started.
        navigator.clearBackStack(2131362278)
        // Unlike canGoBack, this always reports a move to Game whatever previousScreen holds.
        interstitial.onNavigate(currentScreen, AdPlacement.Game)
        isGameScreenShown = false
        interstitial.adLoader?.load()
        returnToGame(activity)
    }


}
