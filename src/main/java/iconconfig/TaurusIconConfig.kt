package iconconfig

import android.content.Context
import android.content.Intent
import app.compat.CompatHelper
import app.icon2.ChangeableIconSchedule
import app.icon2.ConfigIcon
import app.icon2.ReengagementIconConfig
import com.ixtenix.felis.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The changeable icon's settings that ship with the app (res/values/changeable_icon.xml) and the
 * launcher alias that is current. Icons are named as the remote config names them ("IconOne");
 * CompatHelper.getSplashActivityName gives each one's activity-alias of SplashActivity.
 */
object TaurusIconConfig {
    private fun prefs(context: Context) = context.getSharedPreferences("FelisChangeableIcon", Context.MODE_PRIVATE)

    private fun alias(context: Context, icon: String) = CompatHelper.getSplashActivityName(icon.trim(), getAppPackage(context))

    // A day as yyyy-MM-dd, at its start in the default time zone.
    private fun day(text: String): Calendar =
        Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim())!! }

    /** The package that the launcher aliases are declared in. */
    fun getAppPackage(context: Context): String = context.packageName

    /** Keeps the short name of the alias (for example "SplashActivityOne") that was set last. */
    fun setAltaVia(context: Context, alias: String) {
        prefs(context).edit().putString("alta_via", alias).apply()
    }

    /** The class name of the launcher alias that is enabled now; null when none is. */
    fun getCurrentAlias(context: Context): String? {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        return context.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo?.name
    }

    /** Whole days since the app last started (FelisChangeableIconInitProvider keeps the time); 0 before any start. */
    fun getEngagementDays(context: Context): Int {
        val lastActive = prefs(context).getLong("last_active_date", 0L)
        return if (lastActive == 0L) 0 else TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastActive).toInt()
    }

    /** The alias of the special event's icon; null when the app names none. */
    fun getSpecialEventAlias(context: Context): String? =
        context.getString(R.string.changeable_icon_special_event).ifEmpty { null }?.let { alias(context, it) }

    /** Each remote-config icon name with its alias. */
    fun getLauncherMappings(context: Context): List<ConfigIcon> =
        context.resources.getStringArray(R.array.changeable_icon_names).map { ConfigIcon(it, alias(context, it)) }

    /** The date windows of icons, from entries "icon,first day,last day". */
    fun getSchedules(context: Context): List<ChangeableIconSchedule> =
        context.resources.getStringArray(R.array.changeable_icon_schedules).map {
            val (icon, start, end) = it.split(",")
            ChangeableIconSchedule(day(start), day(end), alias(context, icon))
        }

    /** The icons for users away for some days, from entries "days,icon". */
    fun getReengagementConfigs(context: Context): List<ReengagementIconConfig> =
        context.resources.getStringArray(R.array.changeable_icon_reengagement).map {
            val (days, icon) = it.split(",")
            ReengagementIconConfig(days.trim().toInt(), alias(context, icon))
        }
}
