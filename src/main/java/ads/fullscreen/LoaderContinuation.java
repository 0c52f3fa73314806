/*
 * On resume, saves the outcome in result and sets the sign bit of stateFlags, keeping its lower
 * bits, then re-enters S2SProxy.getQueryInfo with two nulls and itself.
 */
package ads.fullscreen;

public final class LoaderContinuation extends Dr.c_2 {

   public int stateFlags;
   public final S2SProxy owner;
   public Object result;

   public LoaderContinuation(final S2SProxy owner, final Br.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {

      this.result = outcome;
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.getQueryInfo(null,
         null,
         this);
   }
}
