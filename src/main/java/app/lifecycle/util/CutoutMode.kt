package app.lifecycle.util

/** The marker that the cutout helpers' file holds as its shared instance. */
class CutoutMode
