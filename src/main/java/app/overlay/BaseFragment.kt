package app.overlay

/** The type under which the overlay renderer is handed on; it asks for no members. */
interface BaseFragment
