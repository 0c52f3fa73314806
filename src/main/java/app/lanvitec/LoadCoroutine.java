/*
 * Keeps what RtbResponseCollector.buildDreamBubbleConfig needs across suspensions: the
 * RtbResponse, a JsonParser, a PromotionRenderer, the label and the resume value. Each resumption
 * stores the value in result, ORs Integer.MIN_VALUE into label and calls buildDreamBubbleConfig
 * again with a null first argument and this continuation.
 */
package app.lanvitec;

import ads.event.RtbResponseCollector;

import app.network6.JsonParser;

import app.rtb2.RtbResponse;

public final class LoadCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final RtbResponseCollector        owner;
    public RtbResponse                       request;
    public JsonParser               adUnit;
    public PromotionRenderer                      loader;
    public int                            label;
    public Object result;

    public LoadCoroutine(RtbResponseCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.buildDreamBubbleConfig(null, this);
    }
}
