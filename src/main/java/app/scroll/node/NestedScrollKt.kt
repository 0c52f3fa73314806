package app.scroll.node

import modifier.Modifier

/**
 * Chains a NestedScrollElement holding the dispatcher and optional connection onto this modifier.
 */
public fun Modifier.nestedScroll(
    dispatcher: NestedScrollDispatcher,
    connection: NestedScrollConnection? = null
): Modifier {
    return this.then(NestedScrollElement(dispatcher, connection))
}
