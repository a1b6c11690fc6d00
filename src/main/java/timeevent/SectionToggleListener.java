package timeevent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * Click on a section header: opens the section's grid when it is closed and closes it when it is
 * open; the arrow points up while the section is open.
 */
public final class SectionToggleListener implements View.OnClickListener {

    public final TimeEventConfigActivity activity;
    public final LinearLayout grid;
    public final ImageView toggle;

    public SectionToggleListener(TimeEventConfigActivity activity, LinearLayout grid, ImageView toggle) {
        this.activity = activity;
        this.grid = grid;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        boolean open = grid.getVisibility() != View.VISIBLE;
        grid.setVisibility(open ? View.VISIBLE : View.GONE);
        toggle.setRotation(open ? 180f : 0f);
    }
}
