/*
 * Rebuilds many unrelated parcelable types from an Android Parcel through one Parcelable.Creator,
 * whose final int type picks the branch in both createFromParcel and newArray. JSON-backed configs
 * (types 0 to 3, 11 to 15 and 28) read a single string and parse it; on a JSONException most of
 * them print the stack trace and return null or a fallback object. Types 10 and 16 to 27 copy
 * fields one at a time in a fixed order that must match how each object was written. Types 4, 5,
 * 6, 8 and 9 hand the parcel to the target class's own constructor, type 7 reads nothing, and any
 * other type value yields a MediaBrowserCompat$MediaItem.
 */
package app.parcel;

import parser.AdRulesParser;
import parser.JsonDeserializer;
import parser.PlayerConfigReader;
import parser.RelatedConfigParser;
import adrules.AdRulesOptions;
import util.BitmapUtil;
import player.PlayerConfigBuilder;
import quality.QualityLevelBuilder;
import app.network.ConfigOptions;
import app.xml.AbstractXmlEncoder;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;

import androidx.versionedparcelable.ParcelImpl;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.gms.games.multiplayer.realtime.zzb;
import com.google.android.play.core.hsdp.protocol.PrewarmRequest;
import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.configuration.ads.AdRules;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import io.bidmachine.iab.vast.processor.VastAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.superawesome.lib.samodelspace.referral.SAReferral;
import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SACampaignType;
import tv.superawesome.lib.samodelspace.saad.SACreative;
import tv.superawesome.lib.samodelspace.saad.SACreativeFormat;
import tv.superawesome.lib.samodelspace.saad.SADetails;
import tv.superawesome.lib.samodelspace.saad.SAMedia;
import tv.superawesome.lib.samodelspace.saad.SAResponse;
import tv.superawesome.lib.samodelspace.vastad.SAVASTAd;
import tv.superawesome.lib.samodelspace.vastad.SAVASTAdType;
import tv.superawesome.lib.samodelspace.vastad.SAVASTEvent;
import tv.superawesome.lib.samodelspace.vastad.SAVASTMedia;

/**
 * One instance serves exactly one type value, so a separate ParcelCreator is needed for each class
 * it rebuilds.
 */
public final class ParcelCreator implements Parcelable.Creator {

    // Selects which parcelable type this creator produces.
    public final int type;

    /**
     * Nothing checks the value: 0 to 28 select a branch, and every other value, including negative
     * ones, falls through to the MediaItem branch in both methods.
     */
    public ParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Each branch reads the parcel in the exact order its writer used; a single mismatched read
     * shifts every value read after it.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                // Starts as null so that a JSONException, which is only printed, makes this branch
                // return null; types 1, 3, 14 and 15 follow the same pattern.
                com.jwplayer.api.a.a.a.b_2 listConfig = null;
                JsonDeserializer listDeserializer = AbstractXmlEncoder.newDefaultLoader();
                String listJson = parcel.readString();
                try {
                    // The cast expects the default loader to return a b_2 for this JSON; a
                    // different result type would raise a ClassCastException, which this catch
                    // does not handle.
                    listConfig = (com.jwplayer.api.a.a.a.b_2) listDeserializer.deserialize(listJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return listConfig;
            case 1:
                com.jwplayer.api.a.a.a.c_2 daiConfig = null;
                JsonDeserializer daiDeserializer = AbstractXmlEncoder.newDefaultLoader();
                String daiJson = parcel.readString();
                try {
                    daiConfig = (com.jwplayer.api.a.a.a.c_2) daiDeserializer.deserialize(daiJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return daiConfig;
            case 2:
                // Stays null unless the JSON string parses into an object, so a JSONException
                // makes this branch return null.
                com.jwplayer.api.a.a.a.d_2 settings = null;
                String settingsJson = parcel.readString();
                try {
                    JSONObject json = new JSONObject(settingsJson);

                    // Missing keys fall back to defaults: strings to null, maxRedirects to 0 and
                    // the three flags to false, so a partial JSON object still builds settings.
                    String sessionId = json.optString("sessionId", null);

                    String ppid = json.optString("ppid", null);

                    int maxRedirects = json.optInt("maxRedirects", 0);

                    String language = json.optString("language", null);

                    boolean doesRestrictToCustomPlayer = json.optBoolean("doesRestrictToCustomPlayer", false);

                    String playerType = json.optString("playerType", null);

                    String playerVersion = json.optString("playerVersion", null);

                    boolean autoPlayAdBreaks = json.optBoolean("autoPlayAdBreaks", false);

                    boolean isDebugMode = json.optBoolean("isDebugMode", false);

                    // Arguments are positional; swapping two of the same type, such as two of the
                    // strings or two of the flags, would still compile but would mix up the
                    // values.
                    settings = new com.jwplayer.api.a.a.a.d_2(sessionId, ppid, maxRedirects, language, doesRestrictToCustomPlayer, playerType, playerVersion, autoPlayAdBreaks, isDebugMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return settings;
            case 3:
                com.jwplayer.api.a.a.a.e_2 stringConfig = null;
                JsonDeserializer stringDeserializer = AbstractXmlEncoder.newDefaultLoader();
                String stringJson = parcel.readString();
                try {
                    stringConfig = (com.jwplayer.api.a.a.a.e_2) stringDeserializer.deserialize(stringJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return stringConfig;
            case 4:
                // Types 4, 5, 6, 8 and 9 pass the parcel to the class's own constructor, which
                // decides how much is read and in what order.
                return new PrewarmRequest(parcel);
            case 5:
                return new ParcelImpl(parcel);
            case 6:
                return new VastAd(parcel);
            case 7:
                // Constructed with no arguments, so this type consumes nothing from the parcel.
                return new zzb();
            case 8:
                return new DrmInitData(parcel);
            case 9:
                return new WrappedParcelable(parcel);
            case 10:
                // An int read first sizes the buffer that readByteArray fills, so the writer must
                // put that length, then the bytes, then the string, in that order.
                byte[] drmBytes = new byte[parcel.readInt()];
                parcel.readByteArray(drmBytes);

                String drmString = parcel.readString();

                DrmConfig drmConfig = new DrmConfig();
                drmConfig.a = drmString;
                drmConfig.b = drmBytes;
                return drmConfig;
            case 11:
                PlayerConfigReader playerConfigReader = BitmapUtil.getPlayerConfigReader();

                // The JSON config string comes before the typed playlist list in the parcel, so
                // these two reads cannot be swapped.
                String playerJson = parcel.readString();

                ArrayList playlist = parcel.createTypedArrayList(PlaylistItem.CREATOR);

                // Remains null if the JSON fails to parse, and that null is still handed to
                // PlayerConfigBuilder below.
                PlayerConfig playerConfig = null;
                try {
                    playerConfig = playerConfigReader.read(new JSONObject(playerJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PlayerConfigBuilder playerConfigBuilder = new PlayerConfigBuilder(playerConfig);
                // The playlist read from the parcel is set on the builder after it is created from
                // the parsed config, just before build() is called.
                playerConfigBuilder.playlist = playlist;
                return playerConfigBuilder.build();
            case 12:
                String relatedJson = parcel.readString();
                // The fallback RelatedConfig is built before parsing and is returned only when a
                // JSONException is thrown; on success the parser's result is returned instead.
                ConfigOptions configOptions = new ConfigOptions(4);
                RelatedConfig relatedConfig = new RelatedConfig(configOptions);
                try {
                    // The parser receives null as its first argument and a fresh JSONObject built
                    // from the parcel string.
                    return RelatedConfigParser.parse(null, new JSONObject(relatedJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return relatedConfig;
                }
            case 13:
                String adRulesJson = parcel.readString();
                // Built in advance as the fallback and returned only when parsing throws a
                // JSONException.
                AdRulesOptions adRulesOptions = new AdRulesOptions(12, false);
                AdRules adRules = new AdRules(adRulesOptions);
                // A null string returns null before any parsing is tried, so the fallback AdRules
                // never stands in for a missing value.
                if (adRulesJson == null) {
                    return null;
                }
                try {
                    return AdRulesParser.parse(new JSONObject(adRulesJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return adRules;
                }
            case 14:
                // Unlike types 0, 1 and 3, the result is returned from inside the try, but the
                // outcome is the same: the parsed object, or null after a JSONException.
                VastAdvertisingConfig vastAdvertisingConfig = null;
                JsonDeserializer vastDeserializer = AbstractXmlEncoder.newDefaultLoader();
                String vastJson = parcel.readString();

                try {
                    vastAdvertisingConfig = (VastAdvertisingConfig) vastDeserializer.deserialize(vastJson);
                    return vastAdvertisingConfig;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return vastAdvertisingConfig;
                }
            case 15:
                VmapAdvertisingConfig vmapAdvertisingConfig = null;
                JsonDeserializer vmapDeserializer = AbstractXmlEncoder.newDefaultLoader();
                String vmapJson = parcel.readString();

                try {
                    vmapAdvertisingConfig = (VmapAdvertisingConfig) vmapDeserializer.deserialize(vmapJson);
                    return vmapAdvertisingConfig;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return vmapAdvertisingConfig;
                }
            case 16:
                // The -1 defaults are replaced at once by five ints read in field order a to e, so
                // the writer must have written exactly five ints in that order.
                SAReferral sAReferral = new SAReferral(0);
                sAReferral.a = -1;
                sAReferral.b = -1;
                sAReferral.c = -1;
                sAReferral.d = -1;
                sAReferral.e = -1;
                sAReferral.a = parcel.readInt();
                sAReferral.b = parcel.readInt();
                sAReferral.c = parcel.readInt();
                sAReferral.d = parcel.readInt();
                sAReferral.e = parcel.readInt();
                return sAReferral;
            case 17:
                // Every field is first reset to a default and most are then overwritten from the
                // parcel; p is never read and stays false, and u stays an empty HashMap.
                SAAd sAAd = new SAAd(0);
                sAAd.a = 0;
                sAAd.b = 0;
                sAAd.c = 0;
                sAAd.d = 0;
                sAAd.e = 0;
                sAAd.f = 0;
                sAAd.g = 0;
                sAAd.h = 0;
                sAAd.i = SACampaignType.CPM;
                sAAd.j = false;
                sAAd.k_2 = false;
                sAAd.l = false;
                sAAd.m = false;
                sAAd.n = false;
                sAAd.o = false;
                sAAd.p = false;
                sAAd.q = null;
                sAAd.r = null;
                sAAd.s = new SACreative();
                sAAd.u = new HashMap();
                sAAd.v = null;
                // Read order: eight ints a to h, the campaign type parcelable, six flag bytes j to
                // o, strings q and r, the creative parcelable, long t, then string v.
                sAAd.a = parcel.readInt();
                sAAd.b = parcel.readInt();
                sAAd.c = parcel.readInt();
                sAAd.d = parcel.readInt();
                sAAd.e = parcel.readInt();
                sAAd.f = parcel.readInt();
                sAAd.g = parcel.readInt();
                sAAd.h = parcel.readInt();
                sAAd.i = (SACampaignType) parcel.readParcelable(SACampaignType.class.getClassLoader());
                // Any non-zero byte becomes true, so a written 1 gives true and 0 gives false.
                sAAd.j = parcel.readByte() != 0;
                sAAd.k_2 = parcel.readByte() != 0;
                sAAd.l = parcel.readByte() != 0;
                sAAd.m = parcel.readByte() != 0;
                sAAd.n = parcel.readByte() != 0;
                sAAd.o = parcel.readByte() != 0;
                sAAd.q = parcel.readString();
                sAAd.r = parcel.readString();
                sAAd.s = (SACreative) parcel.readParcelable(SACreative.class.getClassLoader());
                sAAd.t = parcel.readLong();
                sAAd.v = parcel.readString();
                return sAAd;
            case 18:
                // Enum values travel as their ordinal: an int of 0 returns the first
                // SACampaignType constant, and an index outside the constant range throws
                // ArrayIndexOutOfBoundsException; types 20 and 25 work the same way.
                return SACampaignType.values()[parcel.readInt()];
            case 19:
                // Defaults are set first, including true for e and f, and each one is then
                // overwritten by the reads that follow.
                SACreative sACreative = new SACreative(0);
                sACreative.a = 0;
                sACreative.b = null;
                sACreative.c = 0;
                sACreative.d = SACreativeFormat.invalid;
                sACreative.e = true;
                sACreative.f = true;
                sACreative.g = false;
                sACreative.h = null;
                sACreative.i = null;
                sACreative.j = null;
                sACreative.k = null;
                sACreative.l = null;
                sACreative.m = new ArrayList();
                sACreative.n = null;
                sACreative.o = new SAReferral();
                sACreative.p = new SADetails();
                // Read order: int a, string b, int c, the format parcelable, three flag bytes e to
                // g, five strings h to l, string list m, string n, then the referral and details
                // parcelables.
                sACreative.a = parcel.readInt();
                sACreative.b = parcel.readString();
                sACreative.c = parcel.readInt();
                // Nested parcelables are read with their own class's loader so the parcel can
                // resolve the class it stored for them.
                sACreative.d = (SACreativeFormat) parcel.readParcelable(SACreativeFormat.class.getClassLoader());
                sACreative.e = parcel.readByte() != 0;
                sACreative.f = parcel.readByte() != 0;
                sACreative.g = parcel.readByte() != 0;
                sACreative.h = parcel.readString();
                sACreative.i = parcel.readString();
                sACreative.j = parcel.readString();
                sACreative.k = parcel.readString();
                sACreative.l = parcel.readString();
                sACreative.m = parcel.createStringArrayList();
                sACreative.n = parcel.readString();
                sACreative.o = (SAReferral) parcel.readParcelable(SAReferral.class.getClassLoader());
                sACreative.p = (SADetails) parcel.readParcelable(SADetails.class.getClassLoader());
                return sACreative;
            case 20:
                return SACreativeFormat.values()[parcel.readInt()];
            case 21:
                SADetails sADetails = new SADetails(0);
                sADetails.a = 0;
                sADetails.b = 0;
                sADetails.c = null;
                sADetails.d = null;
                sADetails.e = 0;
                sADetails.f = 0;
                sADetails.g = 0;
                sADetails.h = null;
                sADetails.i = null;
                sADetails.j = null;
                sADetails.k = null;
                sADetails.l = null;
                sADetails.m = null;
                sADetails.n = null;
                sADetails.o = null;
                sADetails.p = null;
                sADetails.q = new SAMedia();
                // Read order: ints a and b, strings c and d, ints e to g, eight strings h to o,
                // then the media parcelable q; p is not read and stays null.
                sADetails.a = parcel.readInt();
                sADetails.b = parcel.readInt();
                sADetails.c = parcel.readString();
                sADetails.d = parcel.readString();
                sADetails.e = parcel.readInt();
                sADetails.f = parcel.readInt();
                sADetails.g = parcel.readInt();
                sADetails.h = parcel.readString();
                sADetails.i = parcel.readString();
                sADetails.j = parcel.readString();
                sADetails.k = parcel.readString();
                sADetails.l = parcel.readString();
                sADetails.m = parcel.readString();
                sADetails.n = parcel.readString();
                sADetails.o = parcel.readString();
                sADetails.q = (SAMedia) parcel.readParcelable(SAMedia.class.getClassLoader());
                return sADetails;
            case 22:
                SAMedia sAMedia = new SAMedia(0);
                sAMedia.a = null;
                sAMedia.b = null;
                sAMedia.c = null;
                sAMedia.d = null;
                sAMedia.e = false;
                sAMedia.f = new SAVASTAd();
                // Four strings a to d, one flag byte e and then the nested SAVASTAd parcelable, in
                // that order.
                sAMedia.a = parcel.readString();
                sAMedia.b = parcel.readString();
                sAMedia.c = parcel.readString();
                sAMedia.d = parcel.readString();
                sAMedia.e = parcel.readByte() != 0;
                sAMedia.f = (SAVASTAd) parcel.readParcelable(SAVASTAd.class.getClassLoader());
                return sAMedia;
            case 23:
                SAResponse sAResponse = new SAResponse();
                sAResponse.a = 0;
                sAResponse.b = 0;
                sAResponse.c = SACreativeFormat.invalid;
                sAResponse.d = new ArrayList();
                // b is read before a, so the writer must put b's int first; swapping these two
                // lines would exchange the values.
                sAResponse.b = parcel.readInt();
                sAResponse.a = parcel.readInt();
                // The SAAd list comes before the format parcelable and is rebuilt element by
                // element through SAAd.CREATOR.
                sAResponse.d = parcel.createTypedArrayList(SAAd.CREATOR);
                sAResponse.c = (SACreativeFormat) parcel.readParcelable(SACreativeFormat.class.getClassLoader());
                return sAResponse;
            case 24:
                SAVASTAd sAVASTAd = new SAVASTAd(0);
                sAVASTAd.a = null;
                sAVASTAd.b = SAVASTAdType.Invalid;
                sAVASTAd.c = null;
                sAVASTAd.d = new ArrayList();
                sAVASTAd.e = new ArrayList();
                // Read order: string a, the ad type parcelable, string c, then the media list and
                // the event list, each rebuilt with its element type's CREATOR.
                sAVASTAd.a = parcel.readString();
                sAVASTAd.b = (SAVASTAdType) parcel.readParcelable(SAVASTAdType.class.getClassLoader());
                sAVASTAd.c = parcel.readString();
                sAVASTAd.d = parcel.createTypedArrayList(SAVASTMedia.CREATOR);
                sAVASTAd.e = parcel.createTypedArrayList(SAVASTEvent.CREATOR);
                return sAVASTAd;
            case 25:
                return SAVASTAdType.values()[parcel.readInt()];
            case 26:
                SAVASTEvent sAVASTEvent = new SAVASTEvent(0);
                sAVASTEvent.a = null;
                sAVASTEvent.b = null;
                // Two strings, read in field order a then b.
                sAVASTEvent.a = parcel.readString();
                sAVASTEvent.b = parcel.readString();
                return sAVASTEvent;
            case 27:
                SAVASTMedia sAVASTMedia = new SAVASTMedia();
                sAVASTMedia.a = null;
                sAVASTMedia.b = null;
                sAVASTMedia.c = 0;
                sAVASTMedia.d = 0;
                sAVASTMedia.e = 0;
                // Two strings a and b followed by three ints c to e, matching the field order.
                sAVASTMedia.a = parcel.readString();
                sAVASTMedia.b = parcel.readString();
                sAVASTMedia.c = parcel.readInt();
                sAVASTMedia.d = parcel.readInt();
                sAVASTMedia.e = parcel.readInt();
                return sAVASTMedia;
            case 28:
                String qualityJson = parcel.readString();
                // The QualityLevel from an empty builder is the fallback returned only when
                // parsing throws a JSONException.
                QualityLevelBuilder qualityLevelBuilder = new QualityLevelBuilder();
                QualityLevel qualityLevel = new QualityLevel(qualityLevelBuilder);
                // A null string returns null before any parsing is tried.
                if (qualityJson == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(qualityJson);

                    // optString without a default yields an empty string for a missing label, and
                    // each int defaults to -1; for example {"bitrate":800000,"width":1280} gives
                    // height, index and playlistPosition of -1 and label "".
                    String label = json.optString("label");

                    int bitrate = json.optInt("bitrate", -1);

                    int width = json.optInt("width", -1);

                    int height = json.optInt("height", -1);

                    int index = json.optInt("index", -1);

                    int playlistPosition = json.optInt("playlistPosition", -1);

                    // A second builder holds the parsed values, so the fallback built above is
                    // left as it is.
                    QualityLevelBuilder parsedBuilder = new QualityLevelBuilder();
                    parsedBuilder.bitrate = bitrate;
                    parsedBuilder.height = height;
                    parsedBuilder.width = width;
                    parsedBuilder.index = index;
                    parsedBuilder.playlistPosition = playlistPosition;
                    parsedBuilder.label = label;
                    return new QualityLevel(parsedBuilder);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return qualityLevel;
                }
            // Any type value outside 0 to 28, including negative ones, lands here and reads a
            // MediaBrowserCompat$MediaItem from the parcel.
            default:
                return new MediaBrowserCompat$MediaItem(parcel);
        }
    }

    /**
     * Maps each type value to a new array of the class that the same branch of createFromParcel
     * handles, with all size slots null; a type added or renumbered in one switch must be changed
     * in the other too.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new com.jwplayer.api.a.a.a.b_2[size];
            case 1:
                return new com.jwplayer.api.a.a.a.c_2[size];
            case 2:
                return new com.jwplayer.api.a.a.a.d_2[size];
            case 3:
                return new com.jwplayer.api.a.a.a.e_2[size];
            case 4:
                return new PrewarmRequest[size];
            case 5:
                return new ParcelImpl[size];
            case 6:
                return new VastAd[size];
            case 7:
                return new zzb[size];
            case 8:
                return new DrmInitData[size];
            case 9:
                return new WrappedParcelable[size];
            case 10:
                return new DrmConfig[size];
            case 11:
                return new PlayerConfig[size];
            case 12:
                return new RelatedConfig[size];
            case 13:
                return new AdRules[size];
            case 14:
                return new VastAdvertisingConfig[size];
            case 15:
                return new VmapAdvertisingConfig[size];
            case 16:
                return new SAReferral[size];
            case 17:
                return new SAAd[size];
            case 18:
                return new SACampaignType[size];
            case 19:
                return new SACreative[size];
            case 20:
                return new SACreativeFormat[size];
            case 21:
                return new SADetails[size];
            case 22:
                return new SAMedia[size];
            case 23:
                return new SAResponse[size];
            case 24:
                return new SAVASTAd[size];
            case 25:
                return new SAVASTAdType[size];
            case 26:
                return new SAVASTEvent[size];
            case 27:
                return new SAVASTMedia[size];
            case 28:
                return new QualityLevel[size];
            // Matches the default branch of createFromParcel, so unknown type values also get
            // MediaItem arrays.
            default:
                return new MediaBrowserCompat$MediaItem[size];
        }
    }
}
