/*
 * Resumption holder for EventCollector.refreshAfterDelay. It records the resumed value and sets
 * the sign bit of label, leaving its lower 31 bits unchanged. It then calls refreshAfterDelay with
 * itself as the only argument.
 */
package app.installedapps;

import ads.event.EventCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final EventCollector owner;

    public LoadContinuation(EventCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        label |= 0x80000000;
        return owner.refreshAfterDelay(this);
    }
}
