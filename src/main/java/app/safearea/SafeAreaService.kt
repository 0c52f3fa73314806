package app.safearea

/** Holds the publisher's safe-area setting that banners keep clear of. */
interface SafeAreaService
