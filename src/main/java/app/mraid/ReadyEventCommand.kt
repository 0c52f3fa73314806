/*
 * Stateless command whose script fires the MRAID ready event.
 */
package app.mraid

internal object ReadyEventCommand : MraidCommand() {
    override fun toScript(): String = "mraid.fireReadyEvent();"

    override fun toString(): String = "SetReadyEvent"

    override fun hashCode(): Int = 1771333208
}
