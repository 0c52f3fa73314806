/*
 * Keeps an item list, and a d_2 value stored by setConfig in the inherited config field; build()
 * passes the whole builder to b_2, and setConfig returns this so calls can chain.
 */
package app.parcel;

import androidx.annotation.NonNull;

import ads.config.AdConfigBase;

import java.util.ArrayList;

public final class ListConfigBuilder extends ConfigBuilder {

    public ArrayList items;

    public final ConfigBuilder setConfig(@NonNull com.jwplayer.api.a.a.a.d_2 config) {
        this.config = config;
        return this;
    }

    @Override // app.parcel.ConfigBuilder
    public final AdConfigBase build() {
        return new com.jwplayer.api.a.a.a.b_2(this, (byte) 0);
    }
}
