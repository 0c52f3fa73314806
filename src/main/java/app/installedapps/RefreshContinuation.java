/*
 * Holds the resumed value and label for InstalledAppsMonitor.refresh. Each resume stores the
 * value, ORs 0x80000000 into label (which changes only the sign bit), and re-enters refresh with
 * itself.
 */
package app.installedapps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final InstalledAppsMonitor owner;

    public RefreshContinuation(InstalledAppsMonitor owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.refresh(this);
    }
}
