/*
 * Turns one-finger drags on a GL surface into pitch and yaw rotations on an OrbitRenderer, and
 * forwards single taps to the renderer's click target. Touch events enter through onTouch and go
 * to a GestureDetector, which calls onDown, onScroll and onSingleTapUp back on this same object.
 * onDown records the start point in lastTouch. Each onScroll turns the movement since lastTouch
 * into a change of the accumulated offset, rotated by the current yaw, and rebuilds the renderer's
 * two rotation matrices. updateYaw can change yaw from elsewhere at any time.
 */
package app.orbit;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ads.dispatch.ClickableTarget;
import app.ads.dispatch.TapListener;

import app.viewer.ClickableNode;
import app.viewer.TouchCallback;

public final class RotateTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, OrbitListener, TapListener, TouchCallback {
    public final GLSurfaceView.Renderer renderer;
    public final GestureDetector detector;
    public final float scale;
    /**
     * Starts at about pi radians. It is volatile so that updateYaw writes from another thread
     * reach onScroll.
     */
    public volatile float yaw = 1.57079637f * 2;
    /**
     * Last pointer position in view pixels; each scroll measures its delta from here, not from
     * where the gesture started.
     */
    public final PointF lastTouch = new PointF();
    /**
     * Accumulated drag in degrees: x drives the yaw matrix and y becomes the pitch, which is kept
     * within -45..45.
     */
    public final PointF offset = new PointF();
    /**
     * Set to 0, 1 or 2 by the constructor used; only onSingleTapUp acts differently per mode.
     */
    public final int mode;

    /**
     * Mode 0 variant. A scale of 25 means 25 pixels of drag make one degree of offset before the
     * yaw rotation is applied.
     */
    public RotateTouchListener(Context context, OrbitRenderer renderer) {
        mode = 0;
        this.renderer = renderer;
        this.scale = 25f;
        this.detector = new GestureDetector(context, this);
    }

    /**
     * Every mode stores the negated normalAngle; poseMatrix is not read.
     */
    @Override
    public void updateYaw(float[] poseMatrix, float normalAngle) {
        if (mode == 0)
            yaw = -normalAngle;
        else if (mode == 1)
            yaw = -normalAngle;
        else {
            this.yaw = -normalAngle;
        }
    }

    /**
     * Returning true makes the detector report the down as consumed, so onTouch returns true and
     * the view keeps receiving the move events that produce onScroll.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (mode == 0) {
            lastTouch.set(motionEvent.getX(), motionEvent.getY());
            return true;
        } else if (mode == 1) {
            lastTouch.set(motionEvent.getX(), motionEvent.getY());
            return true;
        } else {
            lastTouch.set(motionEvent.getX(), motionEvent.getY());
            return true;
        }
    }

    /**
     * distanceX and distanceY are not used; the delta is taken from lastTouch instead, so it
     * always spans exactly one callback.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mode == 0) {
            // Worked case: with yaw near pi, cos is -1 and sin is near 0. A 50-pixel drag to the
            // right gives dx 2, so offset.x grows by 2, offset.y barely moves, and the yaw matrix
            // turns -2 degrees about Y.
            final float dx = (e2.getX() - lastTouch.x) / scale;
            final float dy = (e2.getY() - lastTouch.y) / scale;
            lastTouch.set(e2.getX(), e2.getY());
            final double angle = this.yaw;
            // In this branch the local yaw holds the cosine and cosine holds the sine of the field
            // yaw, the same values the other branches call cosYaw and sinYaw.
            final float yaw = (float) Math.cos(angle);
            final float cosine = (float) Math.sin(angle);
            offset.x -= dx * yaw - dy * cosine;
            offset.y += dx * cosine + dy * yaw;
            // Example: offset.y of 44 plus 3 becomes 45, so the pitch never passes 45 degrees
            // either way; offset.x has no limit.
            offset.y = Math.max(-45, Math.min(45, offset.y));
            // The cast succeeds because every constructor takes an OrbitRenderer.
            final OrbitRenderer orbitRenderer = (OrbitRenderer) renderer;
            // The pitch and both matrices are written while holding the renderer's monitor, so
            // code that locks the same object sees them updated together.
            synchronized (orbitRenderer) {
                // Stores offset.y as the renderer's pitch and rotates by its negation about the
                // axis (cos tilt, sin tilt, 0) in the XY plane; setRotateM takes degrees.
                final float pitch = -(orbitRenderer.pitch = offset.y);
                final float axisX = (float) Math.cos(orbitRenderer.tilt);
                final float axisY = (float) Math.sin(orbitRenderer.tilt);
                Matrix.setRotateM(orbitRenderer.pitchMatrix, 0, pitch, axisX, axisY, 0f);
                Matrix.setRotateM(orbitRenderer.yawMatrix, 0, -offset.x, 0f, 1f, 0f);
            }
            return true;
        } else if (mode == 1) {
            // Same steps as mode 0, with clearer local names.
            final float dx = (e2.getX() - lastTouch.x) / scale;
            final float dy = (e2.getY() - lastTouch.y) / scale;
            lastTouch.set(e2.getX(), e2.getY());
            final double angle = yaw;
            final float cosYaw = (float) Math.cos(angle);
            final float sinYaw = (float) Math.sin(angle);
            offset.x -= dx * cosYaw - dy * sinYaw;
            offset.y += dx * sinYaw + dy * cosYaw;
            offset.y = Math.max(-45, Math.min(45, offset.y));
            final OrbitRenderer orbitRenderer = (OrbitRenderer) renderer;
            synchronized (orbitRenderer) {
                final float pitch = -(orbitRenderer.pitch = offset.y);
                final float axisX = (float) Math.cos(orbitRenderer.tilt);
                final float axisY = (float) Math.sin(orbitRenderer.tilt);
                Matrix.setRotateM(orbitRenderer.pitchMatrix, 0, pitch, axisX, axisY, 0f);
                Matrix.setRotateM(orbitRenderer.yawMatrix, 0, -offset.x, 0f, 1f, 0f);
            }
            return true;
        } else {
            // Same steps again for mode 2.
            final float dx = (e2.getX() - lastTouch.x) / scale;
            final float dy = (e2.getY() - lastTouch.y) / scale;
            lastTouch.set(e2.getX(), e2.getY());
            final double angle = yaw;
            final float cosYaw = (float) Math.cos(angle);
            final float sinYaw = (float) Math.sin(angle);
            offset.x -= dx * cosYaw - dy * sinYaw;
            offset.y += dx * sinYaw + dy * cosYaw;
            offset.y = Math.max(-45, Math.min(45, offset.y));
            final OrbitRenderer orbitRenderer = (OrbitRenderer) renderer;
            synchronized (orbitRenderer) {
                final float pitch = -(orbitRenderer.pitch = offset.y);
                final float axisX = (float) Math.cos(orbitRenderer.tilt);
                final float axisY = (float) Math.sin(orbitRenderer.tilt);
                Matrix.setRotateM(orbitRenderer.pitchMatrix, 0, pitch, axisX, axisY, 0f);
                Matrix.setRotateM(orbitRenderer.yawMatrix, 0, -offset.x, 0f, 1f, 0f);
            }
            return true;
        }
    }

    /**
     * The click target is cast to a different type per mode, so a target of the wrong type for the
     * mode throws ClassCastException.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (mode == 0) {
            return ((ClickableView) ((OrbitRenderer) renderer).clickTarget).performClick();
        } else if (mode == 1) {
            return ((ClickableTarget) ((OrbitRenderer) renderer).clickTarget).performClick();
        } else {

            return ((ClickableNode) ((OrbitRenderer) renderer).clickTarget).performClick();
        }
    }

    /**
     * Every mode hands the event to the detector and returns its result.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mode == 0) {
            return detector.onTouchEvent(motionEvent);
        } else if (mode == 1) {
            return detector.onTouchEvent(motionEvent);
        } else {
            return detector.onTouchEvent(motionEvent);
        }
    }

    /**
     * The byte argument only selects this mode-1 overload; its value is not read.
     */
    public RotateTouchListener(Context context, OrbitRenderer renderer, byte ignored) {
        mode = 1;
        this.renderer = renderer;
        this.scale = 25f;
        this.detector = new GestureDetector(context, this);
    }

    /**
     * The char argument only selects this mode-2 overload; its value is not read.
     */
    public RotateTouchListener(Context context, OrbitRenderer renderer, char ignored) {
        mode = 2;
        this.renderer = renderer;
        this.scale = 25f;
        this.detector = new GestureDetector(context, this);
    }
}
