/*
 * Re-enters AdsManager.loadAdUnit with the owner, three nulls and itself, after saving the outcome
 * and setting the top bit of stateFlags.
 */
package garderex;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

public final class LoadAdUnitContinuation extends Dr.c_2 {

   public AdUnits adUnits;
   public int stateFlags;
   public final AdsManager owner;
   /**
    * loaderOwner, startTime, retryCount, activity, listener and adUnits are never written here, so
    * they keep null or 0 unless set from outside.
    */
   public AdsManager loaderOwner;
   public long startTime;
   public int retryCount;
   public Activity activity;
   public AdUnitListener listener;
   public Object result;

   public LoadAdUnitContinuation(final AdsManager owner,
                                 final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return AdsManager.loadAdUnit(this.owner, null,
              null, null, this);

   }
}
