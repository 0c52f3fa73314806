package tracking

/**
 * What started a video: its play button, its playlist, the next-video autoplay or the cinema.
 */
enum class PlaySource {
    PlayButton,
    Playlist,
    AutoPlayNext,
    Cinema
}
