package promo

/**
 * When the news of a placement show their pages (the promo data's "pS": "first-then-all", "all", "first",
 * "first-then-open", "all-on-open", "none"); NONE shows the first page and tells no entry listener.
 */
enum class ShowPolicy { FIRST_THEN_ALL, ALL, FIRST, FIRST_THEN_OPEN, ALL_ON_OPEN, NONE }
