/*
 * Supplies a value from a PlaybackLifecycleController, chosen by index. Index 0 gives a media id
 * string, and any other index gives the controller's player, which may be null.
 */
package ads.schedule;

public final class TextSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int index;
    public final PlaybackLifecycleController owner;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                PlaybackLifecycleController controller = this.owner;
                androidx.media3.common.Player exoPlayer = controller.player;
                String mediaId;
                // Prefers the id of the player's current item. If there is no player, no item or
                // no id, it falls back to the id of lastMediaItem, and then to an empty string, so
                // case 0 never returns null.
                if (exoPlayer != null) {
                    androidx.media3.common.MediaItem mediaItem = exoPlayer.getCurrentMediaItem();
                    if (mediaItem != null) {
                        mediaId = mediaItem.mediaId;
                        if (mediaId != null) {
                            return mediaId;
                        }
                    }
                }
                androidx.media3.common.MediaItem lastMediaItem = controller.lastMediaItem;
                mediaId = lastMediaItem != null ? lastMediaItem.mediaId : null;
                if (mediaId == null) {
                    mediaId = "";
                }
                return mediaId;
            }
            default:
                return this.owner.player;
        }
    }

    public TextSupplier(PlaybackLifecycleController controller, int index) {
        this.index = index;
        this.owner = controller;
    }
}
