package pl.solnolix.px272.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Grid cell that spans span columns and stays one column high: its height is its width divided by
 * the span, so a single cell is square.
 */
public class SquareRelativeLayout extends RelativeLayout {
    private int span = 1;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(widthMeasureSpec) / Math.max(span, 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
