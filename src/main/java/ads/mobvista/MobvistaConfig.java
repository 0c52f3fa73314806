package ads.mobvista;

import ads.model.CreativeApi;

import collections.CollectionUtils;

public abstract class MobvistaConfig {
    /**
     * Two sets of integer codes, in the order CreativeApi's constructor takes them.
     */
    public static final CreativeApi config = new CreativeApi(
            "Mobvista", CollectionUtils.toSet(new Integer[]{3, 5}),
            CollectionUtils.toSet(new Integer[]{1, 2, 4, 5})
    );
}
