/*
 * Each resume stores the outcome in result and sets the top bit of stateFlags before calling
 * BaseGardeRex.processBid again.
 */
package garderex;

import android.app.Activity;

import ads.config.AdConfig2;
import ads.config.SelectorState;
import ads.provider.AdProvider;

/**
 * Object passed back to BaseGardeRex.processBid with the owner and six null arguments.
 */
public final class LoadProcessorContinuation extends Dr.c_2 {

   public Activity activity;
   public AdProvider currentProcessor;
   /**
    * owner is fixed by the constructor and is the one processBid receives. owner2 is a separate
    * field that is not set here.
    */
   public final BaseGardeRex owner;
   public int stateFlags;
   public AdProvider nextProcessor;
   public Object result;
   public BaseGardeRex owner2;
   public AdConfig2 request;
   public SelectorState state;

   public LoadProcessorContinuation(final BaseGardeRex owner, final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      // For example, a stateFlags of 0 becomes Integer.MIN_VALUE, which is -2147483648.
      this.stateFlags |= Integer.MIN_VALUE;
      return BaseGardeRex.processBid(this.owner,
        null,
        null,
        null,
        null,
        null,
        null,
        this);
   }
}
