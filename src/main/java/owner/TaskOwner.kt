package owner

/**
 * Something that owns posted tasks; [app.task.SdkTaskRunner] accepts one but keeps no reference.
 */
interface TaskOwner
