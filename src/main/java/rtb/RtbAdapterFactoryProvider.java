/*
 * Dependency-injection factory that resolves the app services and bidder factory from their
 * providers on each get call and returns a new RtbAdapterFactory built from them.
 */
package rtb;

import ads.AppServices;
import networks.BidderFactory;

import inject.DataProvider;
import inject.Factory;

public final class RtbAdapterFactoryProvider implements Factory {
    public final DataProvider contextProvider;

    public final DataProvider bidderFactoryProvider;

    public RtbAdapterFactoryProvider(DataProvider contextProvider,
                                            DataProvider bidderFactoryProvider){

        this.contextProvider = contextProvider;
        this.bidderFactoryProvider = bidderFactoryProvider;
    }
    @Override
    public Object get(){
        // The casts throw ClassCastException if a provider yields another type.
        AppServices context = (AppServices) this.contextProvider.get();
        BidderFactory bidderFactory = (BidderFactory) this.bidderFactoryProvider.get();
        return new RtbAdapterFactory(context, bidderFactory);
    }
}
