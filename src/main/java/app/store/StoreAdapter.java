/*
 * Holds a ConnectivityObserverImpl and an o_2 instance in final fields and adds no behavior of its
 * own.
 */
package app.store;

import bs.o_2;

public final class StoreAdapter implements Store {

    public final ConnectivityObserverImpl store;
    public final o_2 clock;

    public StoreAdapter(ConnectivityObserverImpl store, o_2 clock) {
        this.store = store;
        this.clock = clock;
    }
}
