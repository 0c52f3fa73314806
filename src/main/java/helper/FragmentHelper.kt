package helper

/** The per-fragment helper that a web view screen holds; it keeps no state. */
class FragmentHelper
