package callbacks

/** Marks the activity that answers the engine's calls; the engine finds the calls by name. */
interface EngineCallbacks
