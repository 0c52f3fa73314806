/*
 * Provider that builds a new AdsManager on each get. It passes the context provider after
 * Bn.b_2.a, plus the value the second provider supplies.
 */
package app.ads.config;

public final class ConfigState implements Bn.c_2 {
    public final Bn.a_2 context;

    public final Bn.e_2 serviceProvider;

    public ConfigState(Bn.a_2 provider1, Bn.e_2 provider2) {
        this.context = provider1;
        this.serviceProvider = provider2;
    }

    @Override
    public Object get() {
        An.a_2 lazyProvider = Bn.b_2.a(this.context);
        bs.D_2 ioDispatcher = (bs.D_2) this.serviceProvider.get();
        return new AdsManager(lazyProvider, ioDispatcher);
    }
}
