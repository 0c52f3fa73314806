/*
 * Re-enters AdsManager.loadAdUnitConfigs with the owner, two nulls and itself, after storing the
 * resumed outcome in result.
 */
package garderex;

import android.app.Activity;

import ads.config.SelectorState;

import app.async.CallbackContext;

import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig;

import java.util.Iterator;

public final class LoadConfigContinuation extends Dr.c_2 {

   public Iterator iterator;
   /**
    * invokeSuspend leaves stateFlags alone and sets the sign bit only on stateFlagsExtra. The
    * iterator, state and config fields are not written here.
    */
   public int stateFlags;
   public SelectorState state;
   public Object result;
   public AdUnitConfig adUnitConfig;
   public CallbackContext adUnitState;
   public Activity activity;
   public final AdsManager owner;
   public AdsManager owner2;
   public AdUnitListener listener;
   public int stateFlagsExtra;

   public LoadConfigContinuation(final AdsManager owner, final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      // The OR keeps the low bits: 1 becomes -2147483647.
      this.stateFlagsExtra |= Integer.MIN_VALUE;
      return AdsManager.loadAdUnitConfigs(this.owner, null, null, this);

   }
}
