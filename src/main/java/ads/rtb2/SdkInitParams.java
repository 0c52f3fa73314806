/*
 * Map of device, user and consent parameters under short key names, built once in the constructor.
 * installedapps, uid, deviceTotalMemory, the app id, platform and lv are always put, even when the
 * value is null. The other keys appear only when set: bAE when bidAttributes is non-empty, iap and
 * af as 1 when true (never 0), the two consent maps, sI as the session id's decimal text (42 gives
 * "42"), bSVAs and bSBAs. Four inputs are also kept as fields.
 */
package ads.rtb2;

import app.async.TypeLabelsKtKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkInitParams extends HashMap {
    public final List installedApps;
    public final Map bidAttributes;

    public final Map gdprConsents;
    public final Map lgpdConsents;

    public SdkInitParams(List installedApps, String uid, Map bidAttributes, boolean iap, boolean af, Integer totalMemory, String o7AppId, String platform, String lv, Map gdprConsents, Map lgpdConsents, Long sessionId, LinkedHashMap bSVAs, LinkedHashMap bSBAs) {
        super();

        this.installedApps = installedApps;
        this.bidAttributes = bidAttributes;
        this.gdprConsents = gdprConsents;
        this.lgpdConsents = lgpdConsents;

        this.put("installedapps", installedApps);
        this.put("uid", uid);
        if (bidAttributes != null && !bidAttributes.isEmpty()) {
            this.put("bAE", bidAttributes);
        }
        if (iap) {
            this.put("iap", 1);
        }
        if (af) {
            this.put("af", 1);
        }
        this.put("deviceTotalMemory", totalMemory);
        this.put("o7AppId", o7AppId);
        this.put("platform", platform);
        this.put("lv", lv);

        LinkedHashMap bArs = TypeLabelsKtKt.getLabelsByType();
        if (gdprConsents != null) {
            this.put("gdprconsents", gdprConsents);
        }
        if (lgpdConsents != null) {
            this.put("lgpdconsents", lgpdConsents);
        }
        if (sessionId != null) {
            this.put("sI", sessionId.toString());
        }
        if (bSVAs != null) {
            this.put("bSVAs", bSVAs);
        }
        if (bSBAs != null) {
            this.put("bSBAs", bSBAs);
        }
    }
}
