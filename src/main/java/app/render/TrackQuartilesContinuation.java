/*
 * Continuation for Task2.trackQuartiles: invokeSuspend stores the resumed result, sets the top bit
 * of stateBits and calls trackQuartiles again with this object.
 */
package app.render;

public final class TrackQuartilesContinuation extends Dr.c_2 {
   public Task2 tracker;
   public Object result;
   public int stateBits;
   public final Task2 owner;

   public TrackQuartilesContinuation(Task2 owner, Br.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateBits |= Integer.MIN_VALUE;
      return Task2.trackQuartiles(this.owner, this);
   }
}
