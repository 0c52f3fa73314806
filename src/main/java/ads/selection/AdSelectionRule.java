/*
 * Selection rule contract: enabled flag, request match test, integer name.
 */
package ads.selection;

import app.adload.AdLoadRequest;

public interface AdSelectionRule {
    boolean isEnabled();

    boolean matches(AdLoadRequest request);

    int getName();
}
