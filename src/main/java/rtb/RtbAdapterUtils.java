/*
 * Static size lookup that the RTB adapters call from getBannerSize, passing themselves in.
 */
package rtb;

import ads.model.CreativeApi;

public abstract class RtbAdapterUtils {
    public static CreativeApi resolveAdSize(RtbAdapterHooks adSize) {

       return null;
    }
}
