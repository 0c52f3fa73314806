/*
 * Marker interface: every implementation is an OkHttp Interceptor, with no members added here.
 */
package app.async2;

import okhttp3.Interceptor;

public interface AsyncScope extends Interceptor
{
}
