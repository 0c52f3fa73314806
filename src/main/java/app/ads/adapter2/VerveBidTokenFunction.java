package app.ads.adapter2;

import ads.state.BidResult;

import dramerex.H7_2;

import kotlin.ResultKt;

import net.pubnative.lite.sdk.HyBid;

import vr.J_2;

/** Coroutine body that returns HyBid's custom request signal data as the Verve bid token. */
public final class VerveBidTokenFunction extends Dr.i_2 implements Nr.g_2 {

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation) {
        // obj is ignored. Each call makes a fresh instance with arity 2.
        return new VerveBidTokenFunction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VerveBidTokenFunction) create(obj, (Br.e_2) continuation)).invokeSuspend(J_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Cr.a_2 suspended = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Completes without suspending. The token is read synchronously from HyBid and returned
        // under "bid_token" for network "Verve".
        return new BidResult.Success("Verve", H7_2.l("bid_token", HyBid.getCustomRequestSignalData()), null, 4, null);
    }

    public VerveBidTokenFunction(int i, Br.e_2 continuation) {
        super(i, continuation);
    }
}
