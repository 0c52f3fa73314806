/*
 * Holds one shared DefaultService, created when this class first loads.
 */
package app.ads.analytics;

import app.util.DefaultService;

public abstract class ServiceHolder {

    public static final DefaultService instance = new DefaultService();
}
