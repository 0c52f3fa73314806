package rtbrequest

/** One value of an RTB request's ext map, as read: a string, a number or any other JSON value. */
class RtbField(val value: Any?)
