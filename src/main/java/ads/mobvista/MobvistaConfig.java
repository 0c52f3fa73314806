/*
 * Holds one shared CreativeApi for Mobvista, built from the network name and two fixed sets of
 * integer codes.
 */
package ads.mobvista;

import ads.model.CreativeApi;

import kotlin.collections.SetsKt;

public abstract class MobvistaConfig {
    public static final CreativeApi config = new CreativeApi(
            "Mobvista", SetsKt.setOf(new Integer[]{3, 5}),
            SetsKt.setOf(new Integer[]{1, 2, 4, 5})
    );
}
