package ads.config;

import adbuilder.AdBuilder;

/**
 * Builder holding the skip and ad message settings shared by the ad configurations.
 */
public abstract class AdConfigBuilderBase extends AdBuilder {

    public String skipText;

    public String skipMessage;

    /**
     * Boxed, so it can stay null; no range check is made here.
     */
    public Integer skipOffset;

    public String adMessage;


    public AdConfigBuilderBase(int adFormat) {
        super(adFormat);
    }
}
