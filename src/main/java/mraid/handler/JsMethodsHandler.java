/*
 * Adapts one MraidJsMethods instance to MraidCommandHandler. Each instance is bound to a fixed
 * kind, and handle forwards the command arguments and the user-interaction flag to the static
 * MraidJsMethods helper that kind selects.
 */
package mraid.handler;

import com.smaato.sdk.richmedia.mraid.bridge.MraidCommandHandler;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;

import java.util.Map;

public final class JsMethodsHandler implements MraidCommandHandler {

    public final MraidJsMethods methods;
    /**
     * Selector fixed at construction. Values 0 to 6 each have their own helper.
     */
    public final int kind;

    public JsMethodsHandler(MraidJsMethods receiver, int kind) {
        this.kind = kind;
        this.methods = receiver;
    }

    @Override
    public final void handle(final Map args, final boolean isUserInteracted) {
        // Kinds 0 to 6 map to i, j, a, d, c, m and h in that order. Any other value, negative or
        // above 6, goes to g, so an out-of-range kind still runs a command rather than failing.
        switch (kind) {
            case 0:
                MraidJsMethods.i(methods, args, isUserInteracted);
                return;
            case 1:
                MraidJsMethods.j(methods, args, isUserInteracted);
                return;
            case 2:
                MraidJsMethods.a(methods, args, isUserInteracted);
                return;
            case 3:
                MraidJsMethods.d(methods, args, isUserInteracted);
                return;
            case 4:
                MraidJsMethods.c(methods, args, isUserInteracted);
                return;
            case 5:
                MraidJsMethods.m(methods, args, isUserInteracted);
                return;
            case 6:
                MraidJsMethods.h(methods, args, isUserInteracted);
                return;
            default:
                MraidJsMethods.g(methods, args, isUserInteracted);
                return;
        }
    }
}
