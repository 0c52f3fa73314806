package adcall2

import ads.load.AdCall
import ads.load.CacheEntryState
import kotlinx.coroutines.flow.combine

// The error of the first blocked child is only reported when no child is ready.
private suspend fun AdCallComposite.resolveFloors(adCalls: List<AdCall>) {
        combine(adCalls.map { it.state }) { states ->
            val hasReady = states.any { state -> state.canLoad || state.phase is CacheEntryState.EmptyOrExpired}
            val error = if (hasReady) null else states.firstNotNullOfOrNull { it.blockedError }
            Pair(hasReady, error)
        }.collect { (hasReady, error) ->
            resolvedFloor.value = hasReady
            if (error != null) {
                // Only sets errors; a later ready state here does not clear one.
                setLoadError(LoadError(loadParameters, error))
            }
        }
    }
