/*
 * Hands out a new NotificationDispatchKt instance on every get() call.
 */
package ads.wiring2;

import ads.rtb2.NotificationDispatchKt;
import di.Provider2;

public final class NotificationDispatchProvider implements Provider2 {
    @Override
    public Object get() {
        return new NotificationDispatchKt();
    }
}
