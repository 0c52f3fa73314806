package component

import app.sdk.SdkModule

/** Base of the modules that the app looks up and loads at start-up. */
interface Base : SdkModule
