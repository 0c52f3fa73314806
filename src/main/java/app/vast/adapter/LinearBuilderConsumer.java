/*
 * Writes a string into a Linear builder, setting the duration for kind 0 and the skip offset for
 * any other kind.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Linear;

public final class LinearBuilderConsumer implements Consumer {

    public final int kind;

    public final Linear.Builder builder;

    public LinearBuilderConsumer(Linear.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            default:
                // Skip offset is the default, so every kind except 0, for example 1, ends up here.
                this.builder.setSkipOffset((String) value);
                break;
            case 0:
                this.builder.setDuration((String) value);
                break;
        }
    }
}
