// Stand-in for DiscreteSeekBar 1.x (org.adw.library:discrete-seekbar), which no registry here serves: a working
// horizontal seek bar of whole values from dsb_min to dsb_max (layout attributes, default 0 and 100; start value
// dsb_value) with the library's progress listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int min;
    private final int max;
    private int value;
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        min = intAttribute(attrs, "dsb_min", 0);
        max = Math.max(min + 1, intAttribute(attrs, "dsb_max", 100));
        value = Math.max(min, Math.min(max, intAttribute(attrs, "dsb_value", min)));
        // The track and progress colours are fixed in this stub; the library takes them from
        // dsb_trackColor and dsb_progressColor or from the theme.
        trackPaint.setColor(0xFF939393);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(0xFF009688);
        progressPaint.setStrokeWidth(4 * density);
    }

    /** Reads a layout attribute by its name, whatever namespace the compiled layout gives it. */
    private static int intAttribute(AttributeSet attrs, String name, int defaultValue) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeIntValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        setValue(progress, false);
    }

    private void setValue(int progress, boolean fromUser) {
        progress = Math.max(min, Math.min(max, progress));
        if (progress != value) {
            value = progress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = trackStart() + (trackEnd() - trackStart()) * (value - min) / (max - min);
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        canvas.drawLine(trackStart(), y, x, y, progressPaint);
        // Only the thumb grows while pressed; this stub draws no floating value indicator, which
        // the library shows above the thumb during a drag.
        canvas.drawCircle(x, y, (isPressed() ? 10 : 7) * density, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the value too
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - trackStart()) / Math.max(1, trackEnd() - trackStart());
                setValue(min + Math.round(fraction * (max - min)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }
}
