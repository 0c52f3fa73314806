// Stand-in for the controller of the BidMachine SDK's native video activity (the SDK isn't served), with the
// one member that showcase/ClickHandler calls.
package app.video

interface VideoPlayerController {
    fun onPlaybackStopped(position: Int, completed: Boolean)
}
