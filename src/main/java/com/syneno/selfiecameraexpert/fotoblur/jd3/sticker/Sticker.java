package com.syneno.selfiecameraexpert.fotoblur.jd3.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * An item of StickerView: its matrix places it on the view, flipped mirrors it horizontally,
 * alpha (0-255) and the colour bar position are kept for the sticker controls.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;
    private int alpha = 255;
    private int colorPosition;

    public abstract Drawable getDrawable();

    int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    /** The four corners on the view: left-top, right-top, left-bottom, right-bottom. */
    float[] getCorners() {
        // x,y pairs in drawable space; a 100x50 drawable gives (0,0), (100,0), (0,50), (100,50)
        // before mapping.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        // A matrix that cannot be inverted, such as a zero scale, cannot map the touch back, so it
        // counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        // Edges count as inside; the unflipped box is used, which a flip about the centre leaves
        // unchanged.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about the centre, so the sticker keeps the same box on screen.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
