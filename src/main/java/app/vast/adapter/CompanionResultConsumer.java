/*
 * Wraps one of two CompanionParser routines as a NonNullConsumer of ParseResult, carrying a
 * companion builder and a list so each incoming result is applied to them; kind 0 calls k and any
 * other kind calls j.
 */
package app.vast.adapter;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class CompanionResultConsumer implements NonNullConsumer {

    public final int kind;

    public final Companion.Builder builder;
    public final List items;

    public CompanionResultConsumer(Companion.Builder builder, List items, int kind) {
        this.kind = kind;
        this.builder = builder;
        this.items = items;
    }

    @Override
    public final void accept(Object value) {

        // Every call passes the same builder and list captured at construction, and the value must
        // be a ParseResult or the cast throws.
        switch (kind) {
            default:
                CompanionParser.j(this.builder, this.items, (ParseResult)value);
                break;
            case 0:
                CompanionParser.k(this.builder, this.items, (ParseResult)value);
        }
    }
}
