package ads.schedule;

import java.util.Set;

public abstract class AdParamKeys {
    /**
     * Fixed set of four ad parameter key names.
     */
    public static final Set AD_PARAM_KEYS = wr.q_2.g0(new String[]{"rdid", "is_lat", "correlator", "vad_type"});
}
