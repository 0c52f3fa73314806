package inventory

/** A renderer that the inventory creates for one placement; released once its ad is closed. */
interface InventoryRenderer {
    fun release()
}

enum class InventorySize { BANNER, FULLSCREEN }
