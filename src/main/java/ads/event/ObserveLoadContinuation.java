/*
 * Continuation object for AdCacheEngine.observeLoad: its public fields hold values kept across
 * suspensions, and invokeSuspend records the resumed result, sets the top bit of stateBits and
 * calls observeLoad again with this object.
 */
package ads.event;

import ads.load.AdCall;

import java.util.Set;

public final class ObserveLoadContinuation extends Dr.c_2 {
   public AdCacheEngine sourceState;
   public String tag;
   public AdCall policy;
   public Set entries;
   public Object result;
   public int stateBits;
   public final AdCacheEngine owner;

   public ObserveLoadContinuation(AdCacheEngine owner, Br.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateBits |= Integer.MIN_VALUE;
      return AdCacheEngine.observeLoad(this.owner, (String)null, (AdCall)null, (Set)null, 0L, this);
   }
}
