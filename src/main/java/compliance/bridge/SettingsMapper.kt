package compliance.bridge

/** The facade's mapper of the app's settings; the facade maps them itself in initialize(). */
class SettingsMapper
