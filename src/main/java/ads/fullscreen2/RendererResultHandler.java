/*
 * Function1 that receives a Duration2 and launches a coroutine on the activity, passing that
 * duration and a RendererProvider chosen by type.
 */
package ads.fullscreen2;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import time.Duration2;

public final class RendererResultHandler implements Function1 {
    public final int type;
    public final FullscreenRendererActivity activity;

    public RendererResultHandler(FullscreenRendererActivity fullscreenRendererActivity, int type) {
        this.type = type;
        this.activity = fullscreenRendererActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        FullscreenRendererActivity activity = this.activity;
        int type = this.type;
        Duration2 duration2 = (Duration2) obj;
        // Type 0 pairs with provider type 0, which finishes or skips the controller. Any other
        // type pairs with provider type 1, which calls onTimerElapsed, so type 7 behaves like type
        // 1.
        switch (type) {
            case 0:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    activity.launchCoroutine(duration2, new RendererProvider(activity, 0));
                    // Unit is returned from every branch, so callers get no result from invoke.
                    return unit;
                }
            default:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    activity.launchCoroutine(duration2, new RendererProvider(activity, 1));
                    return unit;
                }
        }
    }
}
