/*
 * Keeps one ExoPlayer per ad key in an insertion-ordered map and tracks the current key and a
 * playing flag. It reports progress, teardown and content completion to outside code. createPlayer
 * builds a player for a key and wires it to an AdPlaybackListener, but it does not add the player
 * to players. getCurrentAdProgress reads the player mapped to currentAd. releasePlayers cancels
 * pending progress posts, passes null to the state callback and releases every player.
 */
package ads.schedule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.ads.interactivemedia.v3.impl.F_2;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage$MsgChannel;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdPlaybackController {
    /**
     * Key whose player getCurrentAdProgress reads; null means there is no current ad.
     */
    public T9.a_2 currentAd;
    public boolean playing;
    public boolean released;
    /**
     * Receives null from releasePlayers before any player is released.
     */
    public final Function1<ExoPlayer, Unit> stateCallback;
    public final Context context;
    /**
     * Receivers of sendContentComplete; each is held once and notified in insertion order.
     */
    public final LinkedHashSet<F_2> callbacks = new LinkedHashSet<>();
    /**
     * Emptied by releasePlayers after every player in it has been released.
     */
    public final LinkedHashMap<T9.a_2, ExoPlayer> players = new LinkedHashMap<>();
    public final AdProgressRunnable progressRunnable = new AdProgressRunnable(this);
    /**
     * Handler on the main looper; releasePlayers removes pending progressRunnable posts from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only when createPlayer builds a player, so changing this field does not change the
     * volume of players already built.
     */
    public float volume = 1.0f;

    public AdPlaybackController(Context context, Function1<ExoPlayer, Unit> sspReady) {
        this.context = context;
        this.stateCallback = sspReady;
    }

    /**
     * Returns the live set, not a copy.
     */
    public static final Set access$getCallbacks$p(AdPlaybackController controller) {
        return controller.callbacks;
    }

    /**
     * Returns a new T9.b_2 from the player's position and duration in milliseconds. It returns the
     * constant T9.b_2.c instead when currentAd is null, when no player is mapped to it, or when
     * the duration is unset or infinite.
     */
    public final T9.b_2 getCurrentAdProgress() {
        AdPlaybackController controller = this;
        T9.a_2 adMediaInfo = controller.currentAd;
        T9.b_2 notReady = T9.b_2.c;
        if (adMediaInfo != null) {
            ExoPlayer exoPlayer = controller.players.get(adMediaInfo);
            if (exoPlayer != null) {
                ExoPlayer player = exoPlayer;
                // Example: a 30000 ms duration passes both checks and yields a result built from
                // the current position and 30000.
                long duration = player.getDuration();
                // -9223372036854775807L marks an unset time
                if (duration != -9223372036854775807L) {
                    // The duration is converted from milliseconds and checked. Only a value that
                    // is not infinite (Duration.INFINITE and its negative, as Java sees them)
                    // produces progress with the player's position.
                    long asDuration = kotlin.time.DurationKt.toDuration(duration, kotlin.time.DurationUnit.MILLISECONDS);
                    if (asDuration != Long.MAX_VALUE && asDuration != -Long.MAX_VALUE) {
                        return new T9.b_2(player.getCurrentPosition(), duration);
                    }
                }
            }
        }
        return notReady;
    }

    public static final Map access$getPlayers$p(AdPlaybackController controller) {
        return controller.players;
    }

    public final void releasePlayers() {
        if (this.released) {
            return;
        }
        this.handler.removeCallbacks(this.progressRunnable);
        this.stateCallback.invoke(null);
        LinkedHashMap<T9.a_2, ExoPlayer> width = this.players;
        // Players are released before the map is cleared. Clearing it and nulling currentAd make
        // later getCurrentAdProgress calls return T9.b_2.c.
        for (ExoPlayer player : width.values()) {
            player.release();
        }
        width.clear();
        this.currentAd = null;
        this.playing = false;
    }

    /**
     * The audio attributes are passed with audio focus handling turned on. The listener is bound
     * to this controller and the given key.
     */
    public final ExoPlayer createPlayer(T9.a_2 adMediaInfo) {
        final AdPlaybackListener listener = new AdPlaybackListener(this, adMediaInfo);
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this.context);
        builder.setAudioAttributes(attributes, true);
        ExoPlayer exoPlayer = builder.build();
        exoPlayer.setVolume(this.volume);
        exoPlayer.addListener(listener);
        return exoPlayer;
    }

    /**
     * Sends a contentComplete message on the adsLoader channel, with target "*" and no data,
     * through each callback whose b field is non-null; callbacks with a null b are skipped.
     */
    public final void sendContentComplete() {
        Iterator<F_2> it = this.callbacks.iterator();
        while (it.hasNext()) {
            F_2 callback = it.next();
            com.google.ads.interactivemedia.v3.impl.t_2 messageTarget = callback.b;
            if (messageTarget != null) {
                messageTarget.c.c(new com.google.ads.interactivemedia.v3.impl.b_2(JavaScriptMessage$MsgChannel.adsLoader, MsgType.contentComplete, "*", null));
            }
        }
    }
}
