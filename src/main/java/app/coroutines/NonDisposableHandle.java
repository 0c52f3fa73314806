/*
 * A singleton Disposable whose dispose does nothing. Every instance compares equal to the others
 * and returns the same fixed hash code, so it serves as a no-op handle.
 */
package app.coroutines;

import coroutines.Disposable;

public final class NonDisposableHandle implements Disposable {
   public static final NonDisposableHandle INSTANCE;

   public final boolean equals(Object other) {
      return this == other || other instanceof NonDisposableHandle;
   }

   @Override
   public final void dispose() {
   }

   public int hashCode() {
      return 207988788;
   }

   public String toString() {
      return "NonDisposableHandle";
   }

   static {
      NonDisposableHandle handle = new NonDisposableHandle();
      INSTANCE = handle;
   }
}
