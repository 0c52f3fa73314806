// Stand-in for the BidMachine SDK's waterfall messages (the SDK isn't served): only the members that the project calls.
package io.bidmachine.protobuf;

import com.google.protobuf.DoubleValue;
import com.google.protobuf.StringValue;
import com.google.protobuf.UInt32Value;

import java.util.Collections;
import java.util.Map;

public final class Waterfall {
    private Waterfall() {}

    public static final class Configuration {
        private Configuration() {}

        /** One ad unit of a waterfall as the server sends it. */
        public static final class AdUnit {
            private final String adUnitId;
            private final String requestAgent;
            private final Map<String, String> customTargeting;
            private final double price;

            public AdUnit(String adUnitId, String requestAgent, Map<String, String> customTargeting, double price) {
                this.adUnitId = adUnitId;
                this.requestAgent = requestAgent;
                this.customTargeting = customTargeting == null ? Collections.<String, String>emptyMap() : customTargeting;
                this.price = price;
            }

            public String getAdUnitId() { return adUnitId; }
            public String getRequestAgent() { return requestAgent; }
            public Map<String, String> getCustomTargetingMap() { return customTargeting; }
            public double getPrice() { return price; }
            private UInt32Value sleepTimeAfter;
            public boolean hasSleepTimeAfter() { return sleepTimeAfter != null; }
            public UInt32Value getSleepTimeAfter() { return sleepTimeAfter; }
        }
    }

    public static final class Result {
        private Result() {}

        public static final class AdUnit {
            private AdUnit() {}

            public enum Status { STATUS_SKIPPED, STATUS_ERROR }
        }

        /** A price that an ad network reported; each part is set only when it was known. */
        public static final class EstimatedPrice {
            private final DoubleValue value;
            private final StringValue currency;
            private final UInt32Value precision;

            private EstimatedPrice(Builder b) {
                value = b.value;
                currency = b.currency;
                precision = b.precision;
            }

            public static Builder newBuilder() { return new Builder(); }

            public static final class Builder {
                private DoubleValue value;
                private StringValue currency;
                private UInt32Value precision;

                public Builder setValue(DoubleValue v) { value = v; return this; }
                public Builder setCurrency(StringValue v) { currency = v; return this; }
                public Builder setPrecision(UInt32Value v) { precision = v; return this; }
                public EstimatedPrice build() { return new EstimatedPrice(this); }
            }
        }
    }
}
