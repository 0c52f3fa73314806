/*
 * Holds the suspension state for PlaylistPagingSource.load. index, result and label survive
 * between resumptions. invokeSuspend sets the sign bit of label to mark a resumption, then calls
 * load again with this object.
 */
package app.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigLoadContinuation extends ContinuationImpl {
    public int index;
    public Object result;
    public int label;
    public final PlaylistPagingSource this$0;

    public ConfigLoadContinuation(PlaylistPagingSource playlistPagingSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistPagingSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
