/*
 * Applies a ParseResult to an InLine builder and list through one of four InLineParser routines
 * chosen by kind: 0 uses f, 1 uses k, 2 uses n and any other kind uses h.
 */
package app.vast.adapter;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class InLineResultConsumer implements NonNullConsumer {

    public final int kind;

    public final InLine.Builder builder;
    public final List items;

    public InLineResultConsumer(InLine.Builder builder, List items, int kind) {
        this.kind = kind;
        this.builder = builder;
        this.items = items;
    }

    @Override
    public final void accept(Object value) {

        // Each call on one instance passes the same builder and list captured at construction, and
        // the value must be a ParseResult or the cast throws.
        switch (kind) {
            default:
                InLineParser.h(this.builder, this.items, (ParseResult)value);
                break;
            case 2:
                InLineParser.n(this.builder, this.items, (ParseResult)value);
                break;
            case 1:
                InLineParser.k(this.builder, this.items, (ParseResult)value);
                break;
            case 0:
                InLineParser.f(this.builder, this.items, (ParseResult)value);
        }
    }
}
