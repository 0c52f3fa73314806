/*
 * Re-enters MediationLoader.loadDynamicSuspend with the owner, six nulls and itself, after saving
 * the outcome in result and setting the sign bit of stateFlags. The processor field is not written
 * here.
 */
package garderex;

import mediation.loader.MediationLoader;

public final class ProcessorCheckContinuation extends Dr.c_2 {
   public MediationLoader processor;
   public int stateFlags;
   public Object result;
   public final MediationLoader owner;

   public ProcessorCheckContinuation(final MediationLoader owner,
                                     final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return MediationLoader.loadDynamicSuspend(this.owner,
        null,
        null, null,
        null, null,
        null,
        this);
   }
}
