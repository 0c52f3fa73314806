/*
 * On resume, records the outcome in result and sets the sign bit of stateFlags, then re-enters
 * MediationLoader.handleOptimizedAd with the owner, six nulls and itself.
 */
package garderex;

import android.app.Activity;

import ads.config.AdConfig2;
import ads.config.SelectorState;
import ads.provider.AdProvider;

import mediation.loader.MediationLoader;

public final class RunSelectorContinuation extends Dr.c_2 {

   public int stateFlags;
   /**
    * The six fields other than owner, result and stateFlags are left unset here and read as null
    * unless assigned from outside.
    */
   public MediationLoader processor;
   public final MediationLoader owner;
   public AdProvider nextProcessor;
   public Object result;
   public AdProvider currentProcessor;
   public Activity activity;
   public AdConfig2 request;
   public SelectorState state;

   public RunSelectorContinuation(final MediationLoader owner, final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return MediationLoader.handleOptimizedAd(this.owner,
              null, null,
              null,
              null,
              null,
              null,
              this);
   }
}
