/*
 * Holds constant tables of int attribute ids, grouped by widget kind, with no behaviour of their
 * own. The values in each array are in ascending order, and several tables overlap. BUTTON_ATTRS
 * and CHECK_ATTRS hold the same ten values, TAB_ATTRS is SWITCH_ATTRS without its last value, and
 * DRAWABLE_ATTRS is that last value alone. All six values of PREFERENCE_ATTRS also appear in
 * BUTTON_ATTRS.
 */
package preference.summary;

public abstract class StyleableAttrs {
    public static final int[] PREFERENCE_ATTRS = {16843247, 16843248, 16843249, 2130968950, 2130969671, 2130969672};
    public static final int[] TEXT_APPEARANCE_ATTRS = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
            2130968943, 2130968944, 2130968945, 2130968949, 2130969411, 2130969479};
    public static final int[] DRAWABLE_ATTRS = {2130969831};
    public static final int[] SWITCH_ATTRS = {16842930, 16843256, 2130969001, 2130969002, 2130969831};
    public static final int[] TAB_ATTRS = {16842930, 16843256, 2130969001, 2130969002};
    public static final int[] VIEW_ATTRS = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240,
            16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968628,
            2130968630, 2130968934, 2130968938, 2130968988, 2130968990, 2130969076, 2130969118, 2130969123, 2130969152,
            2130969178, 2130969188, 2130969426, 2130969456, 2130969553, 2130969565, 2130969603, 2130969670, 2130969781,
            2130969851};
    public static final int[] SLIDER_ATTRS = {16843239, 2130969147, 2130969427};
    public static final int[] PROGRESS_ATTRS = {16843039, 16843040, 2130969339, 2130969343};
    public static final int[] RATING_ATTRS = {16842994, 16843062, 2130968622, 2130969359, 2130969550, 2130969572,
            2130969827};
    /**
     * If this array changes, CHECK_ATTRS no longer matches it unless it is changed the same way.
     */
    public static final int[] BUTTON_ATTRS = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968950,
            2130969671, 2130969672, 2130969680, 2130969681};
    public static final int[] CHECK_ATTRS = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968950,
            2130969671, 2130969672, 2130969680, 2130969681};
}
