package app.constraints

/** The bounds that a constraint allows. */
class ConstraintParams(val minValue: Int, val maxValue: Int)
