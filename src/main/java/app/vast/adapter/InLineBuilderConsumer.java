/*
 * Stores one parsed string in an InLine builder: kind 0 sets the ad title, kind 1 the description,
 * and any other kind the ad serving id.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.InLine;

public final class InLineBuilderConsumer implements Consumer {

    public final int kind;

    public final InLine.Builder builder;

    public InLineBuilderConsumer(InLine.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {

        // Every branch casts to String, so a value of another type throws ClassCastException.
        switch (kind) {
            default:
                this.builder.setAdServingId((String) value);
                break;
            case 1:
                this.builder.setDescription((String) value);
                break;
            case 0:
                this.builder.setAdTitle((String) value);
        }
    }
}
