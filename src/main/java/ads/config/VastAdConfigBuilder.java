/*
 * Concrete builder for VAST ad configurations: build() passes this builder to the
 * VastAdvertisingConfig constructor. It overrides every setter, including the public adMessage,
 * skipText, skipOffset and skipMessage that AdConfigBuilder routes through *Internal variants, so
 * here the public and Internal setters both write their field directly. Each setter assigns its
 * argument, null included, and returns this, so calls chain and a later call to the same setter
 * wins.
 */
package ads.config;

import com.jwplayer.pub.api.configuration.ads.AdRules;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;

import java.util.ArrayList;

/**
 * Builder for {@link VastAdvertisingConfig}.
 */
public final class VastAdConfigBuilder extends AdConfigBuilder {

    public ArrayList schedule;

    public VastAdConfigBuilder() {
        super();


    }

    /**
     * Each call constructs a new VastAdvertisingConfig from this builder; the declared return type
     * is the common base AdConfigBase.
     */
    @Override
    public AdConfigBase build() {
        return new VastAdvertisingConfig(this);
    }

    @Override
    public AdConfigBuilder cueText(String cueText) {

        this.cueText = cueText;
        return this;
    }

    /**
     * Writes adMessage directly instead of going through adMessageInternal as the inherited
     * version does; both paths end in the same field.
     */
    @Override
    public AdConfigBuilderBase adMessage(String adMessage) {

        this.adMessage = adMessage;
        return this;
    }

    @Override
    public AdConfigBuilder adPodMessage(String adPodMessage) {

        this.adPodMessage = adPodMessage;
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

    /**
     * Same effect as the inherited omidConfig setter; the default OmidConfig from the constructor
     * is replaced, not merged.
     */
    @Override
    public AdConfigBuilder omidConfig(OmidConfig omidConfig) {

        this.omidConfig = omidConfig;
        return this;
    }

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

}
