/*
 * Holds a string value, and a d_2 value stored by setConfig in the inherited config field; build()
 * passes this builder to the e_2 constructor.
 */
package app.parcel;

import androidx.annotation.NonNull;

import ads.config.AdConfigBase;

public final class StringConfigBuilder extends ConfigBuilder {

    public String value;

    /**
     * Returns this, so the call can be chained with further setters before build().
     */
    public final ConfigBuilder setConfig(@NonNull com.jwplayer.api.a.a.a.d_2 config) {
        this.config = config;
        return this;
    }

    @Override // app.parcel.ConfigBuilder
    public final AdConfigBase build() {
        return new com.jwplayer.api.a.a.a.e_2(this, (byte) 0);
    }
}
