package app.constraints

/** A closed range of allowed values. */
data class ConstraintRange(val min: Int, val max: Int)
