// Stand-in for the creative renderer's renderer type (a renderer, not rebuilt): the type that its
// listeners are told about; the code calls no member of it.
package renderer

interface Renderer
