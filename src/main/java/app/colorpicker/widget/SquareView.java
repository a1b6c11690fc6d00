/*
 * Base for views measured as squares of at least 200dp. An axis whose mode is unspecified takes
 * the other axis's size; otherwise the smaller size is used. The result is then raised to minSize,
 * even beyond the size offered.
 */
package app.colorpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public abstract class SquareView extends View {
    public final int minSize;
    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minSize = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int size;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = widthSize;
        } else {
            size = Math.min(widthSize, heightSize);  // Square
        }

        // At density 2, minSize is 400px, so offered sizes of 150px and 300px give 150, which is
        // raised to a 400x400 view.
        size = Math.max(size, minSize);
        setMeasuredDimension(size, size);
    }
}
