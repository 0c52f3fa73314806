package ads.config;

import adbuilder.AdBuilder;

/**
 * Base of the built ad configurations; keeps the ad format taken from the builder.
 */
public abstract class AdConfigBase {

    /**
     * Copies the format once; later changes to the builder's adFormat do not reach this object.
     */
    public AdConfigBase(AdBuilder builder) {
        this.adFormat = builder.adFormat;
    }

    public final int adFormat;
}
