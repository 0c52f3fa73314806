/*
 * On resume, saves the outcome in result and sets the top bit of stateFlags, then re-enters
 * InterstitialAdapter.loadAd with three nulls and itself.
 */
package ads.fullscreen;

import ads.state.AdCallback;
import ads.state.DefaultRequest;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

public final class PayloadContinuation extends Dr.c_2 {

   public AdCallback adHolder;
   public DefaultRequest adRequest;
   public int stateFlags;
   public RtbAdapterPayload payload;
   public S2SProxy loader;
   public final InterstitialAdapter owner;
   public Object result;

   public PayloadContinuation(final InterstitialAdapter owner, final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      // ORing in Integer.MIN_VALUE keeps the low bits, so a value of 1 becomes -2147483647.
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.loadAd(null,
        null,
        null,
        this);
   }
}
