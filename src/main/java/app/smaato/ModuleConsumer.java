/*
 * Adapts one Consumer type to many SDK actions. Each instance pairs a fixed target with an integer
 * kind, and accept casts both the target and its argument to the types that kind expects before
 * acting. Most kinds forward to a static helper on an SDK class. The rest call builder setters or
 * wire video player views, presenters and events directly. Kind 20 builds a kind-21 consumer for
 * its view, so those two cases work as a pair.
 */
package app.smaato;

import richmedia.RenderContext;

import app.analytics5.PresenterHolder;
import app.analytics5.EventPayload;
import app.analytics5.VideoEvent;
import app.analytics5.VideoStartListener;

import scheduling.SchedulerHolder;

import nativead.NativeAdHolder;

import android.view.MotionEvent;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.a_2;
import com.smaato.sdk.video.vast.vastplayer.d_2;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.lang.ref.WeakReference;

// Shared consumer; the kind selects which action runs on the target.
public final class ModuleConsumer implements Consumer {

    /**
     * This chooses the branch in accept. Values 0 to 28 have explicit cases; any other value falls
     * to the default, which treats the target as a DiRegistry.
     */
    public final int kind;

    public final Object target;

    /**
     * The target comes first and the kind second; kind 20 uses this order when it builds its
     * kind-21 consumer.
     */
    public ModuleConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Casts happen here per kind, so a mismatched target or argument surfaces as
        // ClassCastException only when accept runs.
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 3 and 25 pass the held module interface and the incoming DiRegistry
                // to a static helper on that interface.
                InterstitialModuleInterface.b((InterstitialModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 1:
                NativeModuleInterface.b((NativeModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 2:
                NativeAdRenderer nativeAdRenderer = (NativeAdRenderer) obj;
                ((NativeAdHolder) this.target).nativeAd.nativeAdRendererRef.clear();
                // The native ad's renderer reference is cleared first, and only then is the
                // renderer's view destroyed.
                nativeAdRenderer.onDestroyView();
                return;
            case 3:
                RewardedAdsModuleInterface.c((RewardedAdsModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 4:
                Runnable runnable = (Runnable) obj;
                SchedulerHolder schedulerHolder = (SchedulerHolder) this.target;
                // Calling getClass() throws NullPointerException on a null holder, so a missing
                // holder fails before the runnable runs.
                schedulerHolder.getClass();
                runnable.run();
                ((RepeatableActionScheduler) schedulerHolder.scheduler).schedule();
                return;
            case 5:
                // Kinds 5 to 11 hand one MRAID data value and the callback to the matching static
                // MraidInteractor helper.
                MraidInteractor.b((MraidAppOrientation) this.target, (MraidInteractor.Callback) obj);
                return;
            case 6:
                MraidInteractor.x((PlacementType) this.target, (MraidInteractor.Callback) obj);
                return;
            case 7:
                MraidInteractor.u((MraidAudioVolumeLevel) this.target, (MraidInteractor.Callback) obj);
                return;
            case 8:
                MraidInteractor.q((MraidExposureProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 9:
                MraidInteractor.j((MraidOrientationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 10:
                MraidInteractor.n((MraidLocationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 11:
                MraidInteractor.y((MraidStateMachineFactory.State) this.target, (MraidInteractor.Callback) obj);
                return;
            case 12:
                // Here the argument is itself a Consumer, passed along with the held Whatever.
                MraidPresenterImpl.g((Whatever) this.target, (Consumer) obj);
                return;
            case 13:
                ((RenderContext) this.target).presenter.orientationManager.restoreOriginalOrientation(((RichMediaAdContentView) obj).getContext());
                return;
            case 14:
                ((CompanionAds.Builder) this.target).setRequired((CompanionAds.Required) obj);
                return;
            case 15:
                ((Extension.Builder) this.target).setType((String) obj);
                return;
            case 16:
                ((IconClicks.Builder) this.target).setIconClickThrough((String) obj);
                return;
            case 17:
                ((VastTree.Builder) this.target).setVersion((String) obj);
                return;
            case 18:
                ((ViewableImpression.Builder) this.target).setId((String) obj);
                return;
            case 19:
                VastVideoPlayerPresenter.c((VastVideoPlayerPresenter) this.target, (VastVideoAdPlayerView) obj);
                return;
            case 20:
                VideoPlayerView videoPlayerView = (VideoPlayerView) obj;
                d_2 presenter = (d_2) this.target;
                // Calling getClass() throws NullPointerException on a null presenter before any
                // field is written.
                presenter.getClass();
                // The presenter keeps only a weak reference to the view, so this link does not
                // keep the view alive.
                presenter.g = new WeakReference<>(videoPlayerView);
                videoPlayerView.setVideoPlayerPresenter(presenter);
                // The mute icon follows an exact zero volume: 0.0f passes true, while 0.01f passes
                // false.
                videoPlayerView.changeMuteIcon(presenter.a.getCurrentVolume() == 0.0f);
                // A kind-21 consumer bound to this view goes to Objects.onNotNull with
                // presenter.i. Kind 21 casts its argument to VideoSettings, so presenter.i is used
                // as one.
                ModuleConsumer moduleConsumer = new ModuleConsumer(videoPlayerView, 21);
                Objects.onNotNull(presenter.i, moduleConsumer);
                return;
            case 21:
                ((VideoPlayerView) this.target).setSkipButtonSize(((VideoSettings) obj).closeButtonSize);
                return;
            case 22:
                ((SkipButtonVisibilityManager) this.target).onVideoComplete((VideoPlayerView) obj);
                return;
            case 23:
                VideoStartListener videoStartListener = (VideoStartListener) obj;
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // Duration and volume are read once, so every event below carries the same pair.
                long duration = videoPlayer.getDuration();
                float currentVolume = videoPlayer.getCurrentVolume();
                VastVideoPlayerPresenter vastPresenter = ((PresenterHolder) videoStartListener).presenter;
                vastPresenter.logger.info(LogDomain.VAST, "VAST video has started");
                a_2 videoPlayerModel = vastPresenter.videoPlayerModel;
                // The long duration is widened to float. Values up to 16,777,216 stay exact, so
                // 15000 becomes 15000.0f; larger values may round.
                float durationValue = duration;
                // The listener comes from videoPlayerModel.c. A VideoEvent built from 0, the
                // duration and the volume is offered to it through Objects.onNotNull.
                Objects.onNotNull((VastVideoPlayer.EventListener) videoPlayerModel.c.get(), new VideoEvent(0, durationValue, currentVolume));
                EventPayload eventPayload = new EventPayload(videoPlayerModel, durationValue, currentVolume);
                // Next, an EventPayload with the same duration and volume goes to
                // videoPlayerModel.l.
                Objects.onNotNull(videoPlayerModel.l, eventPayload);
                VastEvent event = VastEvent.CREATIVE_VIEW;
                PlayerState state = videoPlayerModel.a();
                // Last, CREATIVE_VIEW is fired on videoPlayerModel.a with the player state
                // returned by videoPlayerModel.a().
                videoPlayerModel.a.triggerEventByName(event, state);
                return;
            case 24:
                d_2 videoPresenter = (d_2) obj;
                // The roles are reversed here: the held object is the MotionEvent and the argument
                // is the presenter.
                MotionEvent motionEvent = (MotionEvent) this.target;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The touch point's x and y, together with 1, form the VideoEvent offered to
                // presenter.e.
                Objects.onNotNull(videoPresenter.e, new VideoEvent(1, x, y));
                return;
            case 25:
                BannerModuleInterface.b((BannerModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 26:
                // The held element view and the consumed presenter go to VastElementView's static
                // helper.
                VastElementView.d((VastElementView) this.target, (VastElementPresenter) obj);
                return;
            case 27:
                ((AnimationHelper) this.target).showWithAnim((VastElementView) obj);
                return;
            case 28:
                // The held view model and the consumed String go to SmaatoSdkViewModel's static
                // helper.
                SmaatoSdkViewModel.b((SmaatoSdkViewModel) this.target, (String) obj);
                return;
            default:
                // The default also takes any unlisted kind, so a wrong kind lands here and fails
                // on the DiRegistry cast unless the target is one.
                DiOMLayer.a((DiRegistry) this.target, (ViewabilityPlugin) obj);
                return;
        }
    }
}
