/*
 * Carries the IMA DAI settings and a d_2 value in public fields; build() passes this builder to
 * the c_2 constructor, and the kind value goes unchanged to BaseConfigBuilder.
 */
package app.parcel;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import ads.config.AdConfigBase;
import builder.BaseConfigBuilder;

public final class DaiConfigBuilder extends BaseConfigBuilder {

    public ImaDaiSettings imaSettings;
    public com.jwplayer.api.a.a.a.d_2 config;

    @Override // builder.BaseConfigBuilder
    public final AdConfigBase build() {
        return new com.jwplayer.api.a.a.a.c_2(this);
    }

    public DaiConfigBuilder(int kind) {
        super(kind);
    }
}
