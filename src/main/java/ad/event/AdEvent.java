/*
 * Builds analytics events about ad units by passing ten positional values to the AnalyticsEvent
 * constructor: name, group, ad unit id, source, create time, error code, moment, data string, via
 * and a final boolean. Each convenience constructor fixes the name and group and fills the rest.
 * The dismissed and show-failed forms pack request details into a JSON data string through the
 * private helpers.
 */
package ad.event;

import ads.json.EventJsonBuilder;
import adunit.AdUnitType;
import ads.model.AnalyticsEvent;
import com.ixtenix.inventory.api.core.AdUnits;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEvent extends AnalyticsEvent {

    /**
     * Sets only name, group and ad unit id, leaves the other six values null and sets the flag to
     * true. For example, kind 19 gives "ad-show" in group "navidad".
     */
    public AdEvent(final AdUnits adUnits, final int kind) {
        super(
                eventName(kind),
                eventGroup(kind),
                adUnits.getId(),
                null,
                null,
                null,
                null,
                null,
                null,
                true
        );
    }

    /**
     * Has no error code or via. Its data string is what buildSelectorJson makes from the source.
     */
    public AdEvent(
            AdUnits adUnits, Long createTimeInfo, String moment, String source, EventJsonBuilder dataBuilder) {
        super(
            "ad-selector-finished",
            "navidad-debug",
            adUnits.getId(),
            source,
            createTimeInfo,
            null,
            moment,
            EventJsonBuilder.Companion.buildSelectorJson(source),
            null,
            true
        );
    }

    /**
     * moment must not be null, because its toString() supplies the moment value. The final flag is
     * false only when the unit type is INTERSTITIAL or REWARDED.
     */
    public AdEvent(
            AdUnits adUnits, String source, Long createTimeInfo, int requestErrorCode,
            String gardeRexId, Long requestId, Long moment, Long via,
            EventJsonBuilder dataBuilder, Boolean handled) throws JSONException {
        super(
            "ad-dismissed",
            "navidad",
            adUnits.getId(),
            source,
            createTimeInfo,
            (long) requestErrorCode,
            moment.toString(),
                buildDismissedDetails(gardeRexId, requestId, handled),
                via,
            adUnits.getType() != AdUnitType.INTERSTITIAL && adUnits.getType() != AdUnitType.REWARDED
        );
    }

    /**
     * Same layout as the dismissed form, but with a string moment, the flag always true, and the
     * error message stored under eM.
     */
    public AdEvent(
            AdUnits adUnits, String source, Long createTimeInfo, String moment,
            String gardeRexId, Long requestId, int requestErrorCode, Long via,
            EventJsonBuilder dataBuilder, String errorMessage) throws JSONException {
        super(
            "ad-show-failed",
            "navidad",
            adUnits.getId(),
            source,
            createTimeInfo,
            (long) requestErrorCode,
            moment,
                buildShowFailedDetails(gardeRexId, requestId, errorMessage),
                via,
            true
        );
    }

    /**
     * Passes all ten values through unchanged.
     */
    public AdEvent(
            String name, String group, String adUnitId, String source, Long createTimeInfo, Long requestErrorCode,
            String moment, String data, Long via, boolean flag) {
        super(name, group, adUnitId, source, createTimeInfo, requestErrorCode, moment, data, via, flag);
    }

    // Kind 6 is an on-screen event, 19 a show, anything else off-screen.
    private static String eventName(final int kind) {
        switch (kind) {
            case 6:
                return "ad-on-screen";
            case 19:
                return "ad-show";
            default:
                return "ad-off-screen";
        }
    }

    /**
     * Only kind 19 goes to "navidad". Every other kind, including 6, goes to "navidad-debug".
     */
    private static String eventGroup(final int kind) {
        return kind == 19 ? "navidad" : "navidad-debug";
    }

    /**
     * Builds the data string. For example, "s1", 7 and true give the keys gardeRexId, requestId
     * and give-reward. A null handled omits give-reward, and org.json drops keys whose value is
     * null.
     */
    private static String buildDismissedDetails(final String gardeRexId, final Long requestId, final Boolean handled) {
        final JSONObject json = new JSONObject();

        try {
            json.put("gardeRexId", gardeRexId);
            json.put("requestId", requestId);

            if (handled != null) {
                json.put("give-reward", handled);
            }
        } catch (JSONException e) {
            // Ignore
        }

        return json.toString();
    }

    /**
     * A null errorMessage leaves eM out. A JSONException from put is swallowed, so any keys
     * already added are still returned.
     */
    private static String buildShowFailedDetails(final String gardeRexId, final Long requestId, final String errorMessage) {
        final JSONObject json = new JSONObject();

        try {
            json.put("gardeRexId", gardeRexId);
            json.put("requestId", requestId);
            json.put("eM", errorMessage);
        } catch (JSONException e) {
            // Ignore
        }

        return json.toString();
    }
}
