/*
 * Callback contract for the network becoming available or being lost.
 */
package rg;

public interface ConnectivityListener {
    void onNetworkAvailable();

    void onNetworkLost();
}
