package lib.photo.editor.core.common.listener;

import android.view.MotionEvent;
import android.view.View;

import app.sticker.menu.MenuHandler;

/**
 * One finger moves the touched view, two fingers also scale and rotate it (each gesture only if
 * enabled). A linked view, if given, gets the same moves, so a photo and its backdrop stay
 * aligned.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10.0f;

    private final boolean rotateEnabled;
    private final boolean translateEnabled;
    private final boolean scaleEnabled;
    private final View linkedView;
    private float prevX, prevY, prevSpan, prevAngle;

    public ImageTouchListener(boolean rotateEnabled, boolean translateEnabled, boolean scaleEnabled, View linkedView) {
        this.rotateEnabled = rotateEnabled;
        this.translateEnabled = translateEnabled;
        this.scaleEnabled = scaleEnabled;
        this.linkedView = linkedView;
    }

    /**
     * For callers with no view to move along; the marker listener has no callbacks to call.
     */
    public ImageTouchListener(boolean rotateEnabled, boolean translateEnabled, boolean scaleEnabled, MenuHandler.OnMenuItemClickListener listener) {
        // The listener is dropped; no view is linked.
        this(rotateEnabled, translateEnabled, scaleEnabled, (View) null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pointer positions are taken in the parent's frame, which the view's own moves leave
        // unchanged.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        int action = event.getActionMasked();
        // A finger going up is left out, so the remaining fingers carry on without a jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < parentEvent.getPointerCount(); i++) {
            if (i == skip) continue;
            x += parentEvent.getX(i);
            y += parentEvent.getY(i);
            count++;
        }
        // count is at least 1, since POINTER_UP only comes while two or more fingers are down.
        x /= count;
        y /= count;
        float span = 0, angle = 0;
        if (count >= 2) {
            // a and b are the first two pointers not being lifted. When skip is 0 they are 1 and
            // 2, when skip is 1 they are 0 and 2, otherwise 0 and 1.
            int a = skip == 0 ? 1 : 0;
            int b = skip == 0 || skip == 1 ? 2 : 1;
            if (b < parentEvent.getPointerCount()) {
                float dx = parentEvent.getX(b) - parentEvent.getX(a);
                float dy = parentEvent.getY(b) - parentEvent.getY(a);
                span = (float) Math.hypot(dx, dy);
                angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            }
        }
        // The copy from obtain is returned to the pool, since only the sums above are kept.
        parentEvent.recycle();

        if (action == MotionEvent.ACTION_MOVE) {
            // Scale and rotation apply only when this event and the last one both had two fingers.
            // A finger landing or lifting sets a new span without a jump. For example, a span
            // going from 100 to 150 gives a scale of 1.5.
            float scale = scaleEnabled && span > 0 && prevSpan > 0 ? span / prevSpan : 1f;
            float rotation = rotateEnabled && span > 0 && prevSpan > 0 ? angle - prevAngle : 0f;
            // atan2 wraps at 180 degrees; a turn across it is the short way round.
            if (rotation > 180) rotation -= 360;
            else if (rotation < -180) rotation += 360;
            float dx = translateEnabled ? x - prevX : 0f;
            float dy = translateEnabled ? y - prevY : 0f;
            move(view, dx, dy, scale, rotation);
            // The linked view gets the same deltas, not the same values, so any offset between the
            // two views stays.
            if (linkedView != null) move(linkedView, dx, dy, scale, rotation);
        }
        // These are also stored on DOWN and POINTER_UP, so the next MOVE measures from the current
        // fingers.
        prevX = x;
        prevY = y;
        prevSpan = span;
        prevAngle = angle;
        return true;
    }

    private static void move(View view, float dx, float dy, float scale, float rotation) {
        view.setTranslationX(view.getTranslationX() + dx);
        view.setTranslationY(view.getTranslationY() + dy);
        // The view's scale is kept within 0.5 to 10. Y copies X, so scaling stays uniform.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * scale));
        view.setScaleX(newScale);
        view.setScaleY(newScale);
        view.setRotation(view.getRotation() + rotation);
    }
}
