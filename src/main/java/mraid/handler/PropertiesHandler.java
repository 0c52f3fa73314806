/*
 * Same dispatch pattern as JsMethodsHandler but over MraidJsProperties: a handler bound to one
 * properties object and a kind passes each command's arguments and interaction flag to one of
 * three static helpers.
 */
package mraid.handler;

import com.smaato.sdk.richmedia.mraid.bridge.MraidCommandHandler;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;

import java.util.Map;

public final class PropertiesHandler implements MraidCommandHandler {

    public final int kind;
    public final MraidJsProperties properties;

    public PropertiesHandler(MraidJsProperties receiver, int kind) {
        this.kind = kind;
        this.properties = receiver;
    }

    @Override
    public final void handle(final Map args, final boolean isUserInteracted) {
        // Kind 0 goes to e, 1 goes to d, and every other value goes to a.
        switch (kind) {
            case 0:
                MraidJsProperties.e(properties, args, isUserInteracted);
                return;
            case 1:
                MraidJsProperties.d(properties, args, isUserInteracted);
                return;
            default:
                MraidJsProperties.a(properties, args, isUserInteracted);
                return;
        }
    }
}
