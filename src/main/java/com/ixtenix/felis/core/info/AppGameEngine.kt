package com.ixtenix.felis.core.info

import androidx.annotation.Keep

/**
 * Represents the possible game engine types of an app.
 */
@Keep
public enum class AppGameEngine {
  /**
   * UNKNOWN has ordinal 0, and constants added in between shift later ordinals.
   */
  UNKNOWN,
  UNITY,
  STARLITE
}
