/*
 * Groups the safe-area source, activity and optional dispatch callback that cutout observation
 * works with. It also holds a mutable slot for the coroutine Job that runs it.
 */
package display.cutout

import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Job

import lanvitec.DispatchCallback

import app.safearea.SafeAreaSource as Obstructions

class CutoutObserver(
    val obstructions: Obstructions,
    val activity: FragmentActivity,
    val listener: DispatchCallback?
) {
    var job: Job? = null
}
