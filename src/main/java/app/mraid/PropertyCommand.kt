/*
 * Generic command for calendar, resize and orientation property requests.
 */
package app.mraid

class PropertyCommand(rawCommand: String) : MraidCommand(rawCommand)
