/*
 * Builds a new VideoGalleryRepository on every get() from seven injected sources: four
 * ServiceProviders, a service client, a media-API provider and a VideoConfigProvider. Each is
 * resolved once per call, in the order the repository constructor takes them, and cast to the type
 * it expects. A source yielding another type makes get() throw ClassCastException.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineDispatcher;

import app.videogallery.di.JwMediaApiProvider;
import app.videogallery.di.ServiceClient;

import app.ads.overlay.BillingGate;
import app.ads.overlay.VideoConfigProvider;

import app.loading.ServiceProvider;

import config2.ComplianceChecker;

import app.params.CommonQueryParamsProvider;

import cache.ConnectionInfo;

import jw.playlist.JwMediaApi;

import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;

import dagger.internal.Factory;

public final class VideoGalleryProvider implements Factory {
    /**
     * The fields keep the sources rather than resolved values, so each get() asks all seven again.
     */
    public final ServiceProvider connectionInfoProvider;
    public final ServiceClient outfit7ServiceClient;
    public final JwMediaApiProvider jwMediaApiProvider;
    public final ServiceProvider commonQueryParamsProvider;
    public final ServiceProvider complianceProvider;
    public final ServiceProvider dispatcherProvider;
    public final VideoConfigProvider playerAdsProvider;

    public VideoGalleryProvider(ServiceProvider connectionInfoProvider, ServiceClient outfit7ServiceClient, JwMediaApiProvider jwMediaApiProvider, ServiceProvider commonQueryParamsProvider, ServiceProvider complianceProvider, ServiceProvider dispatcherProvider, VideoConfigProvider playerAdsProvider) {
        this.connectionInfoProvider = connectionInfoProvider;
        this.outfit7ServiceClient = outfit7ServiceClient;
        this.jwMediaApiProvider = jwMediaApiProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.playerAdsProvider = playerAdsProvider;
    }

    @Override
    public Object get() {
        ConnectionInfo connectionInfo = (ConnectionInfo) this.connectionInfoProvider.get();
        Outfit7Service service = (Outfit7Service) this.outfit7ServiceClient.get();
        JwMediaApi jwMediaApi = (JwMediaApi) this.jwMediaApiProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = (CommonQueryParamsProvider) this.commonQueryParamsProvider.get();
        ComplianceChecker compliance = (ComplianceChecker) this.complianceProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        // The VideoConfigProvider result is cast to BillingGate, the type of the repository's last
        // constructor argument.
        BillingGate playerAds = (BillingGate) this.playerAdsProvider.get();
        return new VideoGalleryRepository(connectionInfo, service, jwMediaApi, commonQueryParamsProvider, compliance, dispatcher, playerAds);
    }
}
