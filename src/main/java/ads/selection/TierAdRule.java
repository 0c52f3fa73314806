/*
 * One rule class whose behaviour is picked by kind: kinds 0 and 1 are disabled and report names 3
 * and 4, and any other kind is enabled with name 2. Kind 0 matches a request whose position is at
 * least 1, kind 1 matches every request, and other kinds match when the request's format has a
 * count of at least 1.
 */
package ads.selection;

import ads.format.AdFormatInfo;
import app.adload.AdLoadRequest;

public final class TierAdRule implements AdSelectionRule {
    public final int kind;

    public TierAdRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isEnabled() {
        switch (kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean matches(AdLoadRequest request) {
        switch (kind) {
            case 0:
                return request.position >= 1;
            case 1:
                return true;
            default:
                return ((AdFormatInfo) request.format).getCount() >= 1;
        }
    }

    @Override
    public final int getName() {
        switch (kind) {
            case 0:
                return 3;
            case 1:
                return 4;
            default:
                return 2;
        }
    }
}
