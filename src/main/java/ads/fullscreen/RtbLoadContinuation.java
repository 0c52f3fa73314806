/*
 * Re-enters AdxAdapter.fetchBannerAd with five nulls and itself, after storing the outcome and
 * setting the top bit of stateFlags.
 */
package ads.fullscreen;

import android.app.Activity;

import ads.state.AdCallback;
import ads.state.DefaultRequest;

import banner2.AdSize2;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

public final class RtbLoadContinuation extends Dr.c_2 {

   public AdCallback adHolder;
   public AdSize2 result;
   public DefaultRequest adRequest;
   public Activity activity;
   public Object resultValue;
   public int stateFlags;
   public RtbAdapterPayload payload;
   public S2SProxy loader;
   public final AdxAdapter owner;

   public RtbLoadContinuation(final AdxAdapter owner, final Br.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      // The outcome goes into resultValue; the AdSize2 field named result is not touched here.
      this.resultValue = outcome;
      // With the sign bit ORed in, a stateFlags of 3 reads as -2147483645.
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.fetchBannerAd(null,
        null,
        null,
        null,
        null,
        this);

   }
}
