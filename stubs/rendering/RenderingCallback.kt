// Stand-in for the BidMachine SDK's rendering callback (the SDK isn't served): a rendering task's
// permission (io.bidmachine.protobuf.rendering.RenderingTaskPermission) or its failure.
package rendering

interface RenderingCallback {
    fun onSuccess(result: Any?)

    fun onRenderingFailed(error: RenderingError?)
}

/** A failed rendering task, with its message. */
class RenderingError(@JvmField val message: String?)
