package app.convert

/** Turns a stored value into the form its reader wants; its implementations name the conversions. */
interface Converter
