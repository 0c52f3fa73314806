/*
 * Turns Parcel contents back into objects for thirty media types, one creator instance per type,
 * with the int passed to the constructor choosing the branch in both createFromParcel and
 * newArray. Some types are rebuilt by their own Parcel constructors. Others arrive as a JSON
 * string that is parsed here, falling back to a default-built object or to null when parsing
 * fails. The first branch converts a platform MediaDescription into a MediaDescriptionCompat,
 * moving a media URI stored in the extras into its own field. Because both methods switch on the
 * same numbers, a new type must be added at the same index in each.
 */
package android.support.v4.media;

import app.receiver.AdBreakBuilder;

import parsers.ImaDaiSettingsParser;
import parsers.MediaSourceParser;

import builders.MediaSourceBuilder;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.os.ResultReceiver;

import aidl.IResultReceiver;
import aidl.ResultReceiverProxy;
import aidl.ResultReceiverStub;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.StreamKey;

import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.metadata.flac.VorbisComment;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.MlltFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.api.b.a.t_2;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.drm.MediaDrmCallback;
import com.jwplayer.pub.api.media.meta.Metadata;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import tools.AppUtils;

import factories.ParserFactory;

import meta.PlayerMetadataBuilder;

import playlist.PlaylistItemBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import parsers.AdTagLoader;

public final class MediaParcelCreator implements Parcelable.Creator {
    /**
     * Selects the type that is built: 0 to 28 match the cases below, and any other value,
     * including a negative one, falls to the TextInformationFrame default rather than failing.
     */
    public final int type;
    public MediaParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch(this.type) {
        case 0:
            // The platform creator reads the parcel first, and a null result makes this branch
            // return null.
            Object created = MediaDescription.CREATOR.createFromParcel(parcel);
            Object result = null;
            if (created != null) {
                MediaDescription description = (MediaDescription)created;
                String mediaId = Api21Impl.getMediaId(description);
                CharSequence title = Api21Impl.getTitle(description);
                CharSequence subtitle = Api21Impl.getSubtitle(description);
                CharSequence text = Api21Impl.getDescription(description);
                Bitmap icon = Api21Impl.getIconBitmap(description);
                Uri iconUri = Api21Impl.getIconUri(description);
                Bundle extras = Api21Impl.getExtras(description);
                // ensureClassLoader lets the bundle find the app's classes, and isEmpty forces the
                // bundle to unparcel now, so a value that cannot be read throws
                // BadParcelableException here and the whole extras bundle is dropped instead of
                // failing later.
                if (extras != null) {
                    MediaSessionCompat.ensureClassLoader(extras);
                    try {
                        extras.isEmpty();
                    } catch (BadParcelableException e) {
                        extras = null;
                    }
                }

                Uri mediaUri = null;
                if (extras != null) {
                    // A media URI stored under this key by the writer takes priority over the one
                    // the description carries itself.
                    mediaUri = (Uri)extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                }

                // The media URI may travel inside the extras; strip the helper keys again.
                if (mediaUri != null) {
                    // When the flag key is present and the bundle holds exactly two entries, only
                    // the helper keys are there, so extras become null; for example {MEDIA_URI,
                    // NULL_BUNDLE_FLAG} gives null extras, while {MEDIA_URI, "k"} keeps a bundle
                    // holding only "k".
                    if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                        extras = null;
                    } else {
                        extras.remove("android.support.v4.media.description.MEDIA_URI");
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    }
                }

                if (mediaUri == null) {
                    // The description's own media URI is read through Api23Impl only when the
                    // extras supplied none.
                    mediaUri = Api23Impl.getMediaUri(description);
                }

                MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle, text, icon, iconUri, extras, mediaUri);
                result = compat;
                // The compat object keeps a reference to the platform description it was built
                // from.
                compat.mDescriptionFwk = description;
            }

            return result;
        case 1:
            return new MediaMetadataCompat(parcel);
        case 2:
            // Reads an int and then a float, so the writer must emit them in that order.
            return new RatingCompat(parcel.readInt(), parcel.readFloat());
        case 3:
            return new DrmInitData(parcel);
        case 4:
            return new StreamKey(parcel);
        case 5:
            // A null string makes this branch return null, while malformed JSON prints the stack
            // trace and returns the AdBreak built from a fresh AdBreakBuilder(9).
            String json = parcel.readString();
            AdBreakBuilder adBreakBuilder = new AdBreakBuilder(9);
            Object fallbackAdBreak = new AdBreak(adBreakBuilder);
            Object adBreak = null;

            if (json != null) {
                try {
                    adBreak = AdTagLoader.parseAdBreak(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return fallbackAdBreak;
                }
            }

            return adBreak;
        case 6:
            ResultReceiver receiver = new ResultReceiver();
            // A null binder leaves mReceiver null.
            IBinder binder = parcel.readStrongBinder();
            int transactionCode = ResultReceiverStub.transactionCode;
            IResultReceiver remoteReceiver = null;
            if (binder != null) {
                // When the binder lives in this process, queryLocalInterface returns the
                // IResultReceiver object itself and it is used directly; otherwise a
                // ResultReceiverProxy is created with the binder as its remote.
                IInterface localInterface = binder.queryLocalInterface(IResultReceiver.DESCRIPTOR);
                if (localInterface != null && localInterface instanceof IResultReceiver) {
                    remoteReceiver = (IResultReceiver)localInterface;
                } else {
                    ResultReceiverProxy proxy = new ResultReceiverProxy();
                    remoteReceiver = proxy;
                    proxy.remote = binder;
                }
            }

            receiver.mReceiver = remoteReceiver;
            return receiver;
        case 7:
            json = parcel.readString();
            // These settings, built from three nulls, are what is returned when parsing throws
            // JSONException.
            ImaDaiSettings settings = new ImaDaiSettings(null, null, null);

            try {
                settings = ImaDaiSettingsParser.parse(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return settings;
        case 8:
            json = parcel.readString();
            // Keys read are name, language, groupid, defaulttrack and autoselect. optString gives
            // an empty string for a missing key and the booleans default to false, so
            // {"name":"en"} yields AudioTrack("en", "", "", false, false). A null string returns
            // null, and unparsable text returns the all-null track.
            Object fallbackTrack = new AudioTrack((String)null, (String)null, (String)null, false, false);
            Object audioTrack = null;

            if (json != null) {
                try {
                    JSONObject trackJson = new JSONObject(json);
                    String name = trackJson.optString("name");
                    String language = trackJson.optString("language");
                    String groupId = trackJson.optString("groupid");
                    boolean defaultTrack = trackJson.optBoolean("defaulttrack", false);
                    boolean autoSelect = trackJson.optBoolean("autoselect", false);
                    audioTrack = new AudioTrack(name, language, groupId, defaultTrack, autoSelect);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return fallbackTrack;
                }
            }

            return audioTrack;
        case 9:
            String url = parcel.readString();
            // getClass throws NullPointerException when the URL string is null, before the int is
            // read.
            url.getClass();
            int appInfoType = parcel.readInt();
            return new AppInfoTable(appInfoType, url);
        case 10:
            String captionJson = parcel.readString();
            // The caption built from AdBreakBuilder(10) is kept when the JSON cannot be parsed.
            AdBreakBuilder captionBuilder = new AdBreakBuilder(10);
            Caption caption = new Caption(captionBuilder);

            try {
                caption = com.jwplayer.api.b.a.h_2.c(new JSONObject(captionJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return caption;
        case 11:
            return new EventMessage(parcel);
        case 12:
            return new PictureFrame(parcel);
        case 13:
            return new VorbisComment(parcel);
        case 14:
            json = parcel.readString();
            // The Metadata built from an empty builder is the result when parsing throws.
            PlayerMetadataBuilder metadataBuilder = new PlayerMetadataBuilder();
            Metadata metadata = new Metadata(metadataBuilder);

            try {
                metadata = AppUtils.parseMetadata(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return metadata;
        case 15:
            return new IcyHeaders(parcel);
        case 16:
            return new IcyInfo(parcel);
        case 17:
            json = parcel.readString();
            // id and startTime are required, because getInt and getDouble throw when they are
            // missing and that returns this zeroed fallback. A missing endTime becomes NaN through
            // optDouble, so {"id":3,"startTime":1.5} yields ExternalMetadata(3, 1.5, NaN). A null
            // string returns null.
            Object fallbackMetadata = new ExternalMetadata(0, 0.0D, 0.0D);
            Object externalMetadata = null;

            if (json != null) {
                try {
                    JSONObject metadataJson = new JSONObject(json);
                    int id = metadataJson.getInt("id");
                    double startTime = metadataJson.getDouble("startTime");
                    double endTime = metadataJson.optDouble("endTime");
                    externalMetadata = new ExternalMetadata(id, startTime, endTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return fallbackMetadata;
                }
            }

            return externalMetadata;
        case 18:
            json = parcel.readString();
            MediaSourceBuilder sourceBuilder = new MediaSourceBuilder();
            // The MediaSource built from an empty builder is returned when parsing throws.
            MediaSource mediaSource = new MediaSource(sourceBuilder);

            try {
                mediaSource = MediaSourceParser.parse(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return mediaSource;
        case 19:
            t_2 itemParser = ParserFactory.createDefaultExtractors();
            String itemJson = parcel.readString();
            // The parcel holds the item JSON followed by the DRM callback, read with
            // MediaDrmCallback's class loader, so the writer must use the same order.
            MediaDrmCallback drmCallback = (MediaDrmCallback)parcel.readParcelable(MediaDrmCallback.class.getClassLoader());

            PlaylistItem item;
            try {
                item = itemParser.b(new JSONObject(itemJson));
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable JSON makes this branch return null rather than a default item.
                return null;
            }

            // The parsed item's fields are copied into a new builder so that the result can take
            // the DRM callback from the parcel.
            PlaylistItemBuilder builder = new PlaylistItemBuilder();
            builder.title = item.a;
            builder.description = item.b;
            builder.file = item.c;
            builder.image = item.d;
            builder.mediaId = item.e;
            builder.feedId = item.f;
            builder.recommendations = item.g;
            builder.sources = item.h;
            builder.tracks = item.i;
            builder.adSchedule = item.j;
            builder.startTime = item.k;
            builder.imaDaiSettings = item.n;
            builder.userInfo = item.o;
            // A callback read from the parcel wins over the parsed item's; when the parcel held
            // none, the item's own is kept.
            builder.mediaDrmCallback = drmCallback != null ? drmCallback : item.r;
            builder.duration = item.l;
            builder.httpHeaders = item.m;
            builder.drmConfig = item.p;
            builder.externalMetadata = item.q;
            return new PlaylistItem(builder);
        case 20:
            return new ApicFrame(parcel);
        case 21:
            return new BinaryFrame(parcel);
        case 22:
            return new ChapterFrame(parcel);
        case 23:
            return new ChapterTocFrame(parcel);
        case 24:
            return new CommentFrame(parcel);
        case 25:
            return new GeobFrame(parcel);
        case 26:
            return new InternalFrame(parcel);
        case 27:
            return new MlltFrame(parcel);
        case 28:
            return new PrivFrame(parcel);
        // Any type not matched above, including values over 28, lands here.
        default:
            return new TextInformationFrame(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch(this.type) {
            case 0:
                return new MediaDescriptionCompat[size];
            case 1:
                return new MediaMetadataCompat[size];
            case 2:
                return new RatingCompat[size];
            case 3:
                return new DrmInitData[size];
            case 4:
                return new StreamKey[size];
            case 5:
                return new AdBreak[size];
            case 6:
                return new ResultReceiver[size];
            case 7:
                return new ImaDaiSettings[size];
            case 8:
                return new AudioTrack[size];
            case 9:
                return new AppInfoTable[size];
            case 10:
                return new Caption[size];
            case 11:
                return new EventMessage[size];
            case 12:
                return new PictureFrame[size];
            case 13:
                return new VorbisComment[size];
            case 14:
                return new Metadata[size];
            case 15:
                return new IcyHeaders[size];
            case 16:
                return new IcyInfo[size];
            case 17:
                return new ExternalMetadata[size];
            case 18:
                return new MediaSource[size];
            case 19:
                return new PlaylistItem[size];
            case 20:
                return new ApicFrame[size];
            case 21:
                return new BinaryFrame[size];
            case 22:
                return new ChapterFrame[size];
            case 23:
                return new ChapterTocFrame[size];
            case 24:
                return new CommentFrame[size];
            case 25:
                return new GeobFrame[size];
            case 26:
                return new InternalFrame[size];
            case 27:
                return new MlltFrame[size];
            case 28:
                return new PrivFrame[size];
            default:
                return new TextInformationFrame[size];
        }
    }
}
