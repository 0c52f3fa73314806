package app.network5

// Only reads the config; the fetch always yields null.
internal suspend fun configFetchAction(requestContext: RequestContext):Nothing?=requestContext.config.run{null}
