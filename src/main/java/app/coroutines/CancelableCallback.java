/*
 * A coroutine scope that owns a job and can also be cancelled directly.
 */
package app.coroutines;

public interface CancelableCallback extends JobOwner {
   void cancel();
}
