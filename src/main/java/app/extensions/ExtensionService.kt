package app.extensions

import app.plugins.Plugin

/** An activity-scoped extension that a build may register for ServiceLoader; at most one may be registered. */
interface ExtensionService : Plugin

/** The registered extension with the core component that it works with. */
class ExtensionServiceWrapper(val service: ExtensionService, val dependency: Any)
