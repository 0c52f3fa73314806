/*
 * Holds the arguments of a text call so the call can be replayed: invoke receives a composer and
 * an Integer, then forwards the stored text, style, overflow settings, callback, line limits and
 * wrap flag to BasicTextComposables.BasicText_4YKlhWE_2, returning aq.K_2.a.
 */
package app.core;

import S0.i0_2;
import sq.e_2;
import sq.g_2;

public final class BasicTextContent implements g_2 {

    public final String text;
    public final h0.A_2 style;
    public final i0_2 overflowSettings;
    public final e_2 onTextLayout;
    public final int maxLines;
    public final boolean softWrap;
    public final int minLines;
    public final int flags;
    public final int changed;
    public final int changedSecondary;

    public BasicTextContent(String text, h0.A_2 style, i0_2 overflowSettings, e_2 onTextLayout, int maxLines, boolean softWrap, int flags, int minLines, int changed, int changedSecondary) {
        this.text = text;
        this.style = style;
        this.overflowSettings = overflowSettings;
        this.onTextLayout = onTextLayout;
        this.maxLines = maxLines;
        this.softWrap = softWrap;
        this.minLines = flags;
        this.flags = minLines;
        this.changed = changed;
        this.changedSecondary = changedSecondary;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.q_2 composer = (Q.q_2) obj;
        ((Integer) obj2).intValue();
        int flagInitial = changed;
        int flagSecondary = changedSecondary;
        // Forces the lowest bit on before Q.k.c derives the mask that is passed on; for example, a
        // stored changed of 6 becomes 7. changedSecondary goes through unchanged.
        int flags = flagInitial | 1;
        int a_expr = Q.k.c(flags);
        int b = flagSecondary;
        BasicTextComposables.BasicText_4YKlhWE_2(text, style, overflowSettings, onTextLayout, maxLines, softWrap, minLines, this.flags, composer, a_expr, b);
        return aq.K_2.a;
    }
}
