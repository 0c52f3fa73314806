/*
 * Writes one parsed icon attribute into an Icon builder, with kinds 0 to 7 each choosing a setter
 * and any other kind setting the offset.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;

public final class IconBuilderConsumer implements Consumer {

    public final int kind;

    public final Icon.Builder builder;

    public IconBuilderConsumer(Icon.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            default:
                // Offset is the fallback, so kind 8 and any value outside 0 to 7, such as -1, end
                // up here.
                this.builder.setOffset((String) value);
                break;
            case 7:
                this.builder.setDuration((String) value);
                break;
            case 6:
                this.builder.setProgram((String) value);
                break;
            case 5:
                this.builder.setYPosition((String) value);
                break;
            case 4:
                this.builder.setXPosition((String) value);
                break;
            case 3:
                // Kinds 1, 2 and 3 (pixel ratio, width, height) need a Float, while every other
                // kind casts to String; whoever feeds this consumer must supply the matching type
                // or the cast throws.
                this.builder.setHeight((Float) value);
                break;
            case 2:
                this.builder.setWidth((Float) value);
                break;
            case 1:
                this.builder.setPxRatio((Float) value);
                break;
            case 0:
                this.builder.setApiFramework((String) value);
        }
    }
}
