package adconfig

/** The configuration of one ad network integration, as its adapter reports it. */
interface AdConfig
