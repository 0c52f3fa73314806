/*
 * Always returns false, whatever loader, source and timeline are given.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.h0_2;

public abstract class a_2 {
  public static boolean a(AdsLoader adsLoader, AdsMediaSource adsMediaSource, h0_2 timeline) {
    return false;
  }
}
