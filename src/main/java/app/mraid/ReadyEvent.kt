/*
 * Singleton event whose script fires the MRAID ready event in the page.
 */
package app.mraid

data object ReadyEvent : MraidEvent() {
    override fun toScript(): String {
        return "mraid.fireReadyEvent();"
    }

    override fun toString(): String = "SetReadyEvent"
}
