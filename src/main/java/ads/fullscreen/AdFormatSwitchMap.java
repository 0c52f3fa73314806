/*
 * Maps AdFormat ordinals to case numbers: BANNER gives 1, INTERSTITIAL 2 and REWARDED 3, and every
 * other format stays 0.
 */
package ads.fullscreen;

import com.google.android.gms.ads.AdFormat;

public abstract class AdFormatSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[AdFormat.values().length];
      // A NoSuchFieldError leaves that slot at 0 instead of failing class initialization.
      try {
         mapping[AdFormat.BANNER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[AdFormat.INTERSTITIAL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[AdFormat.REWARDED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
