package app.ads.adapter;

import adconfig.AdCapabilities;

import collections.AdInfoMapper;

/**
 * Capabilities of the Mobvista network.
 */
public abstract class MobvistaConfig {
  /**
   * The first integer set is {3, 5} and the second {1, 2, 4, 5}; they share only 5.
   */
  public static final AdCapabilities config =
      new AdCapabilities(
          "Mobvista",
          AdInfoMapper.setOf(new Integer[]{3, 5}),
          AdInfoMapper.setOf(new Integer[]{1, 2, 4, 5}));
}
