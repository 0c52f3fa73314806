/*
 * Immutable ad configuration filled once from an AdConfigBuilder. The base constructor takes the
 * ad format, then each public final field takes the builder field of the same name. Nulls pass
 * straight through, so an unset builder setting stays null here. Assignment copies references, so
 * adRules and omidConfig are the same objects the builder held.
 */
package ads.config;

import com.jwplayer.pub.api.configuration.ads.AdRules;

/**
 * Ad configuration built from an {@link AdConfigBuilder}; copies all of its settings.
 */
public abstract class AdConfig2 extends AdConfigBase {

    public final String skipText;
    public final String skipMessage;
    public final Integer skipOffset;
    public final String adMessage;
    public final String cueText;
    public final Boolean vpaidControls;
    public final Integer requestTimeout;
    public final Integer creativeTimeout;
    public final Boolean conditionalOptOut;
    public final AdRules adRules;
    public final String adPodMessage;
    public final OmidConfig omidConfig;

    public AdConfig2(AdConfigBuilder builder) {
        super(builder);


        // Runs after super(builder), so adFormat is already set; builder setters called after
        // construction do not reach these final fields.
        this.skipText = builder.skipText;
        this.skipMessage = builder.skipMessage;
        this.skipOffset = builder.skipOffset;
        this.adMessage = builder.adMessage;
        this.cueText = builder.cueText;
        this.vpaidControls = builder.vpaidControls;
        this.requestTimeout = builder.requestTimeout;
        this.creativeTimeout = builder.creativeTimeout;
        this.conditionalOptOut = builder.conditionalOptOut;
        this.adRules = builder.adRules;
        this.adPodMessage = builder.adPodMessage;
        this.omidConfig = builder.omidConfig;

    }
}
