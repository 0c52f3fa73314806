package app.feature

/** A feature that a library registers for java.util.ServiceLoader; the app lists all that are found. */
interface FeatureImplementation
