package app.installedapps;

import coroutineimpl.Continuation2;

/**
 * Resume frame for InstalledAppsMonitor.refresh; it stores the resumed value, then re-enters with
 * itself.
 */
public final class RefreshContinuation extends Continuation2 {

    public Object result;

    public int label;

    public final InstalledAppsMonitor owner;

    public RefreshContinuation(InstalledAppsMonitor owner, coroutine.Continuation2 completion) {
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
