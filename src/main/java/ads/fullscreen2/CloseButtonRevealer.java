/*
 * Coroutine body that reveals a fullscreen ad's close button. It marks closeButtonShown in the
 * activity params, then, if the activity has a close button view, brings it to the front, makes it
 * visible and installs a CloseButtonClickListener holding the controller provider. create copies
 * the lambda onto a new continuation, and invoke runs the body straight through.
 */
package ads.fullscreen2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.ResultKt;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CloseButtonRevealer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FullscreenRendererActivity activity;
    public final Function0 controllerProvider;

    public CloseButtonRevealer(FullscreenRendererActivity fullscreenRendererActivity, Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.activity = fullscreenRendererActivity;
        this.controllerProvider = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CloseButtonRevealer(this.activity, this.controllerProvider, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CloseButtonRevealer revealer = (CloseButtonRevealer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend has no suspension point, so it always completes here and invoke returns
        // Unit.
        revealer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        FullscreenRendererActivity activity = this.activity;

        // The flag is set before the null check, so the params report the button as shown even
        // when no view exists.
        activity.getParams().closeButtonShown = true;

        AppCompatImageView closeButton = activity.getCloseButton();
        if (closeButton == null) {
            return Unit.INSTANCE;
        }

        closeButton.bringToFront();
        // Calling bringToFront first moves the button above its siblings in the
        // parent before it appears.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CloseButtonClickListener(this.controllerProvider, activity, closeButton));
        return Unit.INSTANCE;
    }
}
