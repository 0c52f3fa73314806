/*
 * Runnable that carries two ints and a target view and, on run, passes them to a static method
 * chosen by action. Action 0 uses VideoPlayerView, 1 uses ViewControllerVast, and any other value
 * uses VastElementView. The target must have the type its action expects, or the cast in run
 * throws ClassCastException.
 */
package videoplayer;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast;

public final class VastElementTask implements Runnable {

    public final int action;

    public final Object target;

    public final int first;

    public final int second;

    /**
     * Arguments arrive as x, y, action, view; first keeps x and second keeps y.
     */
    public VastElementTask(int x, int y, int action, Object view) {
        this.action = action;
        this.target = view;
        this.first = x;
        this.second = y;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoPlayerView.r((VideoPlayerView) this.target, this.first, this.second);
                return;
            case 1:
                ViewControllerVast.e((ViewControllerVast) this.target, this.first, this.second);
                return;
            default:
                VastElementView.a((VastElementView) this.target, this.first, this.second);
                return;
        }
    }
}
