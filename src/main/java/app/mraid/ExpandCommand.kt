/*
 * Expand request command; its parameters are parsed from the raw query string.
 */
package app.mraid

class ExpandCommand(rawCommand: String) : MraidCommand(rawCommand)
