package install

import app.ads.launch.ClosedListener

/** Keeps the listener of an open store page until its result arrives. */
interface ActivityResultHolder {
    var listener: ClosedListener?
}
