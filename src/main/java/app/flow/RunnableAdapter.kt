package app.flow

class RunnableAdapter(
    private val action: () -> Any?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 0 discards the action's result, while other kinds return it.
     */
    // The argument's types (y0.B_2, I3.a_2) were missing from the tree; the argument is only
    // checked, never read, so kind 0 takes any value and the other kinds any non-null one.
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { action.invoke(); Unit }
        else -> p1!!.let { action.invoke() }
    }
}
