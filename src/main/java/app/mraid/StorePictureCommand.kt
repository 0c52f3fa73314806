/*
 * Store-picture request command; the picture uri is read from its parameters.
 */
package app.mraid

class StorePictureCommand(rawCommand: String) : MraidCommand(rawCommand)
