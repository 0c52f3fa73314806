package app.mraid;

public abstract class PlayerTimeouts {
   // 50 milliseconds as an encoded duration
   public static final long TIMEOUT_MILLIS_SECOND;

   static {
      // Computed once, when the class is loaded.
      TIMEOUT_MILLIS_SECOND = Bq.h_2.h(50, Bq.i_2.MILLISECONDS);
   }
}
