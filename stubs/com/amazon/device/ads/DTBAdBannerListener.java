// Stand-in for the Amazon publisher services SDK (not served): what a banner view tells its listener.
package com.amazon.device.ads;

public interface DTBAdBannerListener extends DTBAdListener {
}
