/*
 * Checks once, at class load, whether java.lang.ClassValue can be loaded. Any Throwable during
 * that lookup counts as the class being absent.
 */
package app.serialization;

public abstract class ClassValueSupport {
   public static final boolean HAS_CLASS_VALUE;

   static {
      boolean hasClassValue;
      try {
         Class.forName("java.lang.ClassValue");
         hasClassValue = true;
      } catch (Throwable e) {
         hasClassValue = false;
      }

      HAS_CLASS_VALUE = hasClassValue;
   }
}
