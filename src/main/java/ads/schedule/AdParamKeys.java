/*
 * Exposes one fixed set of four string keys, built once at class load.
 */
package ads.schedule;

import java.util.Set;

public abstract class AdParamKeys {
    public static final Set AD_PARAM_KEYS = kotlin.collections.SetsKt.setOf(new String[]{"rdid", "is_lat", "correlator", "vad_type"});
}
