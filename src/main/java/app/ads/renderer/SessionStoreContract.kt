package app.ads.renderer

/** A reporter's session store, which holds the component it reads from; SessionStore is the one. */
interface SessionStoreContract
