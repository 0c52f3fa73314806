/*
 * Builds a new PersistenceDataProvider on every get() call from five objects pulled, in a fixed
 * order, from the providers given at construction; nothing is cached, so each call also makes one
 * get() call on every provider.
 */
package app.compliance4;

import bs.D_2;
import bs.I_2;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

public final class ComplianceHandlerFactory implements Bn.c_2 {

    public final Bn.e_2 stateProvider;
    public final Bn.e_2 preferencesProvider;
    public final Bn.e_2 configProvider;
    public final Bn.e_2 clockProvider;
    public final Bn.e_2 dispatcherProvider;

    public ComplianceHandlerFactory(Bn.e_2 stateProvider, Bn.e_2 preferencesProvider, Bn.e_2 configProvider, Bn.e_2 clockProvider, Bn.e_2 dispatcherProvider) {
        this.stateProvider = stateProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Each result is cast to the type passed to PersistenceDataProvider, and a provider that
        // yields another type makes get() throw ClassCastException.
        compliancestate.ComplianceState state = (compliancestate.ComplianceState) this.stateProvider.get();
        SharedPreferencesDataProvider sharedPreferencesDataProvider = (SharedPreferencesDataProvider) this.preferencesProvider.get();
        ComplianceConfig config = (ComplianceConfig) this.configProvider.get();
        I_2 clock = (I_2) this.clockProvider.get();
        D_2 dispatcher = (D_2) this.dispatcherProvider.get();
        return new PersistenceDataProvider(state, sharedPreferencesDataProvider, config, clock, dispatcher);
    }
}
