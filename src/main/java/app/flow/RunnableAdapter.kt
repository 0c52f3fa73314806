package app.flow

class RunnableAdapter(
    private val action: () -> Any?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 0 discards the action's result, while other kinds return it.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { it as y0.B_2?; action.invoke(); Unit }
        else -> p1.let { it as I3.a_2; action.invoke() }
    }
}
