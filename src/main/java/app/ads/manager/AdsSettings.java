/*
 * Mutable ad configuration whose every field is volatile, so each single read or write is visible
 * across threads. Nothing groups the fields into one atomic update.
 */
package app.ads.manager;

import java.util.ArrayList;
import java.util.List;

public final class AdsSettings {
    /**
     * List of factories, printed by toString and otherwise untyped here. It may be null, since
     * nothing sets it in this class.
     */
    public volatile List adProviderProxyFactories;
    public volatile boolean adaptiveBannersEnabled;
    public volatile boolean appQualityTrackingTestMode;
    public volatile boolean bannersLoaded;
    public volatile ArrayList offlineBannerResources;
    public volatile boolean paidUser;
    public volatile boolean smartBannerEnabled;

    /**
     * Reads each volatile field once into a local before building the string, so each value is
     * printed as it was read. Fields written by another thread in between can still mix old and
     * new values, and null lists print as "null".
     */
    @Override
    public final String toString() {
        boolean adaptiveBannersEnabled = this.adaptiveBannersEnabled;
        boolean paidUser = this.paidUser;
        boolean smartBannerEnabled = this.smartBannerEnabled;
        boolean appQualityTrackingTestMode = this.appQualityTrackingTestMode;
        ArrayList arrayList = this.offlineBannerResources;
        List list = this.adProviderProxyFactories;
        StringBuilder sb = new StringBuilder("O7AdsSettings(isAdaptiveBannersEnabled=");
        sb.append(adaptiveBannersEnabled);
        sb.append(", isPaidUser=");
        sb.append(paidUser);
        sb.append(", isSmartBannerEnabled=");
        sb.append(smartBannerEnabled);
        sb.append(", isAppQualityTrackingTestMode=");
        sb.append(appQualityTrackingTestMode);
        sb.append(", offlineBannerResources=");
        sb.append(arrayList);
        sb.append(", adProviderProxyFactories=");
        sb.append(list);
        sb.append(")");
        return sb.toString();
    }
}
