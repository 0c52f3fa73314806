/*
 * Single hook that receives a BaseFragment and a Callback and returns an Object.
 */
package app.http2;

import functions.Callback;

public interface Interceptor {
    Object intercept(BaseFragment obj, Callback callback);
}
