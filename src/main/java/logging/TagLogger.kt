package logging

/** A logger for one tag. */
class TagLogger(val tag: String)
