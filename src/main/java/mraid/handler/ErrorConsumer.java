/*
 * Consumer that applies a stored MraidException to an ErrorListener, using the kind fixed at
 * construction to choose which of two static MraidJsProperties helpers gets them.
 */
package mraid.handler;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;

public final class ErrorConsumer implements Consumer {

    public final int kind;
    public final MraidException error;

    public ErrorConsumer(MraidException error, int i) {
        this.kind = i;
        this.error = error;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 goes to c, and any other value, not just 1, goes to b. The consumed object must
        // be an ErrorListener, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                MraidJsProperties.c(this.error, (ErrorListener) obj);
                return;
            default:
                MraidJsProperties.b(this.error, (ErrorListener) obj);
                return;
        }
    }
}
