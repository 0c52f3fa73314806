/*
 * Converts between the waterfall's ad unit and price messages and the ad SDK's types. It builds a
 * load request from an ad unit, turns an SDK AdValue into an EstimatedPrice, and reads a price
 * from inside a loaded ad object by reflection. All three methods are static and keep no state.
 */
package ads.gam;

import android.text.TextUtils;

import com.google.protobuf.DoubleValue;
import com.google.protobuf.StringValue;
import com.google.protobuf.UInt32Value;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.bidmachine.protobuf.Waterfall;

import java.util.Map;

import reflection.ReflectionUtils;

public abstract class GamUtils {

    public static AdManagerAdRequest buildAdRequest(Waterfall.Configuration.AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        String requestAgent = adUnit.getRequestAgent();
        // A null or empty request agent is left unset.
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }
        Map<String, String> targeting = adUnit.getCustomTargetingMap();
        for (Map.Entry<String, String> entry : targeting.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Pairs with an empty key or value are skipped; for example {k1: "", k2: "x"} adds
            // only k2=x, and an empty map adds nothing.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addCustomTargeting(key, value);
            }
        }
        return builder.build();
    }

    public static Waterfall.Result.EstimatedPrice toEstimatedPrice(
            AdValue adValue) {
        // The micros value is stored as is, so 1,500,000 micros becomes 1500000.0, not 1.5;
        // precision holds the SDK's precision type code.
        return Waterfall.Result.EstimatedPrice.newBuilder()
                .setValue(DoubleValue.newBuilder()
                        .setValue(adValue.getValueMicros()).build())
                .setCurrency(StringValue.newBuilder()
                        .setValue(adValue.getCurrencyCode()).build())
                .setPrecision(UInt32Value.newBuilder()
                        .setValue(adValue.getPrecisionType()).build())
                .build();
    }

    // Reads precision, currency and value from the object found at the given field path
    public static Waterfall.Result.EstimatedPrice extractEstimatedPrice(
            Object adObject, String[] path) {
        try {
            Object responseInfo =
                    ReflectionUtils.readPath(adObject, path);
            // A null at the end of the path means no price, so null is returned.
            if (responseInfo == null) {
                return null;
            }
            Integer precision = (Integer) ReflectionUtils.readField(
                    responseInfo, responseInfo.getClass(), "b");
            String currency = (String) ReflectionUtils.readField(
                    responseInfo, responseInfo.getClass(), "c");
            Number microValue = (Number) ReflectionUtils.readField(
                    responseInfo, responseInfo.getClass(), "d");
            // Any Number type is widened to double; a missing field stays null.
            Double value = microValue != null ? microValue.doubleValue() : null;

            // If all three fields are null, the method returns null rather than an empty message.
            // Otherwise only the present fields are set; for example, currency alone gives a price
            // with just a currency.
            if (precision != null || currency != null || value != null) {
                Waterfall.Result.EstimatedPrice.Builder builder = Waterfall.Result.EstimatedPrice.newBuilder();
                if (value != null) {
                    builder.setValue(DoubleValue.newBuilder().setValue(value.doubleValue()).build());
                }
                if (currency != null) {
                    builder.setCurrency(StringValue.newBuilder().setValue(currency).build());
                }
                if (precision != null) {
                    builder.setPrecision(UInt32Value.newBuilder().setValue(precision.intValue()).build());
                }
                return builder.build();
            }
        } catch (Throwable ignored) {
        }
        // Any Throwable, including a wrong field type in the casts, also ends here and returns
        // null.
        return null;
    }
}
