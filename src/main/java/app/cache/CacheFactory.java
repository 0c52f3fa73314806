/*
 * Each get call wraps the Application held in the provider's field a in a new LifecycleProvider;
 * nothing is cached between calls.
 */
package app.cache;

import Bn.c_2;
import Bn.d_2;

import android.app.Application;

public final class CacheFactory implements c_2 {
   public final d_2 applicationProvider;

   public CacheFactory(final d_2 applicationProvider) {
      this.applicationProvider = applicationProvider;
   }

   @Override
   public Object get() {
      Application application = (Application)this.applicationProvider.a;
      return new LifecycleProvider(application);
   }
}
