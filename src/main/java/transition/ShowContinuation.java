/*
 * Carries the state of TransitionHost.show across suspension: the label, the latest result, and
 * the view, transition and record. Unlike exit and hide, it keeps no actions or visibility flag.
 */
package transition;

import android.view.View;

import animation.TransitionType;

import iq.c_2;

/**
 * Suspended state of {@link TransitionHost#show}.
 */
public final class ShowContinuation extends c_2 {
    public final TransitionHost host;
    public Object result;
    public int label;
    public View view;
    public TransitionType transition;
    public TransitionRecord record;

    public ShowContinuation(TransitionHost host, c_2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return host.show(null, null, null, false, this);
    }
}
