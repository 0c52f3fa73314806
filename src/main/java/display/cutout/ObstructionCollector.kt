package display.cutout

import app.bridge.BridgeCollector

import kotlinx.coroutines.CoroutineScope

import obstruction.ObstructionsImpl

class ObstructionCollector(val owner: CutoutObserver) : suspend (CoroutineScope) -> Unit {
    /**
     * Throws ClassCastException unless owner.obstructions is an ObstructionsImpl.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (owner.obstructions as ObstructionsImpl).obstructionsState.collect(BridgeCollector(owner, 21))
    }
}
