/*
 * Feeds one parsed attribute into a Creative builder, with kind choosing the setter: 0 sets the
 * id, 1 the sequence, 2 the ad id and any other value the API framework.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Creative;

public final class CreativeBuilderConsumer implements Consumer {

    public final int kind;

    public final Creative.Builder builder;

    public CreativeBuilderConsumer(Creative.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            default:
                this.builder.setApiFramework((String) value);
                break;
            case 2:
                this.builder.setAdId((String) value);
                break;
            case 1:
                // Only kind 1 expects an Integer; the other kinds cast to String, so a value of
                // the wrong boxed type throws ClassCastException.
                this.builder.setSequence((Integer) value);
                break;
            case 0:
                this.builder.setId((String) value);
        }
    }
}
