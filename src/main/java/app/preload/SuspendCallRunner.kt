/*
 * Exposes the suspending E() of a P_2 through run().
 */
package app.preload

import bs.P_2

class SuspendCallRunner(private val target: P_2) {
	suspend fun run() {
		target.E()
	}
}
