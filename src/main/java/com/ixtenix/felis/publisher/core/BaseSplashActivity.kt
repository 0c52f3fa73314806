/*
 * Base splash screen whose subclasses only supply the intent for the next screen. onCreate either
 * finishes at once (when started as a new document or when not the root of its task) or, as task
 * root, shows the splash layout, looks up an optional Lottie animation and audio clip by resource
 * name and starts preparing the audio in the background. onStart waits for that audio, then plays
 * the animation and sound, or goes straight on when there is no animation. startNextScreen waits
 * until the activity is resumed, onStop cancels playback and releases the player, and onDestroy
 * releases whatever is left.
 */
package com.ixtenix.felis.publisher.core

import analytics.AnalyticsProvider
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import components.AppProcess
import components.StoreEntry
import components.isSecondaryProcess
import core.CoreProvider
import core.coreComponent
import tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import registry.ActivityStoreTask
import screen.LifecycleLogger
import screen.ScreenComponent
import screen.ScreenComponents
import app.splash.SplashAnimatorListener
import app.splash.SplashExitListener
import app.splash.PreloadSplashJob
import app.splash.SplashLog
import app.splash.SplashPreloadTask
import app.splash.SplashState
import app.task.SdkTaskRunner
import app.bridge2.TaggedHolder
import ui.window.EdgeToEdgeHelper

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity : AppCompatActivity() {

    /**
     * 0 when no raw resource of that name exists, which skips audio entirely.
     */
    @RawRes
    private var audioResId = 0
    /**
     * Created on the default dispatcher, started on the main thread and released on
     * singleDispatcherScope.
     */
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Null when there is no audio; otherwise awaited in onStart so sound and animation begin
     * together.
     */
    private var audioJob: Deferred<Unit>? = null
    private var animationJob: Job? = null
    /**
     * Set when startNextScreen is called while paused; onResume consumes it and retries.
     */
    private var resumePending = false
    private var resumed = false
    internal lateinit var animationView: LottieAnimationView
    @RawRes
    private var animationResId = 0
    private var animationStarted = false

    val contentHolder = TaggedHolder(this)

    // Reuses the component stored for this activity, creating it on first access
    val lifecycleLogger: LifecycleLogger = run {
        val store = ScreenComponents.store
        val instances = store.instances
        // putIfAbsent resolves a race: if another entry was stored for this activity meanwhile,
        // that entry is reused and the new one is dropped.
        var entry = instances[this]
        if (entry == null) {
            entry = StoreEntry(ScreenComponent(this))
            runOnUiThread(ActivityStoreTask(1, this, store))
            val existing = instances.putIfAbsent(this, entry)
            if (existing != null) {
                entry = existing
            }
        }
        LifecycleLogger(entry.value as ScreenComponent, this, lifecycleScope)
    }
    internal val singleDispatcherScope: CoroutineScope =
        CoreProvider.coreComponent.singleDispatcherScope()
    private val animatorListener = SplashAnimatorListener(this)

    abstract fun createLaunchIntent(): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val analyticsTracker = AnalyticsProvider.get()
        // A launch as a new document is replaced by the package's launch intent, brought forward
        // with CLEAR_TOP and SINGLE_TOP; the !! fails if the package has no launch intent.
        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) {
            finishAndRemoveTask()
            startActivity(packageManager.getLaunchIntentForPackage(packageName)!!.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                @Suppress("Deprecation")
                overridePendingTransition(0, 0)
            }
            analyticsTracker.enqueueEvent(
                TrackingEvent("NEW_DOCUMENT", null, 0)
            )
        } else if (!isTaskRoot) {
            // Not the task root, so another instance already runs; the base and top activity class
            // names of the first app task are logged, or nulls when no task info is available.
            finish()

            val taskActivities = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.firstOrNull()?.taskInfo
                ?.let {
                    val baseActivity = it.baseActivity?.className
                    val topActivity = it.topActivity?.className
                    baseActivity to topActivity
                }
            analyticsTracker.enqueueEvent(
                TrackingEvent(taskActivities?.first, taskActivities?.second, 0)
            )
        } else {
            // Only the task-root path reaches here, so preloading and the splash UI are set up
            // once per real launch.
            singleDispatcherScope.launch {
                PreloadSplashJob()(this)
            }
            setContentView(R.layout.activity_splash)
            animationView = findViewById<LottieAnimationView>(R.id.lottie_animation)!!
            // getIdentifier returns 0 when the resource is absent, and later checks rely on
            // animationResId > 0.
            animationResId = resources.getIdentifier(
                "felis_splash_screen_lottie_animation",
                "raw",
                packageName
            )
            audioResId = resources.getIdentifier(
                "felis_splash_screen_audio",
                "raw",
                packageName
            )

            if (audioResId != 0) {
                audioJob = lifecycleScope.async { prepareAudioPlayer() }
            }
            // On API 33 the exit listener is skipped for these models
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU && (sdkInt != Build.VERSION_CODES.TIRAMISU || Build.MODEL !in arrayOf(
                    "CPH2325", "CPH2219", "SM-A032F", "SM-A032M", "RMX3710", "RMX3195",
                    "moto g13", "moto g23"
                ))
            ) {
                splashScreen.setOnExitAnimationListener(SplashExitListener())
            }
            contentHolder.attach(
                findViewById<View>(
                    R.id.splash_content
                )!!
            )
            lifecycleLogger.onOrientationRequest { orientation ->
                super.setRequestedOrientation(orientation)
            }
            val appContext = applicationContext
            // compareAndSet makes the preload tasks post at most once per process, even if several
            // splash instances are created, and never in a secondary process.
            if (SplashState.startedFlag.compareAndSet(false, true)) {
                if (!AppProcess.isSecondaryProcess(appContext)) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(SplashPreloadTask(appContext, 4))
                    handler.post(SplashPreloadTask(appContext, 5))
                    handler.post(SdkTaskRunner(23))
                }
            }
            FelisErrorReporting.addMetadata(
                "O7",
                "animatedSplashScreenShown",
                true
            )
            // Only this path returns early; both finishing paths fall through to the breadcrumb
            // below.
            return
        }

        FelisErrorReporting.reportBreadcrumb(
            SplashLog.logger.tag,
            "onCreate (engine part) - finishing immediately, already running"
        )
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        lifecycleLogger.log("onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the newest intent so later getIntent calls see it instead of the original launch
        // intent.
        setIntent(intent)
    }


    final override fun onStart() {
        super.onStart()
        // Runs on every start; after a stop the player has been released and nulled, so a restart
        // replays the animation without sound.
        animationJob = lifecycleScope.launch {
            audioJob?.await()
            startAnimation()
        }
    }

    final override fun onResume() {
        super.onResume()
        resumed = true
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(contentHolder.activity as FragmentActivity, contentHolder.contentView)
        if (resumePending) {
            resumePending = false
            // Posted rather than called directly so the next activity starts after onResume has
            // finished.
            Handler(Looper.getMainLooper()).post {
                startNextScreen()
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        resumed = false
    }

    final override fun onStop() {
        super.onStop()
        // Cancels the animation job before releasing audio so startAnimation cannot start a player
        // that is being released.
        lifecycleScope.launch {
            stopAnimation()
            releaseAudioPlayer()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Released on the same scope as releaseAudioPlayer().
        mediaPlayer?.also { player ->
            singleDispatcherScope.launch {
                player.release()
                mediaPlayer = null
            }
        }
        // Drops cached Lottie compositions, since the splash animation is not needed after this
        // activity.
        LottieCompositionFactory.clearCache(applicationContext)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            EdgeToEdgeHelper.enableEdgeToEdgeForActivity(contentHolder.activity as FragmentActivity, contentHolder.contentView)
        }
    }

    /**
     * If not resumed, the request is remembered and replayed by onResume; otherwise the launch
     * intent starts, this activity finishes and the transition animation is disabled below API 34.
     */
    fun startNextScreen() {
        if (!resumed) {
            resumePending = true
            return
        }

        startActivity(createLaunchIntent())
        finish()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    /**
     * MediaPlayer.create returns null when the clip cannot be prepared, leaving mediaPlayer null
     * and the splash silent.
     */
    private suspend fun prepareAudioPlayer() {
        withContext(CoreProvider.coreComponent.defaultDispatcher()) {
            mediaPlayer = MediaPlayer.create(this@BaseSplashActivity, audioResId)
        }
    }

    /**
     * The field is nulled before the asynchronous release so startAnimation and onDestroy never
     * touch a player being released.
     */
    private fun releaseAudioPlayer() {
        mediaPlayer?.also { player ->
            mediaPlayer = null
            singleDispatcherScope.launch {
                player.release()
            }
        }
    }

    /**
     * On the main thread because the view and MediaPlayer.start are touched here; without an
     * animation resource the next screen starts at once, but any prepared audio still starts.
     */
    private suspend fun startAnimation() {
        withContext(Dispatchers.Main) {
            if (animationResId > 0) {
                animationView.setAnimation(animationResId)
                animationView.addAnimatorListener(animatorListener)
                animationView.playAnimation()
            } else {
                startNextScreen()
            }
            mediaPlayer?.start()
        }
    }

    private fun stopAnimation() {
        animationJob?.let {
            it.cancel()
            animationJob = null
        }
        // animationView is only initialised on the task-root path, where animationResId can be
        // nonzero, so this guard keeps the lateinit from being read uninitialised.
        if (animationResId > 0) {
            animationView.cancelAnimation()
        }
    }

}
