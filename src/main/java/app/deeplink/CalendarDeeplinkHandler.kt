/*
 * Turns a "calendar:" URI into a system calendar insert screen. handle reads an event from the
 * eventJson query parameter and copies its fields into an ACTION_INSERT intent, skipping null
 * fields. It launches that intent through a chooser from the application context. The callback
 * gets exactly one UriResults: FAILURE if parsing fails or the launch throws, otherwise SUCCESS.
 */
package app.deeplink

import urihandling.UriExecutor
import urihandling.UriResults
import urihandling.UrlDispatcher
import app.adapter.MultiRoleAdapter
import app.audio.AdErrorMapper
import app.imageloader.BackgroundExecutor
import mraid.CalendarEvent
import mraid.EventQueue
import mraid.MraidLogger
import logging.TraceLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log

class CalendarDeeplinkHandler(
    val eventParserHolder: MultiRoleAdapter,
    backgroundExecutor: BackgroundExecutor,
) : UrlHandler {

    /**
     * The comparison is exact and case-sensitive, and a URI with no scheme gives false.
     */
    override fun canHandle(uri: Uri) = "calendar" == uri.scheme

    override fun handle(context: Context, uri: Uri, callback: UriExecutor<UriResults>) {
        val holder = eventParserHolder

        // Any exception here is logged and turned into null, such as a missing parameter, a target
        // that is not an EventQueue, or a parse error.
        val mraidCalendarEvent: CalendarEvent? = try {
            val eventJson = uri.getQueryParameter("eventJson")
            (holder.target as EventQueue).parseEvent(Uri.decode(eventJson))
        } catch (e: Exception) {
            MraidLogger.shared.logError("MraidNativeFeatureUrlParser", e)
            null
        }

        // Without an event no intent is built, so the caller only ever sees FAILURE on this path.
        if (mraidCalendarEvent == null) {
            TraceLogger.instance.log(
                "MraidCalendarDeeplinkProcessor",
                "processUrl (mraidCalendarEvent is null)",
                Log.INFO
            )
            UrlDispatcher.deliver(UriResults.FAILURE, callback)
            return
        }

        // The title and start time are always set, while the remaining fields below are added only
        // when present.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, mraidCalendarEvent.title)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mraidCalendarEvent.start.time)
        var endDate = mraidCalendarEvent.end

        if (endDate != null) intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.time)

        (mraidCalendarEvent.description).also {
            if (it != null) intent.putExtra(CalendarContract.Events.DESCRIPTION, it)
        }

        (mraidCalendarEvent.location).also {
            if (it != null) intent.putExtra(CalendarContract.Events.EVENT_LOCATION, it)
        }

        (mraidCalendarEvent.status).also {
            if (it != null) {
                // Matching is case-sensitive, so "confirmed" maps to confirmed and "cancelled"
                // maps to canceled. Any other non-null value, such as "Confirmed" or "pending",
                // becomes tentative.
                val v = when (it) {
                    "confirmed" -> CalendarContract.Events.STATUS_CONFIRMED
                    "cancelled" -> CalendarContract.Events.STATUS_CANCELED
                    else -> CalendarContract.Events.STATUS_TENTATIVE
                }

                intent.putExtra(CalendarContract.Events.STATUS, v)
            }
        }

        (mraidCalendarEvent.availability).also {
            if (it != null) {
                // "opaque" maps to busy and "transparent" maps to free, and every other non-null
                // value becomes tentative.
                val v = when (it) {
                    "opaque" -> CalendarContract.Events.AVAILABILITY_BUSY
                    "transparent" -> CalendarContract.Events.AVAILABILITY_FREE
                    else -> CalendarContract.Events.AVAILABILITY_TENTATIVE
                }

                intent.putExtra(CalendarContract.Events.AVAILABILITY, v)
            }
        }

        (mraidCalendarEvent.rrule).also {
            // The recurrence rule string is passed through unchecked.
            if (it != null) intent.putExtra(CalendarContract.Events.RRULE, it)
        }

        // The flag is required because the activity is started from the application context rather
        // than an Activity.
        val createChooser = Intent.createChooser(intent, "")
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // SUCCESS means only that the chooser was started, not that an event was saved.
        try {
            context.applicationContext.startActivity(createChooser)
            UrlDispatcher.deliver(UriResults.SUCCESS, callback)
        } catch (e: Exception) {
            AdErrorMapper.report(e)
            UrlDispatcher.deliver(UriResults.FAILURE, callback)
        }
    }

    companion object {
    }
}
