package comparator

/** What AbstractAdHelper.createComparator builds for its ComparatorSource. */
interface ComparatorFactory
