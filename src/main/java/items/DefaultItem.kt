package items

/** The entry a type-9 AbstractAdHelper's list starts with. */
class DefaultItem
