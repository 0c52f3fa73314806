/*
 * Static int arrays of attribute resource ids; the first two both hold the platform name
 * attribute.
 */
package app.ui.lifecycle;

public abstract class StyleableAttributes
{
    public static final int[] enabledStateAttrs =   { android.R.attr.name };
    public static final int[] checkedStateAttrs =   { android.R.attr.name };

    public static final int[] dialogAttrs = { 2130968931 };
}
