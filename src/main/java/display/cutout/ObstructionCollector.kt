/*
 * Coroutine body that collects the observer's safe-area flow and hands each value to a
 * BridgeCollector bound to that observer. collect suspends for as long as the flow runs. The cast
 * throws if obstructions is not a SafeAreaController.
 */
package display.cutout

import app.bridge.BridgeCollector

import kotlinx.coroutines.CoroutineScope

import app.safearea.SafeAreaController as ObstructionsImpl

class ObstructionCollector(val owner: CutoutObserver) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (owner.obstructions as ObstructionsImpl).safeArea.collect(BridgeCollector(owner, 21))
    }
}
