package app.promotion

/** The cross-promotion hub that the engine asks for its config; app.bratazo.LanviTecController is it. */
interface LanviTecHub {
    fun loadHubPromo(onSuccess: (String) -> Unit, onFail: (String) -> Unit)

    fun refreshHubPromo(onSuccess: (String) -> Unit, onFail: (String) -> Unit)

    suspend fun hasHubPromo(): Boolean
}
