/*
 * Acts as a one-argument function whose job is picked by `kind`, with `limit` feeding whichever
 * job runs: setting execution options on an ExecutionScope, loading a resource image through a
 * RequestContext's context, or reading rows from a DbConnection. The argument's expected type
 * depends on `kind`, and a mismatched argument fails at the cast with a ClassCastException. Both
 * database readers follow the same path: prepare one statement, bind `limit` as its only
 * parameter, resolve each column index once, step through the rows building one object per row
 * into a list, and close the statement in a finally block.
 */
package app.tasks

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import database.DbConnection
import dbutil.StatementColumns
import execution.ExecutionOptions
import execution.ExecutionOptionsBuilder
import execution.ExecutionScope
import imagerequest.RequestContext
import imageresult.ImageResults
import io.bidmachine.A0_2
import resourceloading.ResourceLoader
import work.WorkConstraints
import work.WorkData
import workmodel.WorkEntry

// Callback shared by several call sites; `kind` selects the behaviour and `limit` is its single int argument.
class DatabaseQuery(
    val limit: Int,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kinds 1 and 2 run the same image load, and every value other than 0 to 3, negatives
     * included, falls through to the analytics query; for example kind 7 reads analytics events.
     */
    override fun invoke(param: Any?): Any? =
        when (kind) {
            0 -> configureExecution(param)
            1 -> loadResourceImage(param)
            2 -> loadResourceImage(param)
            3 -> workSpecQuery(param)
            else -> o7AnalyticsEventsQuery(param)
        }

    /**
     * Builds fresh options instead of editing existing ones, so whatever options the scope held
     * before are replaced; only the first and second flags are set here, and the third and fourth
     * keep the builder's defaults.
     */
    private fun configureExecution(param: Any?): Any {
        val scope = param as ExecutionScope
        val builder = ExecutionOptionsBuilder()
        builder.firstFlag = true
        // Overrides the value just set, so the first flag ends up true only when `limit` is
        // exactly 1: limit 1 gives true, while limit 0 or 2 gives false.
        builder.firstFlag = limit == 1
        builder.secondFlag = true
        scope.options =
            ExecutionOptions(builder.firstFlag, builder.secondFlag, builder.thirdFlag, builder.fourthFlag)
        // Returns Unit so the result fits the Any? return type of invoke.
        return Unit
    }

    // Loads the resource with id `limit` using the request's context.
    private fun loadResourceImage(param: Any?): Any? {
        val context = (param as RequestContext).context
        // The raw load result goes through ImageResults.wrap, so callers of kind 1 or 2 receive
        // the wrapped form and not what ResourceLoader returns directly.
        return ImageResults.wrap(ResourceLoader.load(limit, context))
    }

    // Returns the oldest queued analytics events, at most `limit` of them.
    private fun o7AnalyticsEventsQuery(connection: Any?): Any {
        // Ordering by seqNum ascending with a LIMIT means a limit of 0 returns an empty list and a
        // limit of 3 returns the rows with the three lowest sequence numbers.
        val statement =
            (connection as DbConnection).prepare("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)")
        try {
            // Parameter indexes start at 1, matching the single ? in the LIMIT clause; the binding
            // has to happen before the first step call.
            statement.bindLong(1, limit.toLong())
            // Column positions are resolved by name once, before the loop, so the row reads below
            // do not depend on the table's column order.
            val seqNum = StatementColumns.columnIndexOrThrow(statement, "seqNum")
            val gid = StatementColumns.columnIndexOrThrow(statement, "gid")
            val eid = StatementColumns.columnIndexOrThrow(statement, "eid")
            val rts = StatementColumns.columnIndexOrThrow(statement, "rts")
            val p1 = StatementColumns.columnIndexOrThrow(statement, "p1")
            val p2 = StatementColumns.columnIndexOrThrow(statement, "p2")
            val p3 = StatementColumns.columnIndexOrThrow(statement, "p3")
            val p4 = StatementColumns.columnIndexOrThrow(statement, "p4")
            val p5 = StatementColumns.columnIndexOrThrow(statement, "p5")
            val data = StatementColumns.columnIndexOrThrow(statement, "data")
            val reportingId = StatementColumns.columnIndexOrThrow(statement, "reportingId")
            val res = StatementColumns.columnIndexOrThrow(statement, "res")
            val appVersion = StatementColumns.columnIndexOrThrow(statement, "appVersion")
            val sid = StatementColumns.columnIndexOrThrow(statement, "sid")
            val usid = StatementColumns.columnIndexOrThrow(statement, "usid")
            val wifi = StatementColumns.columnIndexOrThrow(statement, "wifi")
            val rtzo = StatementColumns.columnIndexOrThrow(statement, "rtzo")
            val oDE = StatementColumns.columnIndexOrThrow(statement, "oDE")
            val immediate = StatementColumns.columnIndexOrThrow(statement, "immediate")
            val result = ArrayList<O7AnalyticsEvent>()
            // Each successful step yields one row; the loop ends when step returns false, so a
            // table with no rows gives an empty list, never null.
            while (statement.step()) {
                // Columns read behind an isNull check become null in the event, while seqNum, gid,
                // eid, appVersion, sid, wifi, rtzo and immediate are read directly; integer flags
                // such as oDE and immediate become true for any non-zero value, so 2 gives true.
                result.add(
                    O7AnalyticsEvent(
                        statement.getLong(seqNum).toInt(),
                        statement.getText(gid),
                        statement.getText(eid),
                        if (statement.isNull(rts)) null else statement.getLong(rts),
                        if (statement.isNull(p1)) null else statement.getText(p1),
                        if (statement.isNull(p2)) null else statement.getText(p2),
                        if (statement.isNull(p3)) null else statement.getLong(p3),
                        if (statement.isNull(p4)) null else statement.getLong(p4),
                        if (statement.isNull(p5)) null else statement.getText(p5),
                        if (statement.isNull(data)) null else statement.getText(data),
                        if (statement.isNull(reportingId)) null else statement.getText(reportingId),
                        if (statement.isNull(res)) null else statement.getLong(res),
                        statement.getText(appVersion),
                        statement.getLong(sid),
                        if (statement.isNull(usid)) null else statement.getLong(usid),
                        statement.getLong(wifi).toInt(),
                        statement.getLong(rtzo).toInt(),
                        if (statement.isNull(oDE)) null else statement.getLong(oDE).toInt() != 0,
                        statement.getLong(immediate).toInt() != 0,
                    ),
                )
            }
            return result
        } finally {
            // Runs both on the return path and when a column lookup or row read throws, so the
            // statement is released in either case.
            statement.close()
        }
    }

    // Returns enqueued work that has not been scheduled yet, as much as the free scheduling slots (`limit`) allow.
    private fun workSpecQuery(connection: Any?): Any {
        // The LIMIT is computed in SQL as `limit` minus the number of rows already scheduled
        // (schedule_requested_at not -1) that have no content URI triggers and whose state is not
        // 2, 3 or 5, floored at 0. With limit 20 and 15 such rows it returns up to 5 unscheduled
        // state-0 rows, earliest last_enqueue_time first; with 25 such rows it returns none.
        val statement =
            (connection as DbConnection).prepare(
                "SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1" +
                    " ORDER BY last_enqueue_time LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE" +
                    " schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))",
            )
        try {
            // The only ? sits inside the LIMIT subquery, so this binding sets the slot total from
            // which the already scheduled rows are subtracted.
            statement.bindLong(1, limit.toLong())
            val id = StatementColumns.columnIndexOrThrow(statement, "id")
            val state = StatementColumns.columnIndexOrThrow(statement, "state")
            val workerClassName = StatementColumns.columnIndexOrThrow(statement, "worker_class_name")
            val inputMergerClassName = StatementColumns.columnIndexOrThrow(statement, "input_merger_class_name")
            val input = StatementColumns.columnIndexOrThrow(statement, "input")
            val output = StatementColumns.columnIndexOrThrow(statement, "output")
            val initialDelay = StatementColumns.columnIndexOrThrow(statement, "initial_delay")
            val intervalDuration = StatementColumns.columnIndexOrThrow(statement, "interval_duration")
            val flexDuration = StatementColumns.columnIndexOrThrow(statement, "flex_duration")
            val runAttemptCount = StatementColumns.columnIndexOrThrow(statement, "run_attempt_count")
            val backoffPolicy = StatementColumns.columnIndexOrThrow(statement, "backoff_policy")
            val backoffDelayDuration = StatementColumns.columnIndexOrThrow(statement, "backoff_delay_duration")
            val lastEnqueueTime = StatementColumns.columnIndexOrThrow(statement, "last_enqueue_time")
            val minimumRetentionDuration = StatementColumns.columnIndexOrThrow(statement, "minimum_retention_duration")
            val scheduleRequestedAt = StatementColumns.columnIndexOrThrow(statement, "schedule_requested_at")
            val runInForeground = StatementColumns.columnIndexOrThrow(statement, "run_in_foreground")
            val outOfQuotaPolicy = StatementColumns.columnIndexOrThrow(statement, "out_of_quota_policy")
            val periodCount = StatementColumns.columnIndexOrThrow(statement, "period_count")
            val generation = StatementColumns.columnIndexOrThrow(statement, "generation")
            val nextScheduleTimeOverride = StatementColumns.columnIndexOrThrow(statement, "next_schedule_time_override")
            val nextScheduleTimeOverrideGeneration =
                StatementColumns.columnIndexOrThrow(statement, "next_schedule_time_override_generation")
            val stopReason = StatementColumns.columnIndexOrThrow(statement, "stop_reason")
            val traceTag = StatementColumns.columnIndexOrThrow(statement, "trace_tag")
            val backoffOnSystemInterruptions =
                StatementColumns.columnIndexOrThrow(statement, "backoff_on_system_interruptions")
            val requiredNetworkType = StatementColumns.columnIndexOrThrow(statement, "required_network_type")
            val requiredNetworkRequest = StatementColumns.columnIndexOrThrow(statement, "required_network_request")
            val requiresCharging = StatementColumns.columnIndexOrThrow(statement, "requires_charging")
            val requiresDeviceIdle = StatementColumns.columnIndexOrThrow(statement, "requires_device_idle")
            val requiresBatteryNotLow = StatementColumns.columnIndexOrThrow(statement, "requires_battery_not_low")
            val requiresStorageNotLow = StatementColumns.columnIndexOrThrow(statement, "requires_storage_not_low")
            val triggerContentUpdateDelay =
                StatementColumns.columnIndexOrThrow(statement, "trigger_content_update_delay")
            val triggerMaxContentDelay = StatementColumns.columnIndexOrThrow(statement, "trigger_max_content_delay")
            val contentUriTriggers = StatementColumns.columnIndexOrThrow(statement, "content_uri_triggers")
            // Constraint columns such as required_network_type and requires_charging are read from
            // the same row but grouped into a WorkConstraints object passed as the tenth WorkEntry
            // argument.
            val result = ArrayList<WorkEntry>()
            // Integer columns holding 0 or 1 become booleans by comparison with 0, and the input
            // and output blobs become WorkData through WorkData.fromBytes.
            while (statement.step()) {
                result.add(
                    WorkEntry(
                        statement.getText(id),
                        A0_2.A(statement.getLong(state).toInt()),
                        statement.getText(workerClassName),
                        statement.getText(inputMergerClassName),
                        WorkData.fromBytes(statement.getBlob(input)),
                        WorkData.fromBytes(statement.getBlob(output)),
                        statement.getLong(initialDelay),
                        statement.getLong(intervalDuration),
                        statement.getLong(flexDuration),
                        WorkConstraints(
                            A0_2.f0(statement.getBlob(requiredNetworkRequest)),
                            A0_2.y(statement.getLong(requiredNetworkType).toInt()),
                            statement.getLong(requiresCharging).toInt() != 0,
                            statement.getLong(requiresDeviceIdle).toInt() != 0,
                            statement.getLong(requiresBatteryNotLow).toInt() != 0,
                            statement.getLong(requiresStorageNotLow).toInt() != 0,
                            statement.getLong(triggerContentUpdateDelay),
                            statement.getLong(triggerMaxContentDelay),
                            A0_2.l(statement.getBlob(contentUriTriggers)),
                        ),
                        statement.getLong(runAttemptCount).toInt(),
                        A0_2.x(statement.getLong(backoffPolicy).toInt()),
                        statement.getLong(backoffDelayDuration),
                        statement.getLong(lastEnqueueTime),
                        statement.getLong(minimumRetentionDuration),
                        statement.getLong(scheduleRequestedAt),
                        statement.getLong(runInForeground).toInt() != 0,
                        A0_2.z(statement.getLong(outOfQuotaPolicy).toInt()),
                        statement.getLong(periodCount).toInt(),
                        statement.getLong(generation).toInt(),
                        statement.getLong(nextScheduleTimeOverride),
                        statement.getLong(nextScheduleTimeOverrideGeneration).toInt(),
                        statement.getLong(stopReason).toInt(),
                        if (statement.isNull(traceTag)) null else statement.getText(traceTag),
                        if (statement.isNull(backoffOnSystemInterruptions)) {
                            // A NULL in backoff_on_system_interruptions stays null and is not
                            // mapped to false, so an unset value remains distinct from an explicit
                            // 0.
                            null
                        } else {
                            statement.getLong(backoffOnSystemInterruptions).toInt() != 0
                        },
                    ),
                )
            }
            return result
        } finally {
            // Closes the statement whether the rows were read fully or a read failed partway.
            statement.close()
        }
    }
}
