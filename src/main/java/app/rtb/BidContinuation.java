/*
 * Suspension state for RtbRequestBuilder.compose. Its fields keep strings, maps, a list, pair
 * arrays and body data across suspension points, which lets invokeSuspend re-enter compose with
 * null arguments.
 */
package app.rtb;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BidContinuation extends ContinuationImpl {
    public String firstText;
    public Map map;
    public List list;
    public Pair[] firstPairs;
    public Pair[] secondPairs;
    public Pair[] thirdPairs;
    public Pair[] fourthPairs;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public RtbBodyData bodyData;
    public LinkedHashMap firstLinkedMap;
    public LinkedHashMap secondLinkedMap;
    public Object result;
    public final RtbRequestBuilder builder;
    public int label;
    public BidContinuation(RtbRequestBuilder builder, Continuation completion) {
        super(completion);
        this.builder = builder;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The sign bit of label marks this call as a resumption with the saved fields. The three
        // leading arguments are therefore passed as null instead of being supplied again.
        label |= Integer.MIN_VALUE;
        result = value;
        return builder.compose(null, null, null, this);
    }
}
