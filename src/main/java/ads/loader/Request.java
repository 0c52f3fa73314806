/*
 * A final request type whose constructor passes every argument except the trailing int to
 * AdWebController, in the same order.
 */
package ads.loader;

import web.AdWebController;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class Request extends AdWebController {
    /**
     * The last int parameter is neither passed on nor stored, so its value has no effect here.
     */
    public Request(String tag, String adUnitId, LinkedHashSet keys, String name, LinkedHashMap params, Bundle extras, HashSet flags, HashSet options, LinkedHashMap attributes, String source, String target, int i) {
        super(tag, adUnitId, keys, name, params, extras, flags, options, attributes, source, target);
    }
}
