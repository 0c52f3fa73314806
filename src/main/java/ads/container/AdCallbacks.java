package ads.container;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Collections;

import java.util.Map;

/**
 * Ad adapter that can report callback parameters. By default it reports an empty map.
 */
public interface AdCallbacks extends AdAdapter {

    /** No extra callback parameters unless an implementation supplies some. */
    default Map getCallbackParameters() {
        return Collections.emptyMap();
    }
}
