package app.loader

import loader.Loadable

/** The native-part plug-in that MainActivity loads in onCreate; at most one may be bundled. */
interface NativeModule : Loadable
