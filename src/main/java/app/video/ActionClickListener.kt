/*
 * Dispatches each click to one of several behaviours chosen by the constructor's `kind`, with
 * `first` and `second` holding that behaviour's two inputs. Each branch casts `first` and `second`
 * to the types it needs, so a listener built with a mismatched `kind` or mismatched arguments
 * fails with a ClassCastException only when clicked. The branches cover several things: opening
 * the video in a full-screen activity, toggling mute or sound buttons, running or deferring an
 * interstitial action, and forwarding to other views' static helpers or callbacks.
 */
package app.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.view.TextureView
import android.view.View
import android.widget.RadioButton
import ads.event.CallbackDispatcher
import ads.render.RenderHolder
import ads.rtb.DispatchRunnable
import ads.video.VideoAdView
import app.ads3.AdEventRouter
import com.inmobi.media.Vj_2
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h_2
import com.ixtenix.inventory.api.core.AdUnits
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView
import io.bidmachine.nativead.view.VideoPlayerActivity
import compat.ResourceCompat
import controls.VideoControls
import interstitial.InterstitialState
import logging.Logger
import media.VideoMediaHost
import navigation.VideoNavigation
import pending.PendingActionLauncher
import player.fragment.internal.PlayerMediaCallback
import ui.PlaylistViewHolder
import ui.PlaylistCardViewHolder

class ActionClickListener(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                        // Kind 0 does nothing unless the media host, its video URI, the URI path
                        // and the media player are all non-null.
                        val player = first as VideoPlayerView2
                        val textureView = second as TextureView

                        val mediaHost = player.mediaHost
                        if (mediaHost != null) {
                            val uri = (mediaHost as VideoMediaHost).videoUri
                            if (uri != null) {
                                val path = uri.path
                                if (path != null) {
                                    val mediaPlayer = player.mediaPlayer
                                    if (mediaPlayer != null) {

                                        Logger.debug("Video has been clicked")
                                        player.isOpenedInFullscreen = true
                                        // The resume position is carried over only while the video
                                        // is prepared and playing. For example, if it is playing
                                        // at 12000 ms the activity gets 12000, but if it is paused
                                        // or unprepared it gets 0.
                                        val seekTo = if (player.isPrepared() && mediaPlayer.isPlaying) mediaPlayer.currentPosition else 0
                                        player.pausePlayback()
                                        val context = textureView.context
                                        val intentContext = textureView.context
                                        val listener = player.listenerProvider?.videoListener()
                                        // The player and its listener are handed over through
                                        // VideoPlayerActivity's static fields, not the intent.
                                        // Only the file path and the seek position travel as
                                        // extras.
                                        VideoPlayerActivity.f = player
                                        VideoPlayerActivity.g = listener
                                        val intent = Intent(intentContext, VideoPlayerActivity::class.java)
                                        intent.putExtra("io.bidmachine.fileUri", path)
                                        intent.putExtra("io.bidmachine.seekTo", seekTo)
                                        try {
                                            // A context that is not an Activity gets an extra
                                            // intent flag before launch. Any failure to start the
                                            // activity is logged instead of propagating out of the
                                            // click.
                                            if (context !is Activity) {
                                                intent.addFlags(268435456)
                                            }
                                            context.startActivity(intent)
                                        } catch (e: Throwable) {
                                            Logger.error(e)
                                        }
                                    }
                                }
                            }
                        }

            }
            1 -> {
                val navigation = first as VideoNavigation

                // The icon is picked from the old state. Going from unmuted to muted shows
                // `ic_omsdk_video_mute`, and the ad view then receives the new muted value.
                val wasMuted = navigation.isMuted
                navigation.isMuted = !wasMuted
                val icon = if (!wasMuted) R.drawable.ic_omsdk_video_mute else R.drawable.ic_omsdk_video_unmute
                val drawable = ResourceCompat.getDrawable(second as Activity, icon)
                navigation.muteButton.setImageDrawable(drawable)
                val muted = navigation.isMuted
                (navigation.adView as VideoAdView).setMuted(muted)
            }
            2 -> {
                val state = first as InterstitialState
                val context = second as Context
                // The same runnable either runs right away or, when `shouldDefer` is set, is
                // wrapped in an AdEventRouter and parked on PendingActionLauncher before `launch`
                // is called.
                val action = DispatchRunnable(28, state, context)
                if (state.shouldDefer) {
                    PendingActionLauncher.pendingAction = AdEventRouter(23, state, action)
                    PendingActionLauncher.launch(context)
                } else {
                    action.run()
                }
            }
            // Kinds 3 to 6 forward the clicked view and both arguments to other classes' helpers
            // without further checks.
            3 -> Vj_2.a(first as Vj_2, second as Image, view)
            4 -> FeedBackLinerLayout.b(first as FeedBackLinerLayout, second as RadioButton, view)
            5 -> ((first as h_2).a as g1_2).a(second as String)
            6 -> ImageAdContentView.b(first as ImageAdContentView, second as View.OnClickListener, view)
            // A null RenderHolder makes kind 7 a no-op.
            7 -> (first as RenderHolder?)?.onRenderStart(second as AdUnits)
            // A holder whose `itemId` is null ignores the click. Otherwise the id is passed to the
            // callback.
            8 -> (first as PlaylistViewHolder).itemId?.let { (second as PlayerMediaCallback).invoke(it) }
            9 -> (first as PlaylistCardViewHolder).itemId?.let { (second as CallbackDispatcher).invoke(it) }
            else -> {
                // Every kind outside 0 to 9 lands here as a sound toggle, so `second` must be a
                // MutableContextWrapper.
                val controls = first as VideoControls

                val wasSoundOn = controls.isSoundOn
                controls.isSoundOn = !wasSoundOn
                // The icon follows the new state: turning sound on shows `atom_ma_ic_soundon`. The
                // `onSoundToggled` callback then receives that same new value.
                val icon = if (!wasSoundOn) R.drawable.atom_ma_ic_soundon else R.drawable.atom_ma_ic_soundoff
                controls.soundButton.setImageDrawable(ResourceCompat.getDrawable(second as MutableContextWrapper, icon))
                val soundOn = controls.isSoundOn
                controls.onSoundToggled.invoke(soundOn)
            }
        }
    }
}
