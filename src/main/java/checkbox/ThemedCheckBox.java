/*
 * Extends CompatCheckBox so it can tint its box from theme colors. setUseMaterialThemeColors(true)
 * installs a four-state ColorStateList built once from three resolved colors, and false removes
 * the tint. The list is cached in materialThemeColorsTintList, and STATES fixes which color index
 * goes with each enabled and checked combination. onAttachedToWindow puts the tint back when the
 * flag is on but no tint is present.
 */
package checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import theme.BidUtils;

import widget.CompatCheckBox;

public final class ThemedCheckBox extends CompatCheckBox {

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both the flag and an absent tint are required, so a tint that other code set before
        // attaching is kept rather than replaced.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the button tint entirely, but the cached list is kept for a
            // later true.
            setButtonTintList(null);
        }
    }

    public ColorStateList materialThemeColorsTintList;

    /**
     * The list is built on the first call only; every later call, including one after a theme
     * change, returns the same cached object.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeColorsTintList == null) {

            int[][] checkBoxStates = STATES;
            int[] checkBoxColors =
                    new int[4];
            // Theme attribute colors resolved against this view
            int colorPrimary = BidUtils.getColor(2130968830, this);
            int colorOnSurface = BidUtils.getColor(2130968847, this);
            int colorSurface = BidUtils.getColor(2130968839, this);

            // Index i pairs with row i of STATES, so this color is for enabled and checked. The
            // other rows layer colorOnSurface over colorSurface with factors 0.54, 0.38 and 0.38.
            checkBoxColors[0] = BidUtils.layer(1f, colorOnSurface, colorPrimary);
            checkBoxColors[1] = BidUtils.layer(0.54f, colorOnSurface, colorSurface);
            checkBoxColors[2] = BidUtils.layer(0.38f, colorOnSurface, colorSurface);
            checkBoxColors[3] = BidUtils.layer(0.38f, colorOnSurface, colorSurface);

            materialThemeColorsTintList =
                    new ColorStateList(checkBoxStates, checkBoxColors);
        }
        return materialThemeColorsTintList;
    }

    /**
     * ColorStateList uses the first row whose states all match, and a negated attribute means that
     * state must be absent. For example, a disabled, checked box skips rows 0 and 1 and takes
     * color 2.
     */
    public static final int[][] STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
