/*
 * Adapts one of two parser routines to the Consumer interface, so that a single string value can
 * later be routed into companion or icon parsing together with state captured up front. Which
 * constructor is used fixes the kind, and with it the routine and the order in which the parser,
 * the five lists and the builder are passed back out by accept.
 */
package app.vast.adapter;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.ArrayList;
import java.util.List;

public final class CompanionOrIconConsumer implements Consumer {

    // 0 forwards to the companion parser, anything else to the icon parser.
    public final int kind;

    public final RegistryXmlParser parser;
    /**
     * The lists are held by reference and handed straight to the parser routine, and their
     * argument positions differ between the two kinds, so the meaning of each list depends on
     * which constructor filled it.
     */
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final ArrayList thirdList;
    public final ArrayList fourthList;
    public final List fifthList;
    public final Object builder;

    /**
     * Companion form: the parameters do not follow the field names (fifthList comes second,
     * fourthList last), and accept repeats this same order when it calls CompanionParser.h.
     */
    public CompanionOrIconConsumer(RegistryXmlParser parser, ArrayList firstList, List fifthList, ArrayList secondList, ArrayList thirdList, Companion.Builder builder, ArrayList fourthList) {
        this.kind = 0;
        this.parser = parser;
        this.firstList = firstList;
        this.fifthList = fifthList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.builder = builder;
        this.fourthList = fourthList;
    }

    /**
     * Icon form: the lists arrive in field order, and fifthList must really be an ArrayList
     * because accept casts it back to one.
     */
    public CompanionOrIconConsumer(RegistryXmlParser parser, ArrayList firstList, ArrayList secondList, ArrayList thirdList, ArrayList fourthList, ArrayList fifthList, Icon.Builder builder) {
        this.kind = 1;
        this.parser = parser;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.fifthList = fifthList;
        this.builder = builder;
    }

    @Override
    public final void accept(Object innerValue) {
        // Both branches cast the received value to String and the builder to the kind's type, so a
        // value of another type fails with ClassCastException.
        switch (kind) {
            default:
                IconParser.b(this.parser, this.firstList, this.secondList, this.thirdList, this.fourthList, (ArrayList) this.fifthList, (Icon.Builder) this.builder, (String) innerValue);
                break;
            case 0:
                CompanionParser.h(this.parser, this.firstList, this.fifthList, this.secondList, this.thirdList, (Companion.Builder) this.builder, this.fourthList, (String) innerValue);
                break;
        }
    }
}
