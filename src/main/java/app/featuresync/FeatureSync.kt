package app.featuresync

import app.network6.JsonParser
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Where synced feature flags come from, parsed on [ioDispatcher] and handed on on [mainDispatcher]. */
class FeatureRepository(val jsonParser: JsonParser, val mainDispatcher: CoroutineDispatcher, val ioDispatcher: CoroutineDispatcher)

/** Syncs the feature flags from [repository] in the main scope. */
class FeatureSync(val repository: FeatureRepository, val mainScope: Lazy<CoroutineScope>)
