package tasks

/** What a rendering event's task does; AndroidUtils.mapTasks maps the protocol's task names onto it. */
enum class Action {
    Start, Mute, UnMute, Track, Close, Skip, Open, Show, Hide, Progress, Schedule, LockVisibility, UnlockVisibility,
    NotifyOpen, SimulateClick, OpenPrivacySheet, Repeat, ToggleStateGroups, Expand, Collapse, RequestPermission,
    ReportClick,
}
