/*
 * Starts the AppLovin SDK at most once per SDK key, as tracked by a static set, and turns a MAX ad
 * into an impression-event parameter map. initialize either resumes at once with InitSuccess when
 * the key is already in initializedUnitIds, or runs the consent step and then starts SDK
 * initialization, leaving completion to InitListener. applyB2bExclusions reads b2bUnitIds under
 * its monitor and passes them to the SDK as one extra parameter. buildImpressionParams keeps only
 * entries whose values are non-null.
 */
package ads.applovin;

import ad.adapter.CallbackAction;
import ad.adapter.ResumeHandler;

import ad.event.EventTracker;
import ad.event.EventTrackers;

import ads.api.InitSuccess;

import applovin.ApplovinInitData;

import collections.MapUtils;
import collections.SetUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;

import runtime.Companion;
import runtime.Failure;
import runtime.LogEntry;

import text.NumberStringsKt;

public abstract class AppLovinSdkHelper {
    // SDK keys that need no further initialization
    public static final HashSet<String> initializedUnitIds = new HashSet<>();
    /**
     * Insertion-ordered, so the joined exclusion string lists IDs in the order they were added;
     * applyB2bExclusions locks on this set while reading it.
     */
    public static final LinkedHashSet<String> b2bUnitIds = new LinkedHashSet<>();

    public static void applyB2bExclusions(AppLovinSdk sdk) {
        synchronized (b2bUnitIds) {
            // Example: IDs "a" then "b" give "a, b".
            String joinedIds = SetUtils.joinToString(b2bUnitIds, ", ", null, null, 0, null, null, 62, null);
            sdk.getSettings().setExtraParameter("disable_b2b_ad_unit_ids", joinedIds);
        }
    }

    public static void initialize(ApplovinInitData initData, CallbackAction callbackAction, ResumeHandler resumeHandler) {
        HashSet<String> hashSet = initializedUnitIds;
        String sdkKey = initData.sdkKey;
        // A known key skips both the consent callback and the SDK call.
        if (hashSet.contains(sdkKey)) {
            resumeHandler.invoke(InitSuccess.INSTANCE);
            return;
        }
        // The privacy consent action runs before initialization is requested.
        callbackAction.invoke(PrivacyConsentUpdater.instance);
        // InitListener receives initData and resumeHandler, so the outcome of this asynchronous
        // start is reported there, not by this method.
        AppLovinSdk.getInstance(initData.activity)
                .initialize(AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("max").build(),
                new InitListener(0, initData, resumeHandler));
    }

    public static Map buildImpressionParams(MaxAd maxAd) {
        EventTracker tracker = EventTrackers.shared;
        LogEntry typeEntry = new LogEntry("type", "impression_event");
        String price;
        // A null ad leaves price, precision and network null, so the result holds only the type
        // entry.
        if (maxAd != null) {
            double revenue = maxAd.getRevenue();
            Object formatted;
            // Example: revenue 0.0025 formats as "0,0025000000" and becomes "0.0025000000".
            try {
                int marker = Companion.marker;
                // Format with a comma-decimal locale, then normalize the separator to a dot
                formatted = NumberStringsKt.replace(String.format(Locale.GERMAN, "%.10f",
                        Arrays.copyOf(new Object[]{Double.valueOf(revenue)}, 1)), ",", 4, null, ".", false);
            } catch (Throwable e) {
                int marker = Companion.marker;
                // Any formatting failure is captured as a Failure and becomes a null price below,
                // which drops that key.
                formatted = ResultKt.createFailure(e);
            }
            price = (String) (formatted instanceof Failure ? null : formatted);
        } else {
            price = null;
        }
        LogEntry priceEntry = new LogEntry("price", price);
        String precision = maxAd != null ? maxAd.getRevenuePrecision() : null;
        LogEntry precisionEntry = new LogEntry("pricePrecision", precision);
        String networkName = maxAd != null ? maxAd.getNetworkName() : null;
        Map map = MapUtils.mapOf(typeEntry, priceEntry, precisionEntry, new LogEntry("revenuePartner", networkName));
        ArrayList list = new ArrayList<>();
        // Entries with null values become null pairs and are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            LogEntry pair;
            if (entry.getValue() != null) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                pair = new LogEntry(key, value);
            } else {
                pair = null;
            }
            if (pair != null) {
                list.add(pair);
            }
        }
        return MapUtils.toMap(list);
    }
}
