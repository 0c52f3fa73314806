/*
 * Keeps a player's quality levels, audio tracks and caption choice in step with the
 * ExoPlayerWrapper, and reports changes through the EventPublisher. selectTrack routes by type: 0
 * selects a quality level, 1 an audio track and 2 a caption through the CaptionsController.
 * updateAudioTracks rebuilds audioTracks from the player's audio formats. It drops formats whose
 * k_2 value is in opusCodecs and publishes the remaining list as JSON. selectedIndices keeps the
 * current quality track index and the audio position in the filtered list.
 */
package app.tracks;

import adapters.AdapterImpl;
import adapters.AudioTrackAdapter;

import android.os.Handler;

import androidx.media3.common.Format;

import app.network.RequestHolder;

import captions.CaptionsController;

import codecs.CodecSet;

import collection.IntSparseMap;
import collection.SparseMapMarkers;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;

import containers.ContainerHelpers;

import events.EventPublisher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import locale.LanguageNames;

import org.json.JSONArray;

import res.StringResources;

public final class TrackController {

    // Audio tracks using one of these codecs are not offered to the player UI.
    public static final CodecSet opusCodecs;
    public boolean hasPendingSelection = false;
    public final LinkedList qualityLevels = new LinkedList();
    public final LinkedList audioTracks = new LinkedList();
    /**
     * Slot 0 is the player track index of the chosen quality level. Slot 1 is the chosen position
     * in audioTracks, not in the player's format list. Both start at -1, meaning no selection.
     */
    public final int[] selectedIndices = {-1, -1};
    public final AdapterImpl qualityLevelAdapter = new AdapterImpl();
    public final AudioTrackAdapter audioTrackAdapter = new AudioTrackAdapter();
    public ExoPlayerWrapper exoPlayerWrapper;
    public final String playerId;
    public final CaptionsController captionsController;
    public final EventPublisher eventPublisher;
    public final String resourceLabel;
    public final String defaultAudioLabel;
    public final Handler handler;
    /**
     * A delayed retry of updateAudioTracks is posted only while this is below 2.
     */
    public int audioRetryCount = 0;

    static {
        CodecSet codecSet = new CodecSet();
        opusCodecs = codecSet;
        // Checked against Format.k_2 for each format in updateAudioTracks.
        codecSet.add("opus");
    }

    public TrackController(ExoPlayerWrapper exoPlayerWrapper, EventPublisher eventPublisher, String playerId, CaptionsController captionsController, StringResources resources, Handler handler) {
        this.captionsController = captionsController;
        this.exoPlayerWrapper = exoPlayerWrapper;
        this.eventPublisher = eventPublisher;
        this.playerId = playerId;
        this.resourceLabel = resources.resources.getString(2132083146);
        // defaultAudioLabel is the label for an audio format with no label, language or id. It is
        // also passed to LanguageNames.displayName along with the language.
        this.defaultAudioLabel = resources.resources.getString(2132083210);
        this.handler = handler;
    }

    /**
     * Returns the first level that matches the format on three comparisons, or null if none does:
     * level.f with format.u, level.e with format.v, and level.c with format.h. When format.h is
     * not positive, format.i is used in its place. For example, a format with h = 0 and i = 800000
     * matches a level whose c is 800000.
     */
    public final QualityLevel findQualityLevel(Format format) {
        Iterator it = this.qualityLevels.iterator();
        while (it.hasNext()) {
            QualityLevel level = (QualityLevel) it.next();
            if (level.f == format.u && level.e == format.v && level.c == (format.h > 0 ? format.h : format.i)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Each type is tested separately, so a call acts on one kind of track only. Types other than
     * 0, 1 and 2 do nothing.
     */
    public final void selectTrack(int type, int index) {
        int formatIndex;
        if (type == 0) {
            LinkedList levels = this.qualityLevels;
            // An index at or beyond the end of qualityLevels is ignored.
            if (levels.size() > index) {
                // The player gets the level's field a, not the list position, but the
                // qualityChanged event below still carries the list position.
                int trackIndex = ((QualityLevel) levels.get(index)).a;
                this.exoPlayerWrapper.setTrack(0, trackIndex);
                this.selectedIndices[0] = trackIndex;
                AdapterImpl adapter = this.qualityLevelAdapter;
                LinkedList levelList = this.qualityLevels;
                adapter.getClass();
                JSONArray levelsJson = AdapterImpl.toJsonArray(levelList);
                String id = this.playerId;
                EventPublisher publisher = this.eventPublisher;
                // Publishes qualityChanged with the player id, every level as JSON and the
                // requested list index.
                publisher.getClass();
                ((RequestHolder) publisher.requestHolder).triggerEventWithTwo("'qualityChanged'", com.mbridge.msdk.config.component.base.e_2.j(new StringBuilder("'"), id, "'"), levelsJson.toString(), String.valueOf(index));
                // publishQualityLevel is skipped when the level's a is -1.
                if (trackIndex != -1) {
                    LinkedList selectedLevels = this.qualityLevels;
                    publisher.publishQualityLevel(this.playerId, false, (QualityLevel) selectedLevels.get(index), "API");
                }
            }
        }
        if (type == 1) {
            ArrayList formats = this.exoPlayerWrapper.getTrackFormats(1);
            // The index must be a valid position in audioTracks, or get throws.
            AudioTrack track = (AudioTrack) this.audioTracks.get(index);
            formatIndex = index;
            // audioTracks skips filtered formats, so a list position can differ from the player's
            // format position. The search replaces the position with the index of the first format
            // whose language d equals track.b and whose n, without its "audio/" prefix, equals
            // track.c. For example, a track c of "mp4a-latm" matches n "audio/mp4a-latm". If
            // nothing matches, the list position is passed on unchanged.
            Iterator it = formats.iterator();
            while (it.hasNext()) {
                Format format = (Format) it.next();
                String language = format.d;
                if (Objects.equals(track.b, language) && Objects.equals(track.c, format.n.replace("audio/", ""))) {
                    formatIndex = formats.indexOf(format);
                    break;
                }
            }
            this.exoPlayerWrapper.setTrack(1, formatIndex);
            // The list position is stored here, not the format index given to the player.
            this.selectedIndices[1] = index;
        }
        if (type == 2) {
            CaptionsController captions = this.captionsController;
            // Indexes outside the caption list change nothing.
            if (index < 0 || index >= ((ArrayList) captions.captions).size()) {
                if (index < 0) {
                    captions.getClass();
                    return;
                }
                return;
            }
            captions.selectedIndex = index;
            ExoPlayerWrapper player = (ExoPlayerWrapper) captions.player;
            // Index 0 turns captions off: player track 2 is set to -1 and the label comes from a
            // fixed string. In both branches, the listener is then told the new selected index.
            if (index == 0) {
                player.captionsEnabled = false;
                captions.selectedLabel = ((StringResources) captions.resources).resources.getString(2132083193);
                player.setTrack(2, -1);
            } else {
                IntSparseMap trackIds = (IntSparseMap) captions.trackIds;
                // Binary search over the keys of trackIds. If the key is absent or its value is
                // marked DELETED, -1 is kept as the track id.
                int position = ContainerHelpers.binarySearch(trackIds.size, index, trackIds.keys);
                Object trackId = -1;
                if (position >= 0) {
                    Object value = trackIds.values[position];
                    if (value != SparseMapMarkers.DELETED) {
                        trackId = value;
                    }
                }
                captions.selectedTrackId = (Integer) trackId;
                captions.selectedLabel = ((Caption) ((ArrayList) captions.captions).get(index)).c;
                player.setTrack(2, captions.selectedTrackId);
                player.captionsEnabled = true;
            }
            ((com.longtailvideo.jwplayer.f.c.a_2) captions.listener).a(captions.selectedIndex);
        }
    }

    public final void updateAudioTracks(ArrayList formats) {
        int selected = 0;
        // Finds the current audio format in the list by comparing h, i, G, a, b, k_2, n and d. If
        // the player has no format or none matches, selected stays 0.
        Format audioFormat = this.exoPlayerWrapper.player.getAudioFormat();
        if (audioFormat != null) {
            int position = 0;
            while (true) {
                if (position >= formats.size()) {
                    break;
                }
                Format candidate = (Format) formats.get(position);
                if (candidate.h == audioFormat.h && candidate.i == audioFormat.i && candidate.G == audioFormat.G && Objects.equals(candidate.a, audioFormat.a) && Objects.equals(candidate.b, audioFormat.b) && Objects.equals(candidate.k_2, audioFormat.k_2) && Objects.equals(candidate.n, audioFormat.n) && Objects.equals(candidate.d, audioFormat.d)) {
                    selected = position;
                    break;
                }
                position++;
            }
        }
        // The audio format may not be known yet; try again shortly.
        if (this.exoPlayerWrapper.player.getAudioFormat() == null && this.audioRetryCount < 2) {
            androidx.media3.exoplayer.audio.l_2 retry = new androidx.media3.exoplayer.audio.l_2(6, this, formats);
            this.handler.postDelayed(retry, 200L);
            return;
        }
        this.exoPlayerWrapper.selectedAudioIndex = selected;
        // Reset so that it stays -1 if the selected format is filtered out below.
        this.selectedIndices[1] = -1;
        LinkedList tracks = this.audioTracks;
        tracks.clear();
        for (int i = 0; i < formats.size(); i++) {
            Format format = (Format) formats.get(i);
            String label = format.b;
            // Label order: the format's own b, else the display name for its language d, else its
            // id a, else defaultAudioLabel.
            if (label == null) {
                label = this.defaultAudioLabel;
                String language = format.d;
                if (language != null) {
                    label = LanguageNames.displayName(language, label);
                } else {
                    String formatId = format.a;
                    if (formatId != null) {
                        label = formatId;
                    }
                }
            }
            AudioTrack track = new AudioTrack(label, format.d, format.n.replace("audio/", ""), i == selected, true);
            // Skipped formats leave no gap, so positions shift down. For example, with k_2 values
            // "mp4a", "opus", "mp4a" and selected 2, the kept tracks sit at 0 and 1, and
            // selectedIndices[1] becomes 1.
            if (!opusCodecs.contains(format.k_2)) {
                if (i == selected) {
                    this.selectedIndices[1] = tracks.size();
                }
                tracks.add(track);
            }
        }
        AudioTrackAdapter adapter = this.audioTrackAdapter;
        LinkedList trackList = this.audioTracks;
        adapter.getClass();
        JSONArray tracksJson = new JSONArray();
        Iterator it = trackList.iterator();
        while (it.hasNext()) {
            tracksJson.put(AudioTrackAdapter.toJson((AudioTrack) it.next()));
        }
        // The published index is the position in the filtered track list, or -1 if it was filtered out.
        int selectedIndex = this.selectedIndices[1];
        // Publishes audioTracks with the player id, the filtered tracks as JSON and that index.
        EventPublisher publisher = this.eventPublisher;
        String id = this.playerId;
        publisher.getClass();
        ((RequestHolder) publisher.requestHolder).triggerEventWithTwo("'audioTracks'", com.mbridge.msdk.config.component.base.e_2.j(new StringBuilder("'"), id, "'"), tracksJson.toString(), String.valueOf(selectedIndex));
    }
}
