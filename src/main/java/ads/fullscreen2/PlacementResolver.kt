package ads.fullscreen2

internal object PlacementResolver {
    // Returns null if the id is not in PreloadRegistry.
    internal fun resolveFrom(id: Int, name: String? = null, key: String? = null): PreloadRegistry? =
        PreloadRegistry.values().firstOrNull { it.id == id }?.also { entry ->
            entry.name = name
            entry.key = key
        }
}
