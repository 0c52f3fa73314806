package app.store;

import android.content.Context;

import app.injection2.InjectedProvider;

import bs.D_2;
import bs.I_2;

public final class StoreFactory implements Bn.c_2 {

    public final Bn.d_2 contextProvider;
    public final ur.a_2 httpProvider;
    public final InjectedProvider clockProvider;
    public final ur.a_2 ioProvider;

    public StoreFactory(Bn.d_2 contextProvider, ur.a_2 httpProvider, InjectedProvider clockProvider, ur.a_2 ioProvider) {
        this.contextProvider = contextProvider;
        this.httpProvider = httpProvider;
        this.clockProvider = clockProvider;
        this.ioProvider = ioProvider;
    }

    @Override
    public Object get() {
        // The context is read straight from field a, with no get() call, unlike the other three
        // dependencies.
        Context context = (Context) this.contextProvider.a;
        network.NetworkClient client = (network.NetworkClient) this.httpProvider.get();
        I_2 clock = (I_2) this.clockProvider.get();
        D_2 io = (D_2) this.ioProvider.get();
        return new ConnectivityObserverImpl(context, client, clock, io);
    }
}
