/*
 * Holds one static CreativeApi for "Mobvista", built from two fixed sets of integer codes.
 */
package app.ads.adapter;

import ads.model.CreativeApi;

import kotlin.collections.SetsKt;

/**
 * Capabilities of the Mobvista network.
 */
public abstract class MobvistaConfig {
  public static final CreativeApi config =
      new CreativeApi(
          "Mobvista",
          SetsKt.setOf(new Integer[]{3, 5}),
          SetsKt.setOf(new Integer[]{1, 2, 4, 5}));
}
