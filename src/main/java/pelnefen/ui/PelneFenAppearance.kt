package pelnefen.ui

/** How the age slider looks: its arrows' icon (pointing right) and size in dp, its colour and its thumb. */
class PelneFenAppearance(val arrowIcon: Int, val arrowSize: Int, val colorRes: Int, val thumbStyle: SliderThumbStyle)
