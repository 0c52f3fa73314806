/*
 * Command for "usecustomclose"; its flag is carried in the raw query string.
 */
package app.mraid

class UseCustomCloseCommand(rawCommand: String) : MraidCommand(rawCommand)
