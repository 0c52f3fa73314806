/*
 * Coroutine body that turns a media response and a config response into a PlayerConfig carrying
 * one playlist item. invokeSuspend takes the title, description, image, a thumbnails track and a
 * source file from the first playlist entry, and builds the item. It then parses the config text
 * as JSON, filtering the ad schedule unless pre-rolls are kept. If parsing yields nothing it falls
 * back and reports a non-fatal error, and it attaches the item last. Everything runs in one call,
 * with no suspension point.
 */
package app.tasks;

import Aq.G_2;

import app.ads.overlay.BillingGate;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse;
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse;
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData;
import com.ixtenix.felis.videogallery.jw.domain.SourcesData;
import com.ixtenix.felis.videogallery.jw.domain.TracksData;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * invoke calls create, which copies the captured values into a new instance; that new instance
 * runs invokeSuspend.
 */
public final class PlayerConfigBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String mediaId;
    public final MediaResponse mediaResponse;
    public final VideoGalleryRepository this$0;
    public final ConfigResponse configResponse;
    /**
     * When false, the ad schedule in the config JSON is filtered before parsing.
     */
    public final boolean keepPreRolls;

    public PlayerConfigBuilder(MediaResponse mediaResponse, ConfigResponse configResponse, String mediaId, boolean keepPreRolls, VideoGalleryRepository videoGalleryRepository, Continuation continuation) {
        super(2, continuation);
        this.mediaResponse = mediaResponse;
        this.configResponse = configResponse;
        this.mediaId = mediaId;
        this.keepPreRolls = keepPreRolls;
        this.this$0 = videoGalleryRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PlayerConfigBuilder playerConfigBuilderCreate = new PlayerConfigBuilder(this.mediaResponse, this.configResponse, this.mediaId, this.keepPreRolls, this.this$0, continuation);
        playerConfigBuilderCreate.L$0 = value;
        return playerConfigBuilderCreate;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PlayerConfigBuilder playerConfigBuilder = (PlayerConfigBuilder) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return playerConfigBuilder.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        G3.a_2.X(result);
        MediaResponse mediaResponse = this.mediaResponse;
        // A missing title or description becomes an empty string, so the playlist item never gets
        // null for either.
        String title = mediaResponse.title;
        if (title == null) {
            title = "";
        }
        String description = mediaResponse.description;
        if (description == null) {
            description = "";
        }
        List playlist = mediaResponse.playlist;
        PlaylistData firstItem;
        // Null when the playlist is null or empty or its first entry is null; later entries are
        // never read.
        String image = (playlist == null || playlist.isEmpty() || (firstItem = (PlaylistData) playlist.get(0)) == null) ? null : firstItem.image;
        String thumbnailImageUrl = null;
        if (playlist != null && !playlist.isEmpty()) {
            PlaylistData playlistData = (PlaylistData) playlist.get(0);
            List tracks;
            if (playlistData != null && (tracks = playlistData.tracks) != null) {
                TracksData thumbnailTrack = null;
                // The first track whose kind equals THUMBNAILS, ignoring case, wins. For kinds
                // [captions, Thumbnails, thumbnails], the second track's file is used.
                for (Object track : tracks) {
                    String kind = ((TracksData) track).kind;
                    if (kind != null && kind.equalsIgnoreCase("THUMBNAILS")) {
                        thumbnailTrack = (TracksData) track;
                        break;
                    }
                }
                if (thumbnailTrack != null) {
                    thumbnailImageUrl = thumbnailTrack.file;
                }
            }
        }
        PlaylistData sourceItem;
        List sources;
        SourcesData sourcesData;
        // Only the first source of the first entry is used; a null or empty step anywhere leaves
        // file null.
        String file = (playlist != null && !playlist.isEmpty() && (sourceItem = (PlaylistData) playlist.get(0)) != null
                && (sources = sourceItem.sources) != null && !sources.isEmpty()
                && (sourcesData = (SourcesData) sources.get(0)) != null) ? sourcesData.file : null;
        // G_2.v0 gets the raw player config, the text MEDIAID and this media id, and its result is
        // what gets parsed below.
        String playerConfigJson = G_2.v0(this.configResponse.playerConfig, "MEDIAID", 4, null, this.mediaId, false);
        ArrayList captions = new ArrayList();
        // The caption list stays empty unless a thumbnails track with a non-null file was found.
        if (thumbnailImageUrl != null) {
            B8.i_2 captionBuilder = new B8.i_2(10);
            captionBuilder.c = thumbnailImageUrl;
            captionBuilder.b = 3;
            captions.add(new Caption(captionBuilder));
        }
        hb.a_2 playlistItemBuilder = new hb.a_2();
        playlistItemBuilder.c = file;
        playlistItemBuilder.d = image;
        playlistItemBuilder.a = title;
        playlistItemBuilder.b = description;
        playlistItemBuilder.i = captions;
        PlaylistItem playlistItem = new PlaylistItem(playlistItemBuilder);
        // The list G3.a_2.K returns for the item is copied into an ArrayList.
        ArrayList playlistItems = new ArrayList((Collection) G3.a_2.K(playlistItem));
        Object parsedConfig;
        try {
            JSONObject configObject = new JSONObject(playerConfigJson);
            if (!this.keepPreRolls) {
                // Remove pre-roll entries from the ad schedule
                JSONObject advertising = configObject.optJSONObject("advertising");
                // With no advertising object or no schedule array, the config is left as it is.
                if (advertising != null) {
                    JSONArray schedule = advertising.optJSONArray("schedule");
                    if (schedule != null) {
                        JSONArray filteredSchedule = new JSONArray();
                        int length = schedule.length();
                        for (int i = 0; i < length; i++) {
                            // Entries that are not JSON objects give null here and are dropped as
                            // well; a missing offset reads as an empty string.
                            JSONObject adBreak = schedule.optJSONObject(i);
                            if (adBreak != null && !G_2.m0(adBreak.optString("offset"), "pre", true)) {
                                filteredSchedule.put(adBreak);
                            }
                        }
                        // Replaces the schedule inside configObject itself, so the parser sees the
                        // filtered array.
                        advertising.put("schedule", filteredSchedule);
                    }
                }
            }
            // A JSONException from parsing is printed and becomes null. Any other Throwable, or an
            // error while building configObject, goes to the outer catch.
            try {
                parsedConfig = Qa.d_2.a.b(configObject);
            } catch (JSONException e) {
                e.printStackTrace();
                parsedConfig = null;
            }
        } catch (Throwable th) {
            parsedConfig = G3.a_2.o(th);
        }
        // A Result.Failure value counts as no config, the same as the null left by a
        // JSONException.
        PlayerConfig playerConfig = (PlayerConfig) (parsedConfig instanceof Result.Failure ? null : parsedConfig);
        // In either case a PlayerConfig from a new Sa.b_2 replaces it and a non-fatal error is
        // reported, so playerConfig is never null after this.
        if (playerConfig == null) {
            playerConfig = new Sa.b_2().a();
            FelisErrorReporting.reportNonFatalError(new Exception("Parsing JW config failed"));
        }
        Sa.b_2 builder = new Sa.b_2(playerConfig);
        builder.s = true;
        BillingGate playerAds = this.this$0.playerAds;
        // Field o is cleared only while the repository's billing gate reports enabled.
        if (playerAds.billing.isEnabled()) {
            builder.o = null;
        }
        // The playlist items built from the media response are set last.
        builder.k = playlistItems;
        return builder.a();
    }
}
