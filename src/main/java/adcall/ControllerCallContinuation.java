package adcall;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ads.load.AdCallKey;

import ads.model.BannerSize;

import kotlin.coroutines.Continuation;

import com.elvelin.mediation.config.adcall.AdCallConfig$AdAdapterCallConfig;

/**
 * Keeps the locals of BridgeLoader.callAdapter across a suspension, among them the BannerSize
 * result, the adapter config and the call key, so the call can pick up where it stopped.
 */
public final class ControllerCallContinuation extends ContinuationImpl {
    public BridgeLoader controller;
    public BannerSize result;
    public AdCallConfig$AdAdapterCallConfig adapterConfig;
    public AdCallKey adCallKey;
    public Object pendingResult;
    public int label;
    /**
     * This is the loader whose callAdapter is resumed, and only the constructor sets it, unlike
     * the mutable controller field.
     */
    public final BridgeLoader loader;

    public ControllerCallContinuation(BridgeLoader controller, Continuation continuation) {
        super(continuation);
        this.loader = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // Sets only the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        // Resumes callAdapter with null arguments and relies on the values saved in this object.
        return this.loader.callAdapter(null, null, null, this);
    }
}
