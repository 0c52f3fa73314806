/*
 * Routes a View click to one of many actions chosen by an integer fixed at construction. Some
 * branches call methods on fragments, activities, dialogs or views, and others hand the target and
 * the clicked view to static methods of the target's class. Every branch casts target unchecked,
 * so a handler built with a kind that does not match its target fails only when clicked. Beyond
 * its two fields the handler keeps no state.
 */
package showcase

import android.content.Context
import android.view.View
import app.ads.state.DialogContextFinder
import android.app.Dialog
import ads.executors2.TaggedRunnable
import app.navigation2.NavigationHost as NavigationImpl
import app.navigation.NavigationUtils.findNavigation
import app.privacy.PrivacySheetDialog
import app.ui.ActionView
import app.ui.data.BaseDataFragment
import app.video.VideoPlayerController
import com.inmobi.media.G3_2
import com.inmobi.media.Mm_2
import com.inmobi.media.Nm_2
import com.inmobi.media.S3_2
import com.mbridge.msdk.config.component.style.StyleCpt
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView
import com.moloco.sdk.internal.e0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h_2
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.promo.news.ui.NewsVideoView
import io.bidmachine.PrivacySheetData
import io.bidmachine.nativead.view.VideoPlayerActivity
import rtb.ads.AdapterCallbackHolder

/**
 * One listener type for many unrelated click targets. kind selects the branch, and target
 * must have the type that branch casts to, or onClick throws ClassCastException.
 */
class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    // The target object and its action depend on the kind of listener this instance was created for.
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as ShowCaseFragment
                fragment.onButtonClick()
            }
            1 -> {
                val dialogHelper = target as PrivacySheetData
                // For kind 1 the view must be non-null, or the !! throws. The context passed to
                // the sheet comes from DialogContextFinder, given both the view's context and the
                // view itself.
                val context = DialogContextFinder.findDialogContext(v!!.context, v)
                val privacySheetParams = dialogHelper.privacySheetParams
                PrivacySheetDialog.show(context, privacySheetParams)
            }
            2 -> {
                val activity = target as VideoPlayerActivity
                // A stop is reported only when d is set. The position is 0 unless c is non-null
                // and playing, so a paused video reports 0 rather than where it stopped.
                val controller = activity.d
                if (controller != null) {
                    val videoView = activity.c
                    val position = if (videoView != null && videoView.isPlaying) videoView.currentPosition else 0
                    (controller as VideoPlayerController).onPlaybackStopped(position, false)
                }
                // Order matters. The static is cleared first, the runnable runs next, and finish
                // comes last. Activity.runOnUiThread runs the runnable at once when called on the
                // UI thread, so it completes before finish.
                VideoPlayerActivity.f = null
                activity.runOnUiThread(TaggedRunnable(activity, 6))
                activity.finish()
            }
            3 -> {
                val fragment = target as BaseDataFragment<*, *>
                // The navigation found for the fragment must be a NavigationHost. Any other
                // implementation throws ClassCastException here.
                val navigation = findNavigation(fragment) as NavigationImpl
                navigation.navigateUp()
            }
            // Kinds 4 to 6, 11 and 14 to 27 pass the target and the possibly null clicked view to
            // a static method. Kind 5 casts target to Nm_2 but calls through Mm_2.
            4 -> G3_2.a(target as G3_2, v)
            5 -> Mm_2.a(target as Nm_2, v)
            6 -> S3_2.a(target as S3_2, v)
            7 -> (target as Dialog).dismiss()
            8 -> {
                val holder = target as AdapterCallbackHolder
                holder.adapterCallback.onClicked()
            }
            9 -> (target as ActionView).onActionClick()
            10 -> {
                val newsVideoView = target as NewsVideoView
                // Sound counts as on when no preference has been stored yet.
                val sharedPreferences = newsVideoView.context.getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE)
                val soundOn = sharedPreferences.getBoolean("soundPreference", true)
                val player = newsVideoView.player
                // With no player the click does nothing at all, and the stored preference is not
                // flipped.
                if (player != null) {
                    // Toggles the sound and stores the new preference.
                    if (soundOn) {
                        // Muting sets volume 0.0 and unmuting sets 0.8. Example: a stored true (or
                        // no entry) mutes and stores false. The next click then restores 0.8 and
                        // stores true. apply() writes the preference asynchronously.
                        player.setVolume(0.0f)
                        sharedPreferences.edit().putBoolean("soundPreference", false).apply()
                        newsVideoView.soundButton.setImageResource(2131231501)
                    } else {
                        player.setVolume(0.8f)
                        sharedPreferences.edit().putBoolean("soundPreference", true).apply()
                        newsVideoView.soundButton.setImageResource(2131231502)
                    }
                }
            }
            11 -> ComponentWebView.a(target as ComponentWebView, v)
            12 -> {
                val webViewFragment = target as WebViewFragment
                // The flag is set on the fragment before navigating up. The cast on the navigation
                // is the same as for kind 3.
                webViewFragment.inCustomView = true
                val navigation = findNavigation(webViewFragment) as NavigationImpl
                navigation.navigateUp()
            }
            // 13 was AppLovin's native ad view click, private in the served SDK: dropped.
            13 -> Unit
            // StyleCpt is reached through j, and kinds 26 and 27 below through c, not a.
            14 -> StyleCpt.j(target as StyleCpt, v)
            15 -> ComponentButton.a(target as ComponentButton, v)
            16 -> ComponentFrameLayout.a(target as ComponentFrameLayout, v)
            17 -> ComponentGridView.a(target as ComponentGridView, v)
            18 -> ComponentHorizontalScrollView.a(target as ComponentHorizontalScrollView, v)
            19 -> ComponentImageView.a(target as ComponentImageView, v)
            20 -> ComponentInduceClickView.a(target as ComponentInduceClickView, v)
            21 -> ComponentLinearLayout.a(target as ComponentLinearLayout, v)
            22 -> ComponentListView.a(target as ComponentListView, v)
            23 -> ComponentRelativeLayout.a(target as ComponentRelativeLayout, v)
            24 -> ComponentScrollView.a(target as ComponentScrollView, v)
            25 -> ComponentTextView.a(target as ComponentTextView, v)
            26 -> MoreOfferContainerView.c(target as MoreOfferContainerView, v)
            27 -> SoundImageView.c(target as SoundImageView, v)
            28 -> {
                (target as e0_2).a.invoke()
            }
            else -> {
                ((target as h_2).a as g1_2).a("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                // Any kind outside 0–28 ends up here. The explicit return behaves like
                // falling out of the when.
                return
            }
        }
    }
}
