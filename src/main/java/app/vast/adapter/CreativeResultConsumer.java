/*
 * Routes each ParseResult to one of three CreativeParser routines, passing along the creative
 * builder and list fixed at construction; kind 0 selects e, kind 1 selects c and any other kind
 * selects d.
 */
package app.vast.adapter;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class CreativeResultConsumer implements NonNullConsumer {

    public final int kind;

    public final Creative.Builder builder;
    public final List items;

    public CreativeResultConsumer(Creative.Builder builder, List items, int kind) {
        this.kind = kind;
        this.builder = builder;
        this.items = items;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            case 0:
                CreativeParser.e(this.builder, this.items, (ParseResult)value);
                break;
            case 1:
                CreativeParser.c(this.builder, this.items, (ParseResult)value);
                break;
            default:
                // The default is listed last here but still catches every unmatched kind, for
                // example 2 or -1, and sends it to d.
                CreativeParser.d(this.builder, this.items, (ParseResult)value);
        }
    }
}
