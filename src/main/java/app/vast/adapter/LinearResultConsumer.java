/*
 * Dispatches each ParseResult to one of five LinearParser routines with the linear builder and
 * list captured at construction; kind 0 uses f, 1 uses b, 2 uses g, 3 uses e and any other kind
 * uses a.
 */
package app.vast.adapter;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class LinearResultConsumer implements NonNullConsumer {

    public final int kind;

    public final Linear.Builder builder;
    public final List items;

    public LinearResultConsumer(Linear.Builder builder, List items, int kind) {
        this.kind = kind;
        this.builder = builder;
        this.items = items;
    }

    @Override
    public final void accept(Object value) {

        // The default sits first but runs only when kind matches none of 0 to 3, for example kind
        // 4.
        switch (kind) {
            default:
                LinearParser.a(this.builder, this.items, (ParseResult)value);
                break;
            case 3:
                LinearParser.e(this.builder, this.items, (ParseResult)value);
                break;
            case 2:
                LinearParser.g(this.builder, this.items, (ParseResult)value);
                break;
            case 1:
                LinearParser.b(this.builder, this.items, (ParseResult)value);
                break;
            case 0:
                LinearParser.f(this.builder, this.items, (ParseResult)value);
        }
    }
}
