package pelnefen.ui

/** The side of the age slider that an arrow button steps towards. */
enum class ArrowDirection { Left, Right }
