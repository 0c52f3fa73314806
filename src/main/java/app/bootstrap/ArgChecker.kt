package app.bootstrap

import app.loader.Loader

/**
 * A Loader over Unit whose load call has no effect.
 */
class ArgChecker : Loader<Unit> {

   // Nothing to load.
   override fun load(arg: Unit) {
   }
}
