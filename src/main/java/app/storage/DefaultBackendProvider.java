/*
 * Returns BackendDefaults.DEFAULT_BACKEND on every get, creating nothing new.
 */
package app.storage;

public final class DefaultBackendProvider implements va.b_2 {
   public Object get() {
      return BackendDefaults.DEFAULT_BACKEND;
   }
}
