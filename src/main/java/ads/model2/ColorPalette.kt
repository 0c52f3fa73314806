/*
 * Plain holder pairing an optional interpolation type and slide direction with a list of image
 * sources.
 */
package ads.model2

class ColorPalette(
    val background: InterpolationType?,
    val position: SlideDirection?,
    val colors: List<KivImageSource>,
)
