/*
 * Caps the height this RecyclerView measures at maxHeightPx, but only while the cap is zero or
 * more, so the initial -1 leaves measuring unchanged.
 */
package pl.solnolix.px272.custom_ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose height can be capped at a maximum number of pixels
 */
public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeightPx = -1;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeightPx(int maxHeightPx) {
        this.maxHeightPx = maxHeightPx;
        // Starts a new measure pass so the new cap takes effect right away.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeightPx >= 0) {
            int heightMode = MeasureSpec.getMode(heightSpec);
            int heightSize = MeasureSpec.getSize(heightSpec);

            // Example with a cap of 300: EXACTLY 500 or AT_MOST 500 becomes AT_MOST 300, EXACTLY
            // 200 is kept as it is, and UNSPECIFIED always becomes AT_MOST 300.
            if (heightMode == MeasureSpec.UNSPECIFIED || heightSize > maxHeightPx) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
