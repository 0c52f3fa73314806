/*
 * Saves the state of PageProvider.loadItems between suspensions: an iterator, an index, the label
 * and the last resume value. invokeSuspend stores that value, sets the sign bit of label and
 * re-enters loadItems with a null argument and itself.
 */
package app.lanvitec;

import java.util.Iterator;

public final class IteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PageProvider owner;
    public Iterator   iterator;
    public int      label;
    public int        index;
    public Object result;

    public IteratorContinuation(PageProvider owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.loadItems(null, this);
    }
}
