/*
 * One Function0 class whose behavior is chosen by the type code fixed at construction, each type
 * reading the activity's params or views when invoked. Types 0 to 2 act on the controller or timer
 * and return Unit, while types 3 to 5 and the default return a value. The caller must cast the
 * Object result to whatever its type yields.
 */
package ads.fullscreen2;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;
import com.ixtenix.inventory.renderer.common.RendererData;
import com.ixtenix.inventory.renderer.common.RendererSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RendererProvider implements Function0 {
    public final int type;
    public final FullscreenRendererActivity activity;

    public RendererProvider(FullscreenRendererActivity fullscreenRendererActivity, int type) {
        this.type = type;
        this.activity = fullscreenRendererActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        FullscreenRendererActivity activity = this.activity;
        switch (this.type) {
            case 0:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    // isFinished is checked first: a finished controller gets finish(), and an
                    // unfinished one is reported through skipped().
                    boolean finished = activity.getParams().getController().isFinished();
                    FullscreenController controller = activity.getParams().getController();
                    if (finished) {
                        controller.finish();
                    } else {
                        controller.skipped();
                    }
                    return unit;
                }
            case 1:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    // Types 1 and 2 behave the same; both call onTimerElapsed.
                    activity.getParams().onTimerElapsed();
                    return unit;
                }
            case 2:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    activity.getParams().onTimerElapsed();
                    return unit;
                }
            case 3:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    // Falls back through rendererData, its settings and their displayOptions. The
                    // first null in that chain, for example a null rendererData, yields a new
                    // default DisplayOptions instead of null.
                    RendererData rendererData = activity.getParams().rendererData;
                    DisplayOptions displayOptions;
                    if (rendererData != null) {
                        RendererSettings settings = rendererData.settings;
                        if (settings != null) {
                            displayOptions = settings.displayOptions;
                            if (displayOptions != null) {
                                return displayOptions;
                            }
                        }
                    }
                    displayOptions = new DisplayOptions(null, 1, null);
                    return displayOptions;
                }
            case 4:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    // findViewById returns null when the layout has no such view, and the cast
                    // keeps null, so callers must allow for it.
                    return (AppCompatImageView) activity.findViewById(2131362971);
                }
            case 5:
                {
                    FullscreenRendererActivity.FullscreenLauncher fullscreenLauncher = FullscreenRendererActivity.Companion;
                    return (LinearLayout) activity.findViewById(2131362972);
                }
            default:
                // Any type not listed above returns the controller's isClosable result boxed as a
                // Boolean.
                return activity.getParams().getController().isClosable();
        }
    }
}
