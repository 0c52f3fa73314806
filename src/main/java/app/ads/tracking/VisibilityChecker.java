package app.ads.tracking;

import app.receiver.AdSize2;

import app.task.DeferredTask;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import screen.ScreenUtils;

public final class VisibilityChecker {

	// stores a handle to a scheduled runnable to check a view's visibility
	public Runnable checkerRunnable = null;

	// handler that mediates the execution of the checker runnables
	public Handler handler = null;

	public short maxChecks = 0;

	public short checkCount = 0;

	/**
	 * Returns true only when the view's rectangle in the window overlaps both its parent's and the
	 * display's. It returns false when the parent is not a View. If any lookup throws, that
	 * rectangle stays all zero.
	 */
	public static boolean isViewVisible(ViewGroup view) {

		// get view's parent
		ViewParent parent = view.getParent();
		// check that there is any parent at all
		if (parent instanceof View) {

			// if so, retrieve it
			View parentView = (View)parent;

			// view position and size in the window
			int viewX = 0;
			int viewY = 0;
			int[] viewPosition = {viewX, viewY};
			Rect viewRect = new Rect(0, 0, 0, 0);
			try {
				view.getLocationInWindow(viewPosition);
				viewX = viewPosition[0];
				viewY = viewPosition[1];
				viewRect = new Rect(viewX, viewY, viewX + view.getWidth(), viewY + view.getHeight());
			} catch (Exception ignored) {}

			// parent position and size in the window
			int parentX = 0;
			int parentY = 0;
			int[] parentPosition = {parentX, parentY};
			Rect parentRect = new Rect(0, 0, 0, 0);
			try {
				parentView.getLocationInWindow(parentPosition);
				parentX = parentPosition[0];
				parentY = parentPosition[1];
				parentRect = new Rect(parentX, parentY, parentX + parentView.getWidth(), parentY + parentView.getHeight());
			} catch (Exception ignored) {}

			// display size
			Activity activity = (Activity) view.getContext();
			Rect screenRect = new Rect(0, 0, 0, 0);
			try {
				AdSize2 displaySize = ScreenUtils.getDisplaySize(activity);
				screenRect = new Rect(0, 0, displaySize.width, displaySize.height);
			} catch (Exception ignored) {}

			// check the view against its parent and the display
			return ScreenUtils.overlaps(viewRect, parentRect) && ScreenUtils.overlaps(viewRect, screenRect);
		} else {
			// can't compute
			return false;
		}
	}

	/**
	 * The first call must run on a thread with a Looper, because new Handler() binds to it. The
	 * first check is posted after 1000 ms whatever delay is; delay is only passed to DeferredTask.
	 * Each call replaces checkerRunnable.
	 */
	public void scheduleVisibilityCheck(final ViewGroup view, final int delay, final VisibilityListener listener) {

		// if view is null not much to do
		if (view == null) { listener.onVisibilityChanged(false); return; }

		// check if handler is available
		if (handler == null) { handler = new Handler(); }

		// create new runnable
		checkerRunnable = new DeferredTask(this, delay, listener, view, 2); handler.postDelayed(checkerRunnable, 1000);
	}
}
