/*
 * Bridges for Kotlin-style default arguments on load and show: each bit set in mask replaces the
 * matching argument with a default before the call is passed to the controller.
 */
package app.ads2;

import ads.unity.ServiceFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class DefaultArgumentsHelper {
    public static void loadWithDefaults(LoadShowController controller, sq.a_2 onLoaded, sq.a_2 onShowRequested, int mask, Object unused) {
        // A non-null last argument marks a super call, which these bridges reject.
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: load");
        }
        // Bit 1 stands for onLoaded and bit 2 for onShowRequested; a mask of 3 replaces both with
        // new ServiceFactory(15) instances.
        if ((mask & 1) != 0) {
            onLoaded = new ServiceFactory(15);
        }
        if ((mask & 2) != 0) {
            onShowRequested = new ServiceFactory(15);
        }
        controller.setCallbacks(onLoaded, onShowRequested);
    }

    public static boolean showWithDefaults(LoadShowController controller, Function1 onShown, Function2 onClicked, Function1 onError, int mask, Object unused) {
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        }
        // Bits 1, 2 and 4 map to onShown, onClicked and onError; a mask of 5 keeps only the
        // caller's onClicked.
        if ((mask & 1) != 0) {
            onShown = AdapterImpl.DEFAULT_ACTION;
        }
        if ((mask & 2) != 0) {
            onClicked = DefaultLambdas.DEFAULT_FUNCTION;
        }
        if ((mask & 4) != 0) {
            onError = AdapterImpl.DEFAULT_ACTION_2;
        }
        return controller.showAd(onShown, onClicked, onError);
    }
}
