package app.fullscreen

import inventory.InventoryRenderer

/** The renderer of a FULLSCREEN placement; its controller shows the creative. */
interface FullscreenRenderer : InventoryRenderer {
    val controller: Any
}
