// Stand-in for the Unity Ads SDK (not served): the options of a show, none in this stand-in.
package com.unity3d.ads;

public final class ShowConfiguration {
    private ShowConfiguration() {
    }

    public static final class Builder {
        public ShowConfiguration build() {
            return new ShowConfiguration();
        }
    }
}
