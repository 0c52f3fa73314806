/*
 * Mutable builder for every setting that AdConfig2 copies, split between fields here and the skip
 * and message fields inherited from AdConfigBuilderBase. Concrete subclasses supply build() and
 * the abstract setters. The public adMessage, skipText, skipOffset and skipMessage setters here
 * forward to abstract *Internal setters, so the subclass decides how those fields are written.
 * Setters return the builder for chaining. A new builder starts with adFormat 1 and a fresh
 * enabled OmidConfig.
 */
package ads.config;

import com.jwplayer.pub.api.configuration.ads.AdRules;

/**
 * Builder for the settings shared by the VAST and VMAP ad configurations.
 */
public abstract class AdConfigBuilder extends AdConfigBuilderBase {

    public String cueText;


    public Boolean vpaidControls;


    public Integer requestTimeout;


    public Integer creativeTimeout;


    public Boolean conditionalOptOut;


    public AdRules adRules;


    public String adPodMessage;


    public OmidConfig omidConfig;

    /**
     * adFormat ends as 1, through both the base constructor and the assignment below; AdConfigBase
     * copies this value into the built config.
     */
    public AdConfigBuilder() {

        super(1);
        adFormat = 1;
        // OMID starts enabled, without verification scripts
        OmidConfig config = new OmidConfig();
        config.enabled = true;
        config.verificationScripts = null;
        omidConfig = config;
    }

    public abstract AdConfigBuilder cueText(String cueText);

    // The shared setters below hand over to their typed *Internal variants.
    public AdConfigBuilderBase adMessage(String adMessage) {
        return adMessageInternal(adMessage);
    }

    public AdConfigBuilder adPodMessage(String adPodMessage) {
        this.adPodMessage = adPodMessage;
        return this;
    }

    public AdConfigBuilderBase skipText(String skipText) {
        return skipTextInternal(skipText);
    }


    public AdConfigBuilderBase skipOffset(Integer skipOffset) {
        return skipOffsetInternal(skipOffset);
    }

    public AdConfigBuilderBase skipMessage(String skipMessage) {
        return skipMessageInternal(skipMessage);
    }

    public abstract AdConfigBuilder vpaidControls(Boolean vpaidControls);

    public abstract AdConfigBuilder requestTimeout(Integer requestTimeout);

    public abstract AdConfigBuilder creativeTimeout(Integer creativeTimeout);

    public abstract AdConfigBuilder conditionalOptOut(Boolean conditionalOptOut);

    public abstract AdConfigBuilder adRules(AdRules adRules);

    public abstract AdConfigBuilder adMessageInternal(String adMessage);


    public abstract AdConfigBuilder skipTextInternal(String skipText);


    public abstract AdConfigBuilder skipOffsetInternal(Integer skipOffset);

    public abstract AdConfigBuilder skipMessageInternal(String skipMessage);


    /**
     * Replaces the default OmidConfig object as a whole; passing null leaves omidConfig null for
     * the built config.
     */
    public AdConfigBuilder omidConfig(OmidConfig omidConfig) {
        this.omidConfig = omidConfig;
        return this;
    }
}
