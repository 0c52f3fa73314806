package logging

import app.logging2.`internal`
import app.tree.Logger2
import app.tree.TreeRegistry

/** The AppLovin adapter's loggers, internal (never forwarded): general and SDK init. */
object AppLovinLoggers {
    @JvmStatic
    fun logger(): Logger2 = TreeRegistry.nullTree.`internal`("applovin")

    @JvmStatic
    fun initLogger(): Logger2 = TreeRegistry.nullTree.`internal`("applovin/init")
}
