/*
 * Implements three callback interfaces in one class, where variant picks the role for accept and
 * the five captured values are cast to whatever that role needs. In accept, the non-zero variant
 * builds a d_2 player model from a created VideoPlayer and passes it to the BidMachineInitializer2
 * held in third. Variant 0 turns such a model into a VastVideoPlayerPresenter for a
 * PresenterCallback. Errors flow the same way as right values. attachCompleter wraps the captured
 * values in a ScheduledTask, and execute applies an init response to analytics, the TTL counters
 * and the stored restriction mode. A capture of the wrong type fails with ClassCastException.
 */
package app.analytics5

import android.content.Context
import androidx.lifecycle.W_2
import app.callback.CompletionCallback
import app.concurrent.Completer
import app.concurrent.CompleterResolver
import app.consumer.PresenterCallback
import app.mapping.AnalyticsConfigMapper
import app.prefs.PreferenceWriter
import app.privacy.RestrictionMode
import app.serial.SerialTaskExecutor
import app.taskexecutor.TaskExecutor
import app.tasks.ScheduledTask
import app.work.WorkItem
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.util.Either
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.VastMediaFileScenario
import com.smaato.sdk.video.vast.model.VastScenario
import com.smaato.sdk.video.vast.tracking.VastErrorTracker
import com.smaato.sdk.video.vast.tracking.macro.PlayerState
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer
import com.smaato.sdk.video.vast.vastplayer.VideoSettings
import com.smaato.sdk.video.vast.vastplayer.VideoViewResizeManager
import com.smaato.sdk.video.vast.vastplayer.a_2
import com.smaato.sdk.video.vast.vastplayer.d_2
import com.smaato.sdk.video.vast.vastplayer.exception.MalformedVideoPlayerException
import com.smaato.sdk.video.vast.vastplayer.exception.UnsupportedVideoPlayerException
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.Executable
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.analytics.MonitorConfig
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.u0_2
import io.bidmachine.w0_2

// The captured values are interpreted according to the variant
class BidMachineInitializer2(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val variant: Int,
) : NonNullConsumer<Any>, CompleterResolver, Executable<Any> {

    override fun accept(value: Any) {
        when (this.variant) {
            0 -> {
                // In variant 0 an exception on the right takes precedence, and the left value is
                // read only when the right side is null.
                val either = value as Either<*, *>
                val presenterCreator = this.owner as VideoPlayerPresenterCreator

                val exception = either.right() as Exception?

                val callback = this.fourth as PresenterCallback

                if (exception != null) {
                    // The failure is forwarded unchanged, so the callback sees the same exception
                    // the earlier step reported.
                    callback.accept(Either.right<VastVideoPlayerPresenter, Exception>(exception))
                } else {
                    val playerModel = Objects.requireNonNull(either.left() as d_2?)
                    val vastScenario = this.second as VastScenario

                    val mediaFileScenario = vastScenario.vastMediaFileScenario
                    val iconPresenterFactory = presenterCreator.iconPresenterFactory
                    val logger = this.first as Logger

                    // The icon presenter gets only the media-file part of the scenario, while the
                    // element presenter and the state machine take the whole scenario.
                    val iconPresenter = iconPresenterFactory.create(logger, mediaFileScenario)
                    val elementPresenter = presenterCreator.elementPresenterFactory.create(logger, vastScenario)
                    val stateMachine = presenterCreator.stateMachineFactory.create(vastScenario)

                    callback.accept(
                        Either.left<VastVideoPlayerPresenter, Exception>(
                            VastVideoPlayerPresenter(
                                logger,
                                this.third as a_2,
                                elementPresenter,
                                iconPresenter,
                                playerModel,
                                stateMachine
                            )
                        )
                    )
                }
            }

            else -> {
                // For any non-zero variant, owner is the model creator, first the media-file
                // scenario, second the error tracker, third the next consumer and fourth the video
                // settings.
                val errorTracker = this.second as VastErrorTracker
                val either = value as Either<*, *>

                val modelCreator = this.owner as VideoPlayerModelCreator
                val mediaFile = (this.first as VastMediaFileScenario).mediaFile

                val exception = either.right() as Exception?

                val callback = this.third as BidMachineInitializer2

                if (exception == null) {
                    val player = Objects.requireNonNull(either.left() as VideoPlayer?)

                    val duration = player.getDuration()

                    val settings = this.fourth as VideoSettings

                    // The duration is written into the settings before they are handed to the
                    // skip-button manager and the model below, so both receive settings that
                    // already carry it.
                    settings.updateVideoDurationMillis(duration)

                    val resizeManager = VideoViewResizeManager.create(mediaFile)
                    val skipButtonManager = SkipButtonVisibilityManager.create(settings)

                    // Sound only plays in normal ringer mode
                    player.setVolume(
                        if (player.getRingerMode() == 2 && settings.isVideoSoundOn) 1.0f
                        else 0.0f
                    )

                    // The result goes to the instance in third, whose variant-0 branch is the one
                    // that reads a d_2 left value and turns it into a presenter.
                    callback.accept(
                        Either.left<d_2, Exception>(
                            d_2(player, resizeManager, skipButtonManager, modelCreator.playerListener, settings)
                        )
                    )
                } else {
                    // Rethrowing inside try lets the catch clauses sort by type: unsupported and
                    // malformed players both track code 405, and any other exception tracks 400.
                    try {
                        throw exception
                    } catch (unsupported: UnsupportedVideoPlayerException) {
                        errorTracker.track(
                            PlayerState.Builder()
                                .setErrorCode(405)
                                .build()
                        )
                    } catch (malformed: MalformedVideoPlayerException) {
                        errorTracker.track(
                            PlayerState.Builder()
                                .setErrorCode(405)
                                .build()
                        )
                    } catch (other: Exception) {
                        errorTracker.track(
                            PlayerState.Builder()
                                .setErrorCode(400)
                                .build()
                        )
                    }

                    // After tracking, the exception is still passed downstream as a right value.
                    callback.accept(Either.right<d_2, Exception>(exception))
                }
            }
        }
    }

    /**
     * Builds a ScheduledTask from the captured values and the given completer and submits it to
     * owner, which must be a SerialTaskExecutor or the cast throws.
     */
    override fun attachCompleter(completer: Completer): Any {
        val completionCallback = this.third as CompletionCallback
        val lifecycleState = this.fourth as W_2
        val workItem = this.first as WorkItem
        val tag = this.second as String
        val task = ScheduledTask(workItem, tag, completionCallback, lifecycleState, completer, 13)
        ((this.owner as TaskExecutor) as SerialTaskExecutor).execute(task)
        return Unit
    }

    /**
     * The target is the Context; first holds the current session ID, second the init response,
     * third the session ID the response carries, and fourth an optional restriction mode.
     */
    override fun execute(target: Any) {
        val context = target as Context
        val bidMachine = this.owner as u0_2
        val currentSessionId = this.first as String
        val initResponse = this.second as InitResponse
        val initResponseSessionId = this.third as String
        // Any Throwable while building or applying the analytics config is swallowed, so the TTL
        // and restriction-mode steps below still run.
        try {
            if (initResponse.hasSdkAnalyticConfigV2()) {
                val sdkAnalyticConfig = initResponse.getSdkAnalyticConfigV2()

                val monitorsList = sdkAnalyticConfig.getMonitorsList()

                val monitors = ArrayList<MonitorConfig>(monitorsList.size)
                for (configuration in monitorsList) {
                    monitors.add(AnalyticsConfigMapper.toMonitorConfig(configuration))
                }

                val readersList = sdkAnalyticConfig.getReadersList()

                val readers = ArrayList<ReaderConfig>(readersList.size)
                for (configuration in readersList) {
                    readers.add(AnalyticsConfigMapper.toReaderConfig(configuration))
                }

                val privateExtras = initResponse.getExtras().getPrivate()
                val bpk = sdkAnalyticConfig.getBpk().getValue()

                // The config is registered for the response's session ID first. Only when the
                // current session ID differs is it registered a second time, for the current ID,
                // with the same monitors, readers, key and extras.
                BidMachineAnalytics.configure(
                    context,
                    AnalyticsConfig(initResponseSessionId, monitors, readers, bpk, privateExtras)
                )
                if (currentSessionId != initResponseSessionId) {
                    BidMachineAnalytics.configure(
                        context,
                        AnalyticsConfig(currentSessionId, monitors, readers, bpk, privateExtras)
                    )
                }
            }
        } catch (_: Throwable) {
        }

        bidMachine.q.configure(context, initResponse)

        val bmifvTtlSessions = initResponse.getBmifvTtlSessions()
        val bmifvState = bidMachine.o
        val previousTtl = bmifvState.ttlSessionCount
        // Negative TTLs from the response are clamped to 0, so -3 behaves like 0.
        val newTtl = Math.max(bmifvTtlSessions, 0)
        // Adjusts the remaining session count to the new TTL
        if (newTtl != previousTtl) {
            bmifvState.ttlSessionCount = newTtl
            // Previous 0 and new 4 sets the remaining count to 4. Previous 5 and new 3 lowers it
            // by 2 and, if that leaves 0 or less, regenerates the identifier with TTL 3. Previous
            // 3 and new 6 raises it by 3. A new TTL of 0 zeroes the remaining count.
            if (newTtl > 0) {
                if (previousTtl == 0) {
                    BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, newTtl)
                } else if (newTtl < previousTtl) {
                    BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(context, previousTtl - newTtl)
                    if (newTtl > 0 && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context) <= 0) {
                        bmifvState.bmifv = BidMachineSharedPreferenceKt.generateBMIFV(context, newTtl)
                    }
                } else {
                    BidMachineSharedPreferenceKt.increaseBMIFVTtlSessionCountRemaining(context, newTtl - previousTtl)
                }
            } else {
                BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, 0)
            }

            // This is reached only when the TTL changed, so an unchanged TTL leaves every stored
            // count untouched.
            BidMachineSharedPreferenceKt.setLastBMIFVTtlSessionCount(context, newTtl)
        }

        val restrictionMode = this.fourth as RestrictionMode?
        if (restrictionMode == null) {
            // A null mode removes the key rather than storing null.
            PreferenceWriter.remove(w0_2.a(context), "restriction_mode")
        } else {
            PreferenceWriter.put(w0_2.a(context), "restriction_mode", restrictionMode.value)
        }

        // STRICT additionally writes a null user-agent entry, after the mode itself has been
        // stored.
        if (restrictionMode == RestrictionMode.STRICT) {
            PreferenceWriter.putString(w0_2.a(context), "ua", null)
        }
    }
}
