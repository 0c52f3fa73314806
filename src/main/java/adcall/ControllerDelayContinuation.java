package adcall;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ads.load.AdLoadParameters;

import ads.model.BannerSize;

import admodel.AdapterApiCallbackSession;

/**
 * Keeps the locals of BridgeLoader.loadAd across a suspension: the load parameters, the banner
 * size, the callback session and the startedAt long.
 */
public final class ControllerDelayContinuation extends ContinuationImpl {
    public int label;
    public BridgeLoader controller;
    public AdLoadParameters parameters;
    public BannerSize event;
    public AdapterApiCallbackSession adapterApiCallbackSession;
    public long startedAt;
    public Object pendingResult;
    public final BridgeLoader loader;

    public ControllerDelayContinuation(BridgeLoader controller, ContinuationImpl continuation) {
        super(continuation);
        this.loader = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // Sets only the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        // Resumes loadAd with null arguments and this object, whose fields hold the saved values.
        return this.loader.loadAd(null, null, null, this);
    }
}
