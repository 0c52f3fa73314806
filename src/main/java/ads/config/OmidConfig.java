/*
 * Mutable holder of OMID settings: an enabled flag and a raw verification script list.
 */
package ads.config;

import java.util.ArrayList;

public final class OmidConfig {
    public boolean enabled;
    public ArrayList verificationScripts;
}
