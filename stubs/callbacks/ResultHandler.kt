// Stand-in for the BidMachine SDK's rendering result handler (the SDK isn't served): it gets a rendering
// event's tasks, or null when there are none or the rendering failed.
package callbacks

fun interface ResultHandler {
    operator fun invoke(tasks: List<*>?)
}
