/*
 * Holds what TransitionHost.hide carries between suspension points: the label, the latest result,
 * and the view, transition, both actions, record and visibility flag.
 */
package transition;

import android.view.View;

import animation.TransitionType;

import iq.c_2;

/**
 * Suspended state of {@link TransitionHost#hide}.
 */
public final class HideContinuation extends c_2 {
    public final TransitionHost host;
    public Object result;
    public int label;
    public View view;
    public TransitionType transition;
    public Runnable startAction;
    public Runnable endAction;
    public TransitionRecord record;
    public boolean visible;

    public HideContinuation(TransitionHost host, c_2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before hide is called again with null and false arguments
        // and this object as its continuation.
        label |= Integer.MIN_VALUE;
        return host.hide(null, null, false, false, null, null, this);
    }
}
