/*
 * Continuation for RtbResponseCollector.buildDreamBubbleConfig that holds only the RtbResponse,
 * the label and the resume value. On resume it records the value, sets the sign bit of label and
 * returns buildDreamBubbleConfig(null, this) unchanged.
 */
package app.lanvitec;

import ads.event.RtbResponseCollector;

import app.rtb2.RtbResponse;

public final class LoaderCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final RtbResponseCollector owner;
    public RtbResponse                request;
    public int                        label;
    public Object result;

    public LoaderCoroutine(RtbResponseCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        Object config = owner.buildDreamBubbleConfig(null, this);
        return config;
    }
}
