package app.controller

/**
 * The app-level controller handed to the auth flow.
 */
interface AppController
