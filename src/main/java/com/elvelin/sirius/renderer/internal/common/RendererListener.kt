/*
 * Optional callbacks for a renderer expanding or collapsing; both default to doing nothing.
 */
package com.elvelin.sirius.renderer.internal.common

import renderer.Renderer

interface RendererListener {
    fun onExpanded(renderer: Renderer) {}

    fun onCollapsed(renderer: Renderer) {}
}
