package ads.schedule;

public final class TextSupplier implements Nr.a_2 {
    public final int index;
    public final PlaybackLifecycleController owner;

    @Override
    public final Object invoke() {
        // Index 0 yields a String. Every other index yields the owner's player, which may be null.
        switch (this.index) {
            case 0: {
                PlaybackLifecycleController controller = this.owner;
                a2.e_2 exoPlayer = controller.player;
                String str;
                if (exoPlayer != null) {
                    a2.v_2 mediaItem = exoPlayer.c();
                    if (mediaItem != null) {
                        str = mediaItem.a;
                        if (str != null) {
                            return str;
                        }
                    }
                }
                // Falls back to lastMediaItem when there is no player, no current item or no
                // value. It returns "" rather than null when neither source has one.
                a2.v_2 lastMediaItem = controller.lastMediaItem;
                str = lastMediaItem != null ? lastMediaItem.a : null;
                if (str == null) {
                    str = "";
                }
                return str;
            }
            default:
                return this.owner.player;
        }
    }

    public TextSupplier(PlaybackLifecycleController controller, int i) {
        this.index = i;
        this.owner = controller;
    }
}
