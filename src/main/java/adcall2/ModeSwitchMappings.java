/*
 * Maps each AdCallMode ordinal to a case number from 1 to 6 for the six listed modes, so a switch
 * can branch on these numbers. Each entry is set in its own try, so a constant missing at run time
 * (NoSuchFieldError) is skipped and keeps 0.
 */
package adcall2;

import adcall.mode.AdCallMode;

public abstract class ModeSwitchMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Sized by values().length, so every ordinal has a slot; unlisted modes stay 0.
      int[] mapping = new int[AdCallMode.values().length];
      try {
         mapping[AdCallMode.FIXED.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[AdCallMode.DYNAMIC_SEARCH_POINTS.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[AdCallMode.DYNAMIC_HYBRID.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[AdCallMode.FIXED_HYBRID.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[AdCallMode.UNIVERSAL_HYBRID.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         mapping[AdCallMode.ADMOB_PRO.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
