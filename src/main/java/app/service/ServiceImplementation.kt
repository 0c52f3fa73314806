package app.service

/** A service that a library registers for java.util.ServiceLoader; at most one may be found. */
interface ServiceImplementation
