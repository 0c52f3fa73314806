package app.ads.filter;

import adfilter.FilterInput;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import app.network2.ConnectivityObserver;
import app.network2.ConnectivityMonitor;

public final class ConnectionFilter implements FilterRule {
    public final ConnectivityObserver connectivity;

    public ConnectionFilter(ConnectivityObserver connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        // Ignores the input and matches whenever there is no connection; the cast throws
        // ClassCastException unless the observer is a ConnectivityMonitor.
        return !((ConnectivityMonitor) this.connectivity).currentNetworkState().isConnected();
    }

    @Override
    public final String getReason() {
        return "no-connection";
    }
}
