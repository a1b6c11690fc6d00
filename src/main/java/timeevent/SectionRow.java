package timeevent;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One section of the time event screen: its grid of choices, the open/close arrow, the summary
 * text in the header and the config that builds that summary.
 */
public final class SectionRow {
    public LinearLayout container;
    public ImageView toggle;
    public TextView label;
    public SectionConfig config;
}
