// Stand-in for the BidMachine SDK's rendering task permission (the SDK isn't served): the response with the
// tasks of the rendering event.
package io.bidmachine.protobuf.rendering

class RenderingTaskPermission(@JvmField val response: Response?) {
    class Response(@JvmField val eventTasksList: List<Rendering.Phase.Event.Task>?)
}
