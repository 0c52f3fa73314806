package norrara

/** A screen's ad host; [AdLauncher] loads and shows through it ([AdScreenContext] is the one kind). */
interface AdScreenHost
