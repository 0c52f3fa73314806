// Stand-in for the BidMachine SDK's rendering messages (the SDK isn't served): only the members that the project calls.
package io.bidmachine.protobuf.rendering;

import java.util.Collections;
import java.util.List;

public final class Rendering {
    public static final class Phase {
        public static final class Event {
            public static final class Task {
                public enum TaskName {
                    TASK_NAME_UNSPECIFIED, TASK_NAME_START, TASK_NAME_MUTE, TASK_NAME_UNMUTE, TASK_NAME_TRACK,
                    TASK_NAME_CLOSE, TASK_NAME_SKIP, TASK_NAME_OPEN, TASK_NAME_SHOW, TASK_NAME_HIDE,
                    TASK_NAME_PROGRESS, TASK_NAME_SCHEDULE, TASK_NAME_LOCK_VISIBILITY, TASK_NAME_UNLOCK_VISIBILITY,
                    TASK_NAME_NOTIFY_OPEN, TASK_NAME_SIMULATE_CLICK, TASK_NAME_PRIVACY_SHEET, TASK_NAME_REPEAT,
                    TASK_NAME_TOGGLE_STATE_GROUPS, TASK_NAME_EXPAND, TASK_NAME_COLLAPSE,
                    TASK_NAME_REQUEST_PERMISSION, TASK_NAME_REPORT_CLICK, UNRECOGNIZED
                }

                private static final Task DEFAULT_INSTANCE =
                        new Task(TaskName.TASK_NAME_UNSPECIFIED, "", "", Collections.<String>emptyList());
                private final TaskName name;
                private final String target;
                private final String value;
                private final List<String> stateGroups;

                public Task(TaskName name, String target, String value, List<String> stateGroups) {
                    this.name = name;
                    this.target = target;
                    this.value = value;
                    this.stateGroups = stateGroups;
                }

                public static Task getDefaultInstance() { return DEFAULT_INSTANCE; }
                public TaskName getName() { return name; }
                public String getTarget() { return target; }
                public String getValue() { return value; }
                public List<String> getStateGroupsList() { return stateGroups; }
            }
        }
    }
}
