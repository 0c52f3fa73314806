/*
 * Pairs the RestApi provider, read through get() by readApiResponse, with a coroutine dispatcher.
 */
package app.network5

import app.inject.LazyProvider
import kotlinx.coroutines.CoroutineDispatcher

internal class RestClient(internal val restApi:LazyProvider<RestApi>,val dispatcher:CoroutineDispatcher)
