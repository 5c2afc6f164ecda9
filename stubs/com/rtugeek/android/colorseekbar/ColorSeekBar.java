// Stand-in for ColorSeekBar 1.x (com.rtugeek.android.colorseekbar), which no registry here serves: a working
// horizontal bar over the library's default colours; positions 0..100 run along it, and dragging reports the
// position and the colour under it to the listener (setting the position from code reports nothing).
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int MAX_POSITION = 100;
    private static final int[] COLOR_SEEDS = {0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
            0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int position;
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // Only the View attributes reach super; this stub reads none of the library's own layout
        // attributes such as colorSeeds and maxPosition, unlike the library, which applies them,
        // so here the bar always uses these eleven colours over positions 0..100.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbBorderPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColorBarPosition(int value) {
        position = Math.max(0, Math.min(MAX_POSITION, value));
        invalidate();
    }

    public float getColorBarValue() {
        return position;
    }

    /** The colour at the current position, blended between the two nearest colours of the bar. */
    private int getColor() {
        float at = (float) position / MAX_POSITION * (COLOR_SEEDS.length - 1);
        int i = Math.min((int) at, COLOR_SEEDS.length - 2);
        float f = at - i;
        int a = COLOR_SEEDS[i];
        int b = COLOR_SEEDS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(barStart(), 0, barEnd(), 0, COLOR_SEEDS, null, Shader.TileMode.CLAMP));
    }

    private float barStart() {
        return getPaddingLeft() + 12 * density;
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = barStart() + (barEnd() - barStart()) * position / MAX_POSITION;
        canvas.drawRect(barStart(), y - 3 * density, barEnd(), y + 3 * density, barPaint);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, y, 9 * density, thumbPaint);
        canvas.drawCircle(x, y, 9 * density, thumbBorderPaint);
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
                // fall through: the touch point picks the colour too
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - barStart()) / Math.max(1, barEnd() - barStart());
                setColorBarPosition(Math.round(fraction * MAX_POSITION));
                if (listener != null) {
                    // The alpha position is always 0 in this stub, which draws no alpha bar; the
                    // library can show one (showAlphaBar) and then reports its thumb's position
                    // here.
                    listener.onColorChangeListener(position, 0, getColor());
                }
                return true;
            default:
                return true;
        }
    }
}
