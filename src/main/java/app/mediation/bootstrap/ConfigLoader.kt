/*
 * A Loader over Unit whose load does nothing and returns at once.
 */
package app.mediation.bootstrap

import app.loader.Loader

class ConfigLoader: Loader<Unit> {
    override fun load(arg: Unit) {
        // Intentionally empty.
    }
}
