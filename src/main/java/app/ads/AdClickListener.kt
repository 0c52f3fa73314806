package app.ads

import actions.ActionManager
import android.app.Activity
import android.content.Intent
import android.view.TextureView
import android.widget.RadioButton
import app.callbacks.MultiLambda
import com.inmobi.media.Vj_2
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g1_2
import com.ixtenix.inventory.api.core.AdUnits
import compat.DrawableLoader
import app.bidding2.DispatchTask
import io.bidmachine.nativead.view.VideoPlayerActivity
import logging.Logger
import media.VideoMedia
import app.overlay.FloatingButtonPanel
import prompt.PromptLauncher
import app.video.InlineVideoView
import videoview.NativeVideoView

/**
 * The type decides how target and data are cast; a type paired with the wrong objects throws
 * ClassCastException on click.
 */
class AdClickListener(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val data: Any?
) : android.view.View.OnClickListener {

    // The type selects which target and payload this listener was created for.
    override fun onClick(view: android.view.View?) {
        when (type) {
            0 -> {
                (target as android.support.v4.media.session.r_2?)?.o(data as AdUnits)
            }
            1 -> {
                val vh = target as playlist.PlaylistItemViewHolder
                // The callback runs only when the holder has a playlist id.
                vh.playlistId?.let { (data as player2.FragmentCallback).invoke(it) }
            }
            2 -> {
                val vh = target as playlist.PlaylistSimpleViewHolder
                vh.playlistId?.let { (data as MultiLambda).invoke(it) }
            }
            3 -> {
                val overlay = target as FloatingButtonPanel
                // The enabled flag doubles as the mute state, and the icon is picked from the new
                // value.
                overlay.enabled = !overlay.enabled
                val drawId = if (overlay.enabled) 2131231673 else 2131231674
                overlay.button.setImageDrawable(DrawableLoader.getDrawable(data as Activity, drawId))
                (overlay.clickCallback as InlineVideoView).setMuted(overlay.enabled)
            }
            4 -> {
                FeedBackLinerLayout.b(target as FeedBackLinerLayout, data as RadioButton, view)
            }
            5 -> {
                ((target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.i_2).a as g1_2).a(data as String)
            }
            6 -> {
                com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView.b(target as com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView, data as android.view.View.OnClickListener, view)
            }
            7 -> {
                val videoView = target as NativeVideoView
                val textureView = data as TextureView
                // A missing media, file URI, path or player makes the click a no-op, before the
                // clicked flag is set.
                val media = videoView.media ?: return
                val fileUri = (media as VideoMedia).fileUri ?: return
                val path = fileUri.path ?: return
                val mediaPlayer = videoView.mediaPlayer ?: return
                Logger.info("Video has been clicked")
                videoView.clicked = true
                // Continue in the fullscreen player from the current position.
                val seekTo = if (videoView.isPrepared() && mediaPlayer.isPlaying) mediaPlayer.currentPosition else 0
                // Inline playback stops only after its position is read, so the fullscreen player
                // can resume there.
                videoView.stopPlayback()
                val context = textureView.context
                val listener = videoView.adData?.eventListener()
                // The view and listener reach the activity through static fields, not extras, so a
                // later click overwrites them.
                VideoPlayerActivity.f = videoView
                VideoPlayerActivity.g = listener
                val intent = Intent(context, VideoPlayerActivity::class.java)
                intent.putExtra("io.bidmachine.fileUri", path)
                intent.putExtra("io.bidmachine.seekTo", seekTo)
                try {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    Logger.error(e)
                }
            }
            8 -> {
                val manager = target as ActionManager
                val activity = data as Activity
                val task = DispatchTask(29, manager, activity)
                triggerClick(manager, activity, task)
            }
            else -> {
                Vj_2.a(target as Vj_2, data as Image, view)
            }
        }
    }

    // Shows the prompt first when required, otherwise runs the callback right away.
    private fun triggerClick(
        manager: ActionManager,
        activity: Activity,
        callback: Runnable
    ) {
        // When a prompt is required, the callback is not run here; it is stored in
        // PromptLauncher.onFinished before the launch.
        if (manager.promptRequired) {
            PromptLauncher.onFinished = F0_2(manager, 23, callback, false)
            PromptLauncher.launch(activity)
        } else {
            callback.run()
        }
    }
}
