/*
 * Supplies the package name of the Context held by the given provider on each get, throwing a
 * NullPointerException instead of ever returning null.
 */
package app.storage;

import android.content.Context;

public final class ContextPackageNameProvider implements va.b_2 {
   public final Ia.b_2 contextProvider;

   public ContextPackageNameProvider(Ia.b_2 contextProvider) {
      this.contextProvider = contextProvider;
   }

   public Object get() {
      // The provider's b field must hold a Context, or the cast throws.
      String packageName = ((Context)this.contextProvider.b).getPackageName();
      if(packageName == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return packageName;
      }
   }
}
