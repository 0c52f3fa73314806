/*
 * Callback that receives an integer status and an HttpException in one call.
 */
package app.cache2;

public interface Listener {

    void onStatus(int status, HttpException exception);
}
