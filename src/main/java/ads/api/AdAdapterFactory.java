package ads.api;

import ads.model.AdType2;

import java.util.Map;

public interface AdAdapterFactory {

    /**
     * Builds a controller from network info and per-unit data. testMode is chosen per call.
     */
    AdController create(Map info, Map unitData, boolean testMode);

    AdType2 getAdType();

    String getImplementationId();

    String getSdkId();

    boolean isStaticIntegration();
}
