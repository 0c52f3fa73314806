package com.ixtenix.inventory.renderer.common

/**
 * The value that [RendererSettings.lazyValue] builds on first access: the settings it came from.
 */
class LazyValue(val settings: RendererSettings)
