package pelnefen.ui

/** What changed the age gate's age: the slider (an [InteractionType]) or, as [ButtonTap], an arrow button. */
interface PelneFenControl {
    companion object ButtonTap : PelneFenControl
}
