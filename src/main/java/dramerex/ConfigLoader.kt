/*
 * Fetches app settings from a remote config endpoint, throttles how often that happens, and stores
 * the normalized result. load starts a background fetch at initialization, and
 * loadSettingsForRequest starts a delayed fetch for each ad request. Both lead to fetchCldSignals,
 * which builds a SettingsRequest and sends it either to the JavaScript engine or down the native
 * HTTP path. The native path runs fetchAppSettingsUsingCld (retries), then fetchAppSettings
 * (build, send, read), then parseCldSettings (rewrites the raw JSON). executeCldFetch wraps both
 * paths: on success it records the time, saves the settings and starts adapter initialization;
 * otherwise it notifies the consent manager. fetchInProgress, lastAttemptTime and lastSuccessTime
 * are shared across coroutines and are written under mutex.
 */
package dramerex

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import request.AdRequest
import settings.SettingsRequest

/**
 * Acts as both an initializer and the per-request settings loader. Whichever coroutine wins the
 * check in shouldFetchAppSettingsUsingCld owns the fetch until fetchCldSignals clears
 * fetchInProgress.
 */
internal class ConfigLoader(
    val backgroundContext: CoroutineContext,
    val backgroundScope: CoroutineScope,
    val context: Context,
    val initializationConfigWrapper: InitializationConfigWrapper,
    val afmaVersion: String,
    val javascriptEngine: JavascriptEngine,
    val appState: AppState,
    val adapterInitializer: AdapterInitializer,
    val traceLogger: TraceLogger,
    val clock: Clock,
    val flags: Flags,
    val rootTraceCreator: RootTraceCreator,
    val consentManager: ConsentManager,
    val httpClient: HttpClient,
    val gmaUtil: GmaUtil,
    val inspectorManager: InstanceProvider<InspectorManager>,
) : BaseInitializer(), AppSettingsLoader {
    /**
     * Set only by shouldFetchAppSettingsUsingCld and cleared at the end of fetchCldSignals, so at
     * most one initialization-triggered fetch is marked as running.
     */
    var fetchInProgress = false
    /**
     * Guards writes to fetchInProgress, lastAttemptTime and lastSuccessTime, since fetches and the
     * readers of these fields run on different coroutines.
     */
    val mutex = Mutex()
    /**
     * Stored as elapsed time since boot from SystemClock.elapsedRealtime, so it does not shift
     * when the wall clock changes. Duration.ZERO means no attempt has been made yet.
     */
    var lastAttemptTime: Duration = Duration.ZERO
    /**
     * Uses the same boot-relative clock as lastAttemptTime. Duration.ZERO means no fetch has
     * succeeded yet, and the time checks treat that as "never".
     */
    var lastSuccessTime: Duration = Duration.ZERO

    /**
     * Returns Success at once without waiting for the fetch. The throttle check and the fetch both
     * run later in backgroundScope, so a slow or failing fetch never delays initialization.
     */
    override suspend fun load(): GmaResult<Unit> {
        backgroundScope.launchSafely {
            if (shouldFetchAppSettingsUsingCld()) {
                // true marks this as an initialization request. That enables retries in
                // fetchAppSettingsUsingCld and suppresses the signal refresh below.
                fetchCldSignals(true, null)
            }
        }
        return GmaResult.Success(Unit)
    }

    /**
     * signal is sent as isInitialization, and requestId is sent as the ad unit id (null at
     * initialization). Returns whether settings were obtained and saved. It always clears
     * fetchInProgress before returning, even when this call did not set it.
     */
    suspend fun fetchCldSignals(signal: Boolean, requestId: String?): Boolean {
        // A missing initialization config gives an empty app id. buildCldRequest can then still
        // succeed through the ad unit id branch.
        val appId: String = initializationConfigWrapper.getInitializationConfig()?.applicationId ?: ""
        val packageName = context.packageName

        // The version code is optional in the request: if the package lookup throws
        // NameNotFoundException, the vnm parameter is simply left out.
        val versionCode: Int? = try {
            context.applicationInfo?.let {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(it.packageName, 0).versionCode.toInt()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        val settingsRequest = SettingsRequest(
            appId = appId,
            adUnitId = requestId,
            isInitialization = signal,
            appName = packageName,
            versionCode = versionCode,
            afmaVersion = afmaVersion,
            eid = flags.experimentManager.getExperimentIds(),
        )

        // The JavaScript engine takes the request as a JSON tree built from the SettingsRequest
        // fields by Gson. The native branch uses the SettingsRequest object directly.
        val cldSettingsRequest = Gson().toJsonTree(settingsRequest).asJsonObject

        // The settings are fetched either by the JavaScript engine or natively over HTTP.
        val success = if (!flags.getFlagValue(false, "gads:fetch_cld_in_native:enabled", FlagConverters.BOOLEAN)) {
            executeCldFetch {
                javascriptEngine.fetchAppSettings(cldSettingsRequest)
            }
        } else {
            executeCldFetch {
                val result = fetchAppSettingsUsingCld(settingsRequest)
                // Any non-Success result becomes null, which executeCldFetch treats as a failed
                // fetch.
                if (result is GmaResult.Success) result.value else null
            }
        }

        val shouldRefreshSignals = flags.refreshSignalsEnabled || flags.refreshSignalsSampleRate > 0.0
        // Signals are refreshed only after a successful per-request fetch (signal false), and only
        // if refresh is enabled or sampled in. Initialization fetches never trigger it.
        if (shouldRefreshSignals && success && !signal) {
            backgroundScope.launchSafely {
                javascriptEngine.refreshSignals()
            }
        }

        // Runs after the fetch in both branches, so the next shouldFetchAppSettingsUsingCld call
        // can start a new fetch, subject to its time checks.
        mutex.withLock {
            fetchInProgress = false
        }

        return success
    }

    /**
     * Returns milliseconds since the last successful fetch, or 0 if none has succeeded. Example:
     * success recorded at 10,000 ms and now 70,000 ms gives 60,000.
     */
    suspend fun getTimeSinceLastSuccess(): Long {
        return mutex.withLock {
            if (lastSuccessTime == Duration.ZERO) {
                0L
            } else {
                SystemClock.elapsedRealtime() - lastSuccessTime.inWholeMilliseconds
            }
        }
    }

    /**
     * Each ad request goes through the delayed fetch in fetchAppSettingsIfNeeded. It does not go
     * through the throttle checks of shouldFetchAppSettingsUsingCld.
     */
    override suspend fun loadSettingsForRequest(request: AdRequest) {
        fetchAppSettingsIfNeeded(request.adUnitId)
    }

    /**
     * Claims the fetch slot only when no fetch is running, fetching is not disabled, and both the
     * throttle window and the refresh window have passed. On true, the caller must run
     * fetchCldSignals, which releases the slot.
     */
    suspend fun shouldFetchAppSettingsUsingCld(): Boolean {
        // Fast path read without the lock. The authoritative test repeats under mutex below.
        if (fetchInProgress) return false

        if (appState.isCldFetchDisabled()) return false

        // Example with the 5 second default: last attempt at 100 s and now 103 s gives 3 s, which
        // is under 5 s, so no fetch.
        if (lastAttemptTime != Duration.ZERO) {
            val timeSinceLastAttempt =
                SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) - lastAttemptTime
            val throttleInterval = flags.getFlagValue(
                defaultDurationFlag(5, DurationUnit.SECONDS, "gads:fetch_app_settings_using_cld:throttle_interval_ms"),
                "gads:fetch_app_settings_using_cld:throttle_interval_ms",
                FlagParsers.MILLIS_DURATION,
            )
            if (timeSinceLastAttempt < throttleInterval) {
                return false
            }
        }

        // Skips the fetch while the last success is still fresh. With the 2 hour default, a
        // success 90 minutes ago blocks a new fetch.
        if (lastSuccessTime != Duration.ZERO) {
            val timeSinceLastSuccess =
                SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) - lastSuccessTime
            val refreshInterval = flags.getFlagValue(
                defaultDurationFlag(2, DurationUnit.HOURS, "gads:fetch_app_settings_using_cld:refresh_interval_ms"),
                "gads:fetch_app_settings_using_cld:refresh_interval_ms",
                FlagParsers.MILLIS_DURATION,
            )
            if (timeSinceLastSuccess < refreshInterval) {
                return false
            }
        }

        // Rechecks and sets the flag atomically. Two callers can both pass the unlocked checks
        // above, but only the first to take the lock gets true, and its attempt time is recorded.
        return mutex.withLock {
            if (fetchInProgress) {
                false
            } else {
                fetchInProgress = true
                lastAttemptTime = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                true
            }
        }
    }

    /**
     * Waits for a flag-controlled delay (60 seconds by default) before fetching, then runs the
     * fetch on backgroundContext. The suspend call returns only after the fetch completes.
     */
    suspend fun fetchAppSettingsIfNeeded(adUnitId: String?): Boolean {
        val delayDuration = flags.getFlagValue(
            defaultDurationFlag(60, DurationUnit.SECONDS, "gads:cld_fetch_delay_on_cache_hit"),
            "gads:cld_fetch_delay_on_cache_hit",
            FlagParsers.SECONDS_DURATION,
        )
        delay(delayDuration)
        return withContext(backgroundContext) {
            fetchCldSignals(false, adUnitId)
        }
    }

    /**
     * Single attempt with no retry. Failures from building or sending the request are passed back
     * unchanged. The body is parsed as JSON, and only a status-OK object survives
     * parseCldSettings.
     */
    suspend fun fetchAppSettings(request: SettingsRequest): GmaResult<JsonObject> {
        val requestResult = buildCldRequest(request)
        if (requestResult is GmaResult.Failure) {
            return requestResult
        }
        val httpRequest = (requestResult as GmaResult.Success<*>).value as HttpRequest

        val responseResult = httpClient.execute(httpRequest)
        if (responseResult is GmaResult.Failure) {
            return responseResult
        }
        val body = ((responseResult as GmaResult.Success<*>).value as HttpResponse).body
        // A missing body becomes an empty string. Gson returns null for empty input, which is
        // reported as a parse error below.
        val responseString = if (body != null) body.readString() else ""

        return try {
            val response = Gson().fromJson(responseString, JsonObject::class.java)
            if (response == null) {
                GmaResult.Error("Failed to parse CLD response.", ErrorCode.INTERNAL_ERROR)
            } else {
                parseCldSettings(response)
            }
        } catch (e: JsonSyntaxException) {
            GmaResult.Error("Failed to parse CLD response.", ErrorCode.INTERNAL_ERROR)
        }
    }

    // Retries failed fetches only for initialization requests, multiplying the wait by 3 each time.
    suspend fun fetchAppSettingsUsingCld(request: SettingsRequest): GmaResult<JsonObject> {
        // The retry count defaults to 0, which means one attempt. A negative value skips the loop
        // and returns the final error without calling fetchAppSettings.
        val maxRetries = flags.getFlagValue(
            defaultIntFlag(flags, "gads:cld_request_retries", 0),
            "gads:cld_request_retries",
            FlagConverters.INT,
        )
        var throttleInterval = flags.getFlagValue(
            defaultDurationFlag(5, DurationUnit.SECONDS, "gads:cld_request_throttle_interval_ms"),
            "gads:cld_request_throttle_interval_ms",
            FlagParsers.MILLIS_DURATION,
        )
        if (maxRetries >= 0) {
            var attempt = 0
            while (true) {
                val result = fetchAppSettings(request)
                // Any Success is returned at once. A Failure on a per-request fetch, or on the
                // last allowed attempt, is also returned directly, so later retries happen only
                // for initialization requests.
                if (result is GmaResult.Success ||
                    result is GmaResult.Failure && (!request.isInitialization || attempt == maxRetries)
                ) {
                    return result
                }
                delay(throttleInterval)
                // Example with 2 retries and the 5 second default: attempt 0 fails and waits 5 s,
                // attempt 1 fails and waits 15 s, attempt 2 returns its failure.
                throttleInterval = throttleInterval * 3
                if (attempt == maxRetries) {
                    break
                }
                attempt++
            }
        }
        return GmaResult.Error("Failed to successfully fetch app settings after all retries.", ErrorCode.INTERNAL_ERROR)
    }

    /**
     * Builds the GET request. The first matching id form wins: an app id with a publisher prefix,
     * then an app id of the slash-numeric form, then the ad unit id. If none matches, the result
     * is an INVALID_REQUEST error.
     */
    suspend fun buildCldRequest(request: SettingsRequest): GmaResult<HttpRequest> {
        val countryCode = GmaUtil.getNetworkInfo(gmaUtil.context).countryCode
        // Locale.ROOT keeps the lowercasing independent of the device locale. Any case of the "ru"
        // country code picks the alternate host, and a null country code picks the default host.
        val useMediationHost = if (countryCode != null) {
            countryCode.lowercase(Locale.ROOT) == "ru"
        } else {
            false
        }
        val host = if (useMediationHost) "https://mediation.goog" else "https://googleads.g.doubleclick.net"

        val builder = HttpRequestBuilder()
        builder.setUrl(host + "/getconfig/pubsetting")
        builder.addParameter("app_name", request.appName)
        builder.addParameter("eid", request.eid)
        builder.addParameter("js", request.afmaVersion)
        val versionCode = request.versionCode
        if (versionCode != null) {
            builder.addParameter("vnm", versionCode.toString())
        }
        if (inspectorManager.get().isAdInspectorEnabled()) {
            builder.addParameter("aie", "1")
        }

        val appId = request.appId
        val adUnitId = request.adUnitId

        // The pattern comes from a flag. With the default, an app id like "ca-app-pub-123~456"
        // yields group 1 "ca-app-pub-123" and group 2 "456".
        val adMobMatch = Regex(
            flags.getFlagValue("^(ca-app-pub-[a-zA-Z0-9\\-]+)~(.*)$", "gads:ad_mob_app_id_regex", FlagParsers.STRING)
        ).find(appId)
        if (adMobMatch != null) {
            // The size check guards against a flag-supplied pattern with fewer than two capture
            // groups, which would make the indexes below throw.
            if (adMobMatch.groupValues.size > 2) {
                builder.addParameter(UrlParameter.CLIENT.firstUrlKey, adMobMatch.groupValues[1])
                builder.addParameter("admob_appcc", adMobMatch.groupValues[2])
                return GmaResult.Success(builder.build())
            }
        }

        // With the default pattern, an app id like "/1234~abc" sends iu "/1234" and msid "abc".
        val adManagerMatch = Regex(
            flags.getFlagValue("^(\\/\\d+)~(.*)$", "gads:ad_manager_beta_app_id_regex", FlagParsers.STRING)
        ).find(appId)
        if (adManagerMatch != null) {
            if (adManagerMatch.groupValues.size > 2) {
                builder.addParameter("iu", adManagerMatch.groupValues[1])
                builder.addParameter("msid", adManagerMatch.groupValues[2])
                return GmaResult.Success(builder.build())
            }
        }

        // The ad unit branch is tried only when an ad unit id was given. Initialization requests
        // whose app id fits neither form therefore end with "No client id found."
        if (adUnitId != null) {
            val adUnitMatch = Regex(flags.getAdUnitIdRegex()).find(adUnitId)
            if (adUnitMatch != null) {
                if (adUnitMatch.groupValues.size > 2) {
                    builder.addParameter("client", adUnitMatch.groupValues[1])
                    builder.addParameter("slotname", adUnitMatch.groupValues[2])
                    return GmaResult.Success(builder.build())
                }
            }
            return GmaResult.Error("No ad unit id match found.", ErrorCode.INVALID_REQUEST)
        }
        return GmaResult.Error("No client id found.", ErrorCode.INVALID_REQUEST)
    }

    /**
     * Runs one fetch. A non-null result counts as success. A null result or any Exception falls
     * through to the consent manager notification and returns false.
     */
    suspend fun executeCldFetch(block: suspend () -> JsonObject?): Boolean {
        try {
            val settings = block()
            if (settings != null) {
                mutex.withLock {
                    // Boot-relative time drives throttling, while saveAppSettings receives
                    // wall-clock milliseconds.
                    lastSuccessTime = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                }
                appState.saveAppSettings(settings, System.currentTimeMillis())
                backgroundScope.launchSafely {
                    // Adapters are initialized in the background only after the new settings are
                    // saved, so they read the fresh settings.
                    adapterInitializer.initializeAdapters()
                }
                return true
            }
        } catch (e: Exception) {
            // Failures are marked on the current trace span and logged, but not rethrown. Callers
            // see only false.
            val span = Tracing.currentSpan()
            span.status.isSuccessful = false
            span.recordException(e)
            traceLogger.logException("ConfigLoader.executeCldFetch", e)
        }
        backgroundScope.launchSafely {
            consentManager.onAppSettingsUnavailable()
        }
        return false
    }

    // Normalizes the raw CLD response into the app settings format stored by the SDK.
    fun parseCldSettings(response: JsonObject): GmaResult<JsonObject> {
        // Only a status of exactly 1 is processed. Any other value, or a missing status, returns
        // an error whose message includes the raw status element ("null" if missing). The response
        // object is edited in place.
        val status = response.get("status")
        if (status != null && status.asInt == 1) {
            val trueishValues = flags.getFlagValue(
                listOf("true", "t", "yes", "y", "1"),
                "gads:is_trueish_values",
                FlagConverters.STRING_LIST,
            )
            val commonSettings = JsonUtils.getOrCreateJsonObject(response, "common_settings")
            JsonUtils.putIfNotNull(commonSettings, "app_id", response.get("app_id"))
            response.remove("prefetch_directive")
            response.remove("persistable_banner_ad_unit_ids")

            val expParam = JsonUtils.getJsonObject(response, "exp_param", null)
            val loeidArray: JsonArray?
            val loeids: MutableCollection<String>
            // Collects the loeid strings into a LinkedHashSet, which drops duplicates and keeps
            // the first order: ["a","b","a"] becomes ["a","b"].
            if (expParam != null && JsonUtils.getJsonArray(expParam, "loeid").also { loeidArray = it } != null) {
                loeids = LinkedHashSet()
                for (element in loeidArray!!) {
                    loeids.add(element.asString)
                }
            } else {
                loeids = LinkedHashSet()
            }
            // exp_param is removed only when some loeid was copied into common_settings. Otherwise
            // it stays in the response.
            if (!loeids.isEmpty()) {
                commonSettings.add("loeid", Gson().toJsonTree(loeids.toList()))
                response.remove("exp_param")
            }

            // A missing TTL gets the flag default, 3 days by default, which is written as 259200
            // seconds.
            if (!response.has("cache_ttl_sec")) {
                val defaultTtl = flags.getFlagValue(
                    defaultDurationFlag(3, DurationUnit.DAYS, "gads:default_cld_ttl_secs"),
                    "gads:default_cld_ttl_secs",
                    FlagParsers.SECONDS_DURATION,
                )
                response.addProperty("cache_ttl_sec", defaultTtl.toLong(DurationUnit.SECONDS))
            }

            // Renames ad_unit_settings to ad_unit_id_settings. The renamed array replaces any
            // existing ad_unit_id_settings.
            val adUnitSettings = JsonUtils.getJsonArray(response, "ad_unit_settings")
            if (adUnitSettings != null) {
                response.add("ad_unit_id_settings", adUnitSettings)
                response.remove("ad_unit_settings")
            }

            val adUnitIdSettings = JsonUtils.getJsonArray(response, "ad_unit_id_settings")
            if (adUnitIdSettings != null) {
                for (element in adUnitIdSettings) {
                    if (element.isJsonObject) {
                        val setting = element.asJsonObject
                        val isMediation = setting.get("is_mediation")
                        // Copies a trueish is_mediation flag into the entry's request_signals
                        // object, creating that object if absent. Which values count as trueish
                        // comes from the trueishValues flag list.
                        if (JsonUtils.isTrueish(isMediation, trueishValues)) {
                            JsonUtils.getOrCreateJsonObject(setting, "request_signals").add("is_mediation", isMediation)
                        }
                    }
                }

                val inventoryUnitRegex = Regex(
                    flags.getFlagValue("^/(\\d+)(/.*)?$", "gads:ad_manager_inventory_unit_regex", FlagParsers.STRING)
                )
                // Groups ad unit ids by format. Only ids that fully match the inventory pattern
                // are kept, for example "/123/home" with the default pattern, and insertion order
                // is preserved.
                val adUnitIdsByFormat = LinkedHashMap<String, MutableList<String>>()
                for (element in adUnitIdSettings) {
                    if (element.isJsonObject) {
                        val setting = element.asJsonObject
                        val adUnitId = setting.get("ad_unit_id")?.asString
                        val format = setting.get("format")?.asString
                        if (!adUnitId.isNullOrEmpty() && !format.isNullOrEmpty() && inventoryUnitRegex.matches(adUnitId)) {
                            adUnitIdsByFormat.getOrPut(format) { ArrayList() }.add(adUnitId)
                        }
                    }
                }

                if (!adUnitIdsByFormat.isEmpty()) {
                    val matchChildAdUnits = flags.getFlagValue(
                        true,
                        "gads:match_child_ad_unit_regex:enabled",
                        FlagConverters.BOOLEAN,
                    )
                    val adUnitPatterns = JsonObject()
                    for ((format, adUnitIds) in adUnitIdsByFormat) {
                        val patterns = JsonArray()
                        // Longest ids come first, so a more specific unit precedes its parent in
                        // the pattern list.
                        for (adUnitId in adUnitIds.sortedWith(compareByDescending { it.length })) {
                            val including = JsonArray()
                            val charsToEscape = flags.getFlagValue(
                                "<([{\\^=\$!|]})?*+.>-",
                                "gads:ad_unit_id_chars_to_escape",
                                FlagParsers.STRING,
                            )
                            val builder = StringBuilder()
                            for (char in adUnitId) {
                                if (charsToEscape.contains(char)) {
                                    // Each listed special character is written as \x{hex}. For
                                    // example, '.' becomes \x{2e}, so it matches only a literal
                                    // dot.
                                    builder.append("\\x{" + char.code.toString(16) + "}")
                                } else {
                                    builder.append(char)
                                }
                            }
                            val escapedAdUnitId = builder.toString()
                            // For "/123/home", exact is ^/123/home/?$ and child is
                            // ^/123/home/(//)*[^/]. With child matching enabled, each becomes
                            // ^/123(,\d+)?/home…, because the first digit run is extended.
                            var exactPattern = "^" + escapedAdUnitId + "/?$"
                            var childPattern = "^" + escapedAdUnitId + "/(//)*[^/]"
                            if (matchChildAdUnits) {
                                // Lets the network code also match a network code followed by a child network code.
                                val networkCodeRegex = Regex("\\d+")
                                val exactMatch = networkCodeRegex.find(exactPattern)
                                if (exactMatch != null) {
                                    exactPattern = exactPattern.replaceRange(exactMatch.range, exactMatch.value + "(,\\d+)?")
                                }
                                val childMatch = networkCodeRegex.find(childPattern)
                                if (childMatch != null) {
                                    childPattern = childPattern.replaceRange(childMatch.range, childMatch.value + "(,\\d+)?")
                                }
                            }
                            // Exact and child patterns are joined into one alternation. Each entry
                            // maps matches back to the unescaped id through effective_ad_unit_id.
                            including.add(exactPattern + "|" + childPattern)
                            val pattern = JsonObject()
                            pattern.add("including", including)
                            pattern.add("excluding", JsonArray())
                            pattern.addProperty("effective_ad_unit_id", adUnitId)
                            patterns.add(pattern)
                        }
                        adUnitPatterns.add(format, patterns)
                    }
                    response.add("ad_unit_patterns", adUnitPatterns)
                }
            }

            // Creates initializer_settings.config if absent, so the adapter lookups below have an
            // object to search.
            val initializerConfig = JsonUtils.getOrCreateJsonObject(
                JsonUtils.getOrCreateJsonObject(response, "initializer_settings"),
                "config",
            )
            val adColonyAdapterNames = flags.getFlagValue(
                listOf(
                    "GADMediationAdapterAdColony",
                    "GADMAdapterAdColony",
                    "com.google.ads.mediation.adcolony.AdColonyMediationAdapter",
                    "com.jirbo.adcolony.AdColonyAdapter",
                ),
                "gads:ad_colony_adapters_name_list_for_cld",
                FlagConverters.STRING_LIST,
            )
            // For each adapter name in the flag list, rewrites the adapter's data array to keep
            // only entries whose data object has zone_id, zone_ids and app_id. Entries without a
            // data object are dropped.
            for (adapterName in adColonyAdapterNames) {
                val adapterConfig = JsonUtils.getJsonObject(initializerConfig, adapterName, null) ?: continue
                val data = JsonUtils.getJsonArray(adapterConfig, "data") ?: continue
                val filteredData = JsonArray()
                for (element in data) {
                    if (element.isJsonObject) {
                        val entry = element.asJsonObject
                        val entryData = JsonUtils.getJsonObject(entry, "data", null) ?: continue
                        // Copies each zone key into the other, so an entry that has only one of
                        // them gets both and is not filtered out.
                        JsonUtils.putIfNotNull(entryData, "zone_ids", entryData.get("zone_id"))
                        JsonUtils.putIfNotNull(entryData, "zone_id", entryData.get("zone_ids"))
                        if (entryData.has("zone_id") && entryData.has("zone_ids") && entryData.has("app_id")) {
                            filteredData.add(entry)
                        }
                    }
                }
                adapterConfig.add("data", filteredData)
            }

            val publisherPermissions = JsonUtils.getJsonArray(response, "publisher_permissions")
            response.remove("publisher_permissions")
            val sameAppKeyOptOutPlatforms = ArrayList<String>()
            val sameAppKeyP13nDisabledPlatforms = ArrayList<String>()
            // eoid_opt_in is true only when the permissions array is non-empty and every object
            // element has a trueish eoid_enabled. A missing array gives false.
            var eoidOptIn = publisherPermissions != null && publisherPermissions.size() > 0
            for (element in publisherPermissions ?: JsonArray()) {
                if (element.isJsonObject) {
                    val permission = element.asJsonObject
                    eoidOptIn = eoidOptIn && JsonUtils.isTrueish(permission.get("eoid_enabled"), trueishValues)
                    // Elements without a platform still count toward eoid_opt_in but add no
                    // platform to either list.
                    val platform = permission.get("platform")?.asString
                    if (platform != null) {
                        if (JsonUtils.isTrueish(permission.get("same_app_key_opt_out"), trueishValues)) {
                            sameAppKeyOptOutPlatforms.add(platform)
                        }
                        if (JsonUtils.isTrueish(permission.get("same_app_key_p13n_disabled"), trueishValues)) {
                            sameAppKeyP13nDisabledPlatforms.add(platform)
                        }
                    }
                }
            }
            commonSettings.addProperty("eoid_opt_in", eoidOptIn)
            if (!sameAppKeyOptOutPlatforms.isEmpty()) {
                commonSettings.add("same_app_key_opt_out_platforms", Gson().toJsonTree(sameAppKeyOptOutPlatforms))
            }
            if (!sameAppKeyP13nDisabledPlatforms.isEmpty()) {
                commonSettings.add("same_app_key_p13n_disabled_platforms", Gson().toJsonTree(sameAppKeyP13nDisabledPlatforms))
            }

            val platformSettings = JsonUtils.getJsonObject(response, "platform_settings", null)
            response.remove("platform_settings")
            val gaSettings = if (platformSettings != null) {
                JsonUtils.getJsonObject(platformSettings, "ga_settings", null)
            } else {
                null
            }
            // Copies gmp_app_id out of platform_settings.ga_settings before platform_settings is
            // removed. A missing level adds nothing.
            JsonUtils.putIfNotNull(commonSettings, "gmp_app_id", gaSettings?.get("gmp_app_id"))
            response.remove("odf_settings")

            // Derives signal adapters from the adapter settings when the response has none.
            var signalAdapters = JsonUtils.getJsonArray(response, "signal_adapters")
            if (signalAdapters == null || signalAdapters.size() == 0) {
                val adapterSettings = JsonUtils.getJsonArray(response, "adapter_settings")
                if (adapterSettings != null) {
                    if (adapterSettings.size() > 0) {
                        signalAdapters = JsonArray()
                        for (element in adapterSettings) {
                            if (element.isJsonObject) {
                                val adapterSetting = element.asJsonObject
                                val signalAdapter = JsonObject()
                                JsonUtils.putIfNotNull(signalAdapter, "adapter_class_name", adapterSetting.get("adapter_class_name"))
                                val permissionSet = JsonUtils.getJsonArray(adapterSetting, "permission_set")
                                if (permissionSet != null) {
                                    signalAdapter.addProperty(
                                        "collect_signals",
                                        permissionSet.all {
                                            !it.isJsonObject ||
                                                it.asJsonObject.get("collect_secure_signals")?.asBoolean == true
                                        },
                                    )
                                    signalAdapter.addProperty(
                                        "keep_for_rendering",
                                        permissionSet.all {
                                            !it.isJsonObject ||
                                                it.asJsonObject.get("enable_rendering")?.asBoolean == true
                                        },
                                    )
                                }
                                signalAdapters.add(signalAdapter)
                            }
                        }
                        response.add("signal_adapters", signalAdapters)
                    }
                }
            }
            // Removes every signal adapter with a trueish keep_for_rendering, including derived
            // ones, and drops non-object elements. An empty array is left unchanged.
            if (signalAdapters != null) {
                if (signalAdapters.size() != 0) {
                    val filteredSignalAdapters = JsonArray()
                    for (element in signalAdapters) {
                        if (element.isJsonObject) {
                            val signalAdapter = element.asJsonObject
                            if (!JsonUtils.isTrueish(signalAdapter.get("keep_for_rendering"), trueishValues)) {
                                filteredSignalAdapters.add(signalAdapter)
                            }
                        }
                    }
                    response.add("signal_adapters", filteredSignalAdapters)
                }
            }

            // Wraps the edited response as a JSON string together with a success flag and an empty
            // error reason. That wrapper is what executeCldFetch receives as the settings object.
            val result = JsonObject()
            result.addProperty("isSuccessful", true)
            result.addProperty("appSettingsJson", response.toString())
            result.addProperty("errorReason", "")
            return GmaResult.Success(result)
        }
        return GmaResult.Error("Response status not OK - " + response.get("status"))
    }
}
