/*
 * Provides ACTIVITY_FIRST as the shared default ContextType.
 */
package admob;

import ads.mediation.ContextType;

public abstract class SessionDefaults {
    public static final ContextType DEFAULT_CONTEXT_TYPE = ContextType.ACTIVITY_FIRST;
}
