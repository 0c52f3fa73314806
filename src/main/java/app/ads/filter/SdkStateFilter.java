package app.ads.filter;

import adfilter.FilterInput;
import adsettings.IbaState;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

/**
 * Matches only an initialized SDK whose IBA setting disagrees with how the adapter was
 * initialized.
 */
public final class SdkStateFilter implements FilterRule {
    /**
     * matches sets this only on a mismatch and does not clear it, so it is null until the first
     * match and otherwise keeps the last reason.
     */
    public String reason;

    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.SDK_STATE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        if (!input.sdkInitialized) {
            return false;
        } else {
            // The current IBA setting must match the one the adapter was initialized with
            IbaState state = input.ibaState;
            // IBA_NOT_SET accepts either kind of initialization. For example, IBA_SET_TO_TRUE with
            // initializedWithIba false matches, while IBA_SET_TO_FALSE with it false does not.
            if (state != IbaState.IBA_NOT_SET) {
                if (state == IbaState.IBA_SET_TO_TRUE && !input.initializedWithIba) {
                    reason = "iba-adapter-init-mismatch";
                    return true;
                }

                if (state == IbaState.IBA_SET_TO_FALSE && input.initializedWithIba) {
                    reason = "iba-adapter-init-mismatch";
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final String getReason() {
        return this.reason;
    }
}
