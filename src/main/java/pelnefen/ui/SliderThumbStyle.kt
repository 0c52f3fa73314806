package pelnefen.ui

/** How the age slider's thumb is drawn: a shadowed circle in the slider's colour, or the thumb image. */
enum class SliderThumbStyle { Circle, Image }
