/*
 * Records the resumed outcome in result and sets the top bit of stateFlags before handing itself
 * to the owner's fillAds.
 */
package garderex;

import android.app.Activity;

import ads.cache.AdCache;
import ads.config.SelectorState;

import java.util.List;

/**
 * Object passed back to BaseGardeRex.fillAds as its last argument, after six null arguments.
 */
public final class SelectionContinuation2 extends Dr.c_2 {
   public final BaseGardeRex owner;
   /**
    * index, activity, the three lists, selector and state are not assigned in this class. index
    * stays 0 and the rest stay null unless set from outside.
    */
   public int index;
   public Activity activity;
   public List processors;
   public List candidates;
   public AdCache selector;
   public List selectedProcessors;
   public Object result;
   public SelectorState state;
   public int stateFlags;

   public SelectionContinuation2(final BaseGardeRex owner,
                                 final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.fillAds(null,
        null, null,
        null, null,
        null, this);
   }
}
