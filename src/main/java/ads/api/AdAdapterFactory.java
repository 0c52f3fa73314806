/*
 * Builds AdControllers from config maps and reports the ad type and SDK it serves.
 */
package ads.api;

import adunit.AdUnitType;

import java.util.Map;

public interface AdAdapterFactory {

    AdController create(Map info, Map unitData, boolean testMode);

    AdUnitType getAdType();

    String getImplementationId();

    String getSdkId();

    boolean isStaticIntegration();
}
