package com.ixtenix.inventory.renderer.common

import app.mraid.MraidController

/**
 * What a fullscreen MRAID presenter shows: an already loaded presenter, or an ad tag (the
 * creative's HTML) that gets a new presenter; a VAST ad's is presenter.RendererParams.
 */
abstract class RendererContent(val settings: RendererSettings) {
    class Preloaded(val presenter: MraidController, settings: RendererSettings) : RendererContent(settings)

    class AdTag(val adTag: String, settings: RendererSettings) : RendererContent(settings)
}
