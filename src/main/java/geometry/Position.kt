package geometry

/** What a position change is reported for, in SdkHelpers.onPositionChanged. */
interface Position
