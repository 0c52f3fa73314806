/*
 * Re-enters MediationLoader.loadOptimizedSuspend with the owner, six nulls and itself, after
 * storing the outcome and setting the top bit of stateFlags.
 */
package garderex;

import mediation.loader.MediationLoader;

public final class ProcessorStepContinuation extends Dr.c_2 {
   public int stateFlags;
   public final MediationLoader owner;
   /**
    * processor is not assigned here and stays null unless set from outside.
    */
   public MediationLoader processor;
   public Object result;

   public ProcessorStepContinuation(final MediationLoader owner,
                                    final Dr.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return MediationLoader.loadOptimizedSuspend(this.owner,
        null,
        null, null,
        null,
        null,
        null,
        this);
   }
}
