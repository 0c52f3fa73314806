package app.ui

/** A view with one action, which a click on it runs (showcase/ClickHandler kind 9). */
interface ActionView {
    fun onActionClick()
}
