/*
 * Marker type for native ads that adds nothing to AdController's methods.
 */
package ads.api;

public interface NativeAd2 extends AdController {

}
