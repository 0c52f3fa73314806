/*
 * Play-video request command; the video uri is read from its parameters.
 */
package app.mraid

class PlayVideoCommand(rawCommand: String) : MraidCommand(rawCommand)
