package errors

/** A bundled asset page that a web view was asked to load is not in the asset folder. */
class AssetLoadException(message: String, val code: Int) : RuntimeException(message)
