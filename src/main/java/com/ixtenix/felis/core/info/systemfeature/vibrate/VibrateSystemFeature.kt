/*
 * Declares vibration as a SystemFeature, with overloads taking an intensity and an optional
 * length.
 */
package com.ixtenix.felis.core.info.systemfeature.vibrate

import com.ixtenix.felis.core.info.systemfeature.SystemFeature

public interface VibrateSystemFeature : SystemFeature {
  @ExperimentalFelisApi
  public fun vibrate(intensity: Int, length: Long)

  @ExperimentalFelisApi
  public fun vibrate(intensity: Int)
}
