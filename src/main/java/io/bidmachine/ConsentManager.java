/*
 * Serves several unrelated roles, chosen by constructor and mode, and stores a different pair of
 * objects in data and state for each role. It acts as a lazily created singleton keyed map and as
 * a reader of IAB consent preference keys. It is also an init-request callback that persists the
 * init response and applies it to the SDK, a tracking-URL error logger, and a holder of targeting
 * info and data restrictions. Each method casts data or state to the type its role expects, so a
 * method works only on an instance built for the matching mode.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import errors.ErrorInfo;
import internal.LogSink;
import models.DataRestrictions;
import models.TargetingInfo;
import storage.PreferenceStore;
import tracking.TrackingEvent;
import utils.Logger;
import utils.ResultCallback;

public final class ConsentManager implements ResultCallback, InitializationParams {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile ConsentManager instance;

    /**
     * Lists the same seven preference keys that applyConsentKey handles.
     */
    public static final String[] CONSENT_KEYS = new String[]{
            "IABConsent_SubjectToGDPR",
            "IABTCF_gdprApplies",
            "IABConsent_ConsentString",
            "IABTCF_TCString",
            "IABUSPrivacy_String",
            "IABGPP_HDR_GppString",
            "IABGPP_GppSID",
    };

    /**
     * Uses double-checked locking, so only the first concurrent callers take the lock. The
     * singleton is built in mode 0, which gives it a lock object in data and a HashMap in state.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Locks on data and treats state as the HashMap, which holds only for instances built in mode
     * 0 or any mode other than 1 through 4.
     */
    public void removeEntry(String sellerId) {
        synchronized (data) {
            ((HashMap) state).remove(sellerId);
        }
    }

    /**
     * A null or empty key returns at once. Keys not among the cases below pass through the switch
     * with no effect.
     */
    public void applyConsentKey(SharedPreferences prefs, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "IABConsent_SubjectToGDPR":
                String IABConsent_SubjectToGDPR_Value = PreferenceStore.getString(prefs, "IABConsent_SubjectToGDPR", null);
                break;
            case "IABTCF_gdprApplies":
                Object IABTCF_gdprApplies_Value = prefs.getAll().get("IABTCF_gdprApplies");
                break;
            case "IABConsent_ConsentString":
                String IABConsent_ConsentString_value = PreferenceStore.getString(prefs, "IABConsent_ConsentString", null);
                break;
            case "IABUSPrivacy_String":
                String IABUSPrivacy_Value = PreferenceStore.getString(prefs, "IABUSPrivacy_String", null);
                break;
            // The SID list is split on underscores, and only parts that parse as integers are
            // kept. For example, "2_x__7" becomes [2, 7]. A missing or empty value sets state to
            // null.
            case "IABGPP_GppSID":
                String IABGPP_GppSID_Value = PreferenceStore.getString(prefs, "IABGPP_GppSID", null);
                if (TextUtils.isEmpty(IABGPP_GppSID_Value)) {
                    state = null;
                    break;
                }
                try {
                    // the value is separated with "_"
                    String[] array = IABGPP_GppSID_Value.split("_");
                    if (array.length == 0) {
                        state = null;
                        break;
                    } else {
                        state = new ArrayList<>();
                        for (String term : array) {
                            Integer item;
                            if (!TextUtils.isEmpty(term)) {
                                try {
                                    item = Integer.parseInt(term);
                                } catch (Throwable ignored) {
                                    item = null;
                                }
                            } else {
                                item = null;
                            }
                            if (item != null) {
                                ((ArrayList) state).add(item);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(e);
                    state = null;
                }
                break;
            case "IABTCF_TCString":
                String IABTCF_TCString_Value = PreferenceStore.getString(prefs, "IABTCF_TCString", null);
                break;
            case "IABGPP_HDR_GppString":
                String IABGPP_HDR_GppString_Value = PreferenceStore.getString(prefs, "IABGPP_HDR_GppString", null);
                break;
        }
    }

    /**
     * The contents of data and state by mode are as follows. Mode 0 holds a lock object and a
     * HashMap, and mode 1 holds a LogSink and null. Mode 2 holds a log list and a TrackingEvent.
     * Mode 3 holds a session id and a ConfigHolder, and mode 4 holds a TargetingInfoImpl and a
     * DataRestrictionsImpl.
     */
    public final Object data;
    public Object state;

    // selects which of the roles below this instance serves
    public final int mode;

    /**
     * Mode 1 hands this instance to the LogSink it creates. Every other mode passed here gets a
     * fresh lock object and an empty map.
     */
    public ConsentManager(int mode) {
        this.mode = mode;
        if (mode == 1) {
            data = new LogSink(this, 1);
        } else {
            data = new Object();
            state = new HashMap<>();
        }
    }

    /**
     * The cast succeeds only for instances built with the targeting constructor (mode 4).
     */
    @Override
    public TargetingInfo getTargetingInfo() {
        return (TargetingInfoImpl) data;
    }

    /**
     * Returns the DataRestrictionsImpl given to the mode 4 constructor.
     */
    @Override
    public DataRestrictions getDataRestrictions() {
        return (DataRestrictionsImpl) state;
    }

    @Override
    public boolean isTestMode() {
        // Reports the sdkEnabled flag of the BidMachineSdk singleton.
        return BidMachineSdk.getInstance().sdkEnabled;
    }

    /**
     * Mode 2 returns at once. Every other mode assumes the mode 3 layout, with the session id in
     * data and the ConfigHolder in state.
     */
    @Override
    public void onSuccess(Object object) {
        switch (mode) {
            case 2:
                String result = (String) object;
                return;
            default:
                break;
        }
        InitResponse response = (InitResponse) object;
        String sessionId = (String) data;
        ConfigHolder holder = (ConfigHolder) state;
        // The holder is reset before the null check, so even a null response clears it.
        holder.reset();
        if (response != null) {
            Context context = holder.context;
            try {
                // The response is stored as Base64 text together with the session id it was
                // requested under. Any failure here leaves the SDK update below unaffected.
                String encoded = Base64.encodeToString(response.toByteArray(), Base64.DEFAULT);
                PreferenceStore.putString(InitPreferences.get(context), "initData", encoded);
                PreferenceStore.putString(InitPreferences.get(context), "init_data_session_id", sessionId);
            } catch (Exception ignored) {
                // storing the init response is best-effort
            }
            SdkHolder sdkHolder = holder.holder;
            String currentSessionId = SessionManager.get().getSessionId();
            BidMachineSdk sdk = (BidMachineSdk) sdkHolder.sdk;
            // Passes both the session id current now and the one captured when the request was
            // made.
            sdk.applyConfig(currentSessionId, response, sessionId);
            // Extras and ad network registration need the SDK context, so they are skipped while
            // it is null. Each network in the response is registered in list order.
            if (sdk.context != null) {
                ExtraParamsManager.get().setExtras(sdk.context, response.getExtras());
                Context sdkContext = sdk.context;
                List<AdNetwork> adNetworksList = response.getAdNetworksList();
                if (adNetworksList != null) {
                    for (AdNetwork network : adNetworksList) {
                        NetworkRegistry.registerInitNetwork(sdkContext, network);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Object t) {
        // Mode 2 records a tracking Error event against the stored log list and event. It
        // substitutes a default "Failed to track URL" error when none is given.
        switch (mode) {
            case 2:
                ErrorInfo error = (ErrorInfo) t;
                if (error == null) {
                    error = ErrorInfo.create("Failed to track URL");
                }
                EventLogger.logEvent((ArrayList) data, (TrackingEvent) state, TrackEventType.Error.getActionValue(), error);
                return;
            default:
                break;
        }
        ErrorInfo error = (ErrorInfo) t;
        ConfigHolder holder = (ConfigHolder) state;
        SdkHolder sdkHolder = holder.holder;
        // In the other modes, failure is handled by posting a mode 1 HolderTask for the SDK holder
        // onto the config holder.
        holder.post(new HolderTask(sdkHolder, 1));
    }

    /**
     * Tracking-error role: keeps the log list and the event for onError.
     */
    public ConsentManager(ArrayList logs, TrackingEvent event) {
        mode = 2;
        data = logs;
        state = event;
    }

    /**
     * Init-callback role: keeps the holder to reset and the session id the request was made with.
     */
    public ConsentManager(ConfigHolder configHolder, String sessionId) {
        mode = 3;
        state = configHolder;
        data = sessionId;
    }

    /**
     * Targeting role: wraps the targeting parameters and keeps the restrictions as given.
     */
    public ConsentManager(TargetingParams targetingParams, DataRestrictionsImpl dataRestrictions) {
        mode = 4;
        data = new TargetingInfoImpl(targetingParams);
        state = dataRestrictions;
    }
}
