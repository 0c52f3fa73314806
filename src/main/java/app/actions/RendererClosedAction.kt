package app.actions

import inventory.InventoryRenderer

/** Run when a renderer's ad is closed: releases the renderer, then calls [onClosed]. */
class RendererClosedAction(val kind: Int, val onClosed: () -> Unit, val renderer: InventoryRenderer) : () -> Unit {
    override fun invoke() {
        renderer.release()
        onClosed()
    }
}
