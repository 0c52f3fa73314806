package app.async2;

import app.coroutines.Interceptor;

/**
 * Marker interface that adds nothing to Interceptor.
 */
public interface AsyncScope extends Interceptor
{
}
