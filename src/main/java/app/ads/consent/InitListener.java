/*
 * Component contract for switching ads on or off with a Context.
 */
package app.ads.consent;

import android.content.Context;

import components.Component;

public interface InitListener extends Component {
    void setAdsEnabled(Context context, boolean enabled);
}
