/*
 * Concrete builder for VMAP ad configurations: build() hands this builder to the
 * VmapAdvertisingConfig constructor. Unlike the VAST builder it keeps the inherited adPodMessage
 * and omidConfig setters and overrides the rest, each setting one field and returning this. Its
 * public adMessage, skipText, skipOffset and skipMessage setters write their fields directly,
 * bypassing the *Internal forwarding in AdConfigBuilder.
 */
package ads.config;

import com.jwplayer.pub.api.configuration.ads.AdRules;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;

/**
 * Builder for {@link VmapAdvertisingConfig}.
 */
public final class VmapAdConfigBuilder extends AdConfigBuilder {

    /**
     * Tag field carried only by this builder; none of the setters here write it, so it starts
     * null.
     */
    public String tag;

    public VmapAdConfigBuilder() {
        super();

    }

    /**
     * Each call creates a new VmapAdvertisingConfig from this builder, typed as AdConfigBase.
     */
    @Override
    public AdConfigBase build() {
        return new VmapAdvertisingConfig(this);
    }

    /**
     * The Internal setters and their public counterparts below write the same fields, so either
     * route gives the same builder state.
     */
    @Override
    public AdConfigBuilder adMessageInternal(String adMessage) {

        this.adMessage = adMessage;
        return this;
    }

    @Override
    public AdConfigBuilder skipTextInternal(String skipText) {

        this.skipText = skipText;
        return this;
    }

    @Override
    public AdConfigBuilder skipOffsetInternal(Integer skipOffset) {

        this.skipOffset = skipOffset;
        return this;
    }

    @Override
    public AdConfigBuilder skipMessageInternal(String skipMessage) {
        this.skipMessage = skipMessage;
        return this;
    }


    @Override
    public AdConfigBuilder cueText(String cueText) {

        this.cueText = cueText;
        return this;
    }

    @Override
    public AdConfigBuilderBase adMessage(String adMessage) {

        this.adMessage = adMessage;
        return this;
    }

    @Override
    public AdConfigBuilderBase skipText(String skipText) {

        this.skipText = skipText;
        return this;
    }

    @Override
    public AdConfigBuilderBase skipOffset(Integer skipOffset) {

        this.skipOffset = skipOffset;
        return this;
    }

    @Override
    public AdConfigBuilderBase skipMessage(String skipMessage) {

        this.skipMessage = skipMessage;
        return this;
    }

    @Override
    public AdConfigBuilder vpaidControls(Boolean vpaidControls) {

        this.vpaidControls = vpaidControls;
        return this;
    }

    @Override
    public AdConfigBuilder requestTimeout(Integer requestTimeout) {

        this.requestTimeout = requestTimeout;
        return this;
    }

    @Override
    public AdConfigBuilder creativeTimeout(Integer creativeTimeout) {

        this.creativeTimeout = creativeTimeout;
        return this;
    }

    @Override
    public AdConfigBuilder conditionalOptOut(Boolean conditionalOptOut) {

        this.conditionalOptOut = conditionalOptOut;
        return this;
    }

    @Override
    public AdConfigBuilder adRules(AdRules adRules) {

        this.adRules = adRules;
        return this;
    }


}
