package pelnefen.ui

/** How the age slider's value was changed: by dragging the thumb, or by a tap on the track. */
enum class InteractionType : PelneFenControl { Slider, SliderTap }
