package app.util2

import java.io.Closeable

/** The body of a network response; closing it releases what it reads from. */
interface ResponseBody : Closeable
