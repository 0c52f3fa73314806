package functions

/** A deferred step whose invoke() gives its result (a value, a reference or Unit). */
interface ErrorDialogListener : () -> Any?
