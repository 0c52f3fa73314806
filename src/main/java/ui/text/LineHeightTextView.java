/*
 * A text view that also applies the line height from a text appearance style. After the standard
 * appearance is set, and only when a theme boolean allows it (default true), two line-height
 * attributes are read from the style in order. The first one that gives a non-negative pixel size
 * is applied. If neither does, the current line height is kept.
 */
package ui.text;

import attrs.ThemeAttributes;

import resources.ProxyFactory;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import styleable.TextStyleables;

import widget.CompatTextView;

public final class LineHeightTextView extends CompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // boolean theme attribute that enables reading the line height from the text appearance
        if (ThemeAttributes.resolveBoolean(context, 2130970127, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, TextStyleables.lineHeightAttrs);
            Context viewContext = getContext();
            // -1 means no value found yet. A style value of 0 is valid, stops the search and is
            // applied.
            int lineHeight = -1;
            // the first of the two attributes that holds a value wins
            for (int index : new int[]{1, 2}) {
                if (lineHeight >= 0) {
                    break;
                }
                // The -1 argument is the default for an absent attribute, which keeps the loop
                // moving on to the next index.
                lineHeight = ProxyFactory.getDimensionPixelSize(viewContext, obtainStyledAttributes, index, -1);
            }
            // The TypedArray is recycled after its last read and is not touched again.
            obtainStyledAttributes.recycle();
            // If neither attribute held a value, the line height stays as it was before this call.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
