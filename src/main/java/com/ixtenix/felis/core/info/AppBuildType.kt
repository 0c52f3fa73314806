package com.ixtenix.felis.core.info

import androidx.annotation.Keep

/**
 * Represents the possible build types of an app.
 */
@Keep
public enum class AppBuildType {
  /**
   * Ordinals follow declaration order, so inserting a constant shifts the later ones.
   */
  UNKNOWN,
  DEBUG,
  PROD,
  RELEASE
}
