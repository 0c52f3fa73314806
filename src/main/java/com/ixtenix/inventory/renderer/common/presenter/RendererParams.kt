package com.ixtenix.inventory.renderer.common.presenter

import app.ads.vast.VastRendererController
import com.ixtenix.inventory.renderer.common.RendererContent
import com.ixtenix.inventory.renderer.common.RendererSettings

/** What the fullscreen activity shows for a VAST ad: its loaded controller (app/renderer/RendererController presents it). */
internal class RendererParams(val controller: VastRendererController, settings: RendererSettings) : RendererContent(settings)
