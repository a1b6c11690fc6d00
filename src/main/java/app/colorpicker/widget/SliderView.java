/*
 * Base for a one-dimensional color slider whose position runs from 0 to 1 along its longer side:
 * left to right when wider than tall, bottom to top otherwise. Subclasses supply the gradient
 * bitmap, the color at a position and the reaction to a user move. onSizeChanged records the size,
 * rebuilds the border and regenerates the bitmap. onDraw paints the fill, the bitmap, the border
 * and a 7dp thumb circle tinted with colorAt(position); touches move the thumb and notify the
 * subclass.
 */
package app.colorpicker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import utils.Utils;

public abstract class SliderView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint thumbPaint;
    public final Path thumbPath;
    public final Path borderPath;
    public final Rect bounds = new Rect();

    /**
     * Both are zero until the first onSizeChanged; while either is zero, updateBitmap does nothing
     * and bitmap stays null.
     */
    public int width;
    public int height;
    public Bitmap bitmap;

    public float position;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = Utils.createFillPaint(context);
        strokePaint = Utils.createStrokePaint(context);
        thumbPaint = Utils.createStrokePaint(context);
        thumbPath = new Path();
        thumbPath.addCircle(0, 0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics()), Path.Direction.CW);
        borderPath = new Path();
    }

    /**
     * Updates the thumb for a move made in code, without calling onPositionChanged or invalidate.
     */
    public void setPos(float position) {
        this.position = position;
        int color = colorAt(position);
        thumbPaint.setColor(color);
    }

    public abstract int colorAt(float position);
    public abstract Bitmap createBitmap(int width, int height);
    public abstract void onPositionChanged(float position);

    public final void updateBitmap() {
        if (width > 0 && height > 0) {
            bitmap = createBitmap(width, height);

            int color = colorAt(position);
            thumbPaint.setColor(color);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(borderPath, fillPaint);
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.drawPath(borderPath, strokePaint);

        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // Centers the thumb on the track: a 300x40 slider at 0.25 gives (75, 20), and a 40x200
        // slider at 0.25 gives (20, 150).
        if (width > height) {
            canvas.translate(position * width, height / 2);
        } else {
            canvas.translate(width / 2, (1 - position) * height);
        }

        canvas.drawPath(thumbPath, thumbPaint);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        this.width = width;
        this.height = height;
        bounds.set(0, 0, width, height);

        // The stroke is centered on the path, so insetting by half its width keeps it inside the
        // view; a 2px stroke gives a rectangle from 1 to width-1.
        float border = strokePaint.getStrokeWidth() / 2;
        borderPath.reset();
        borderPath.addRect(
                new RectF(border, border, width - border, height -  border),
                Path.Direction.CW);

        updateBitmap();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // On a 300x40 slider, x=330 gives 1.1, which is clamped to 1; on a 40x200 slider,
                // y=50 gives 0.75.
                position = Math.min(1, Math.max(0, width > height ? (x / width) : (1 - y / height)));
                thumbPaint.setColor(colorAt(position));
                onPositionChanged(position);
                invalidate();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
