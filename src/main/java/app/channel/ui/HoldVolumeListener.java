/*
 * Handles long presses in two kinds of list. Modes 0 and 1 start auto-repeat of volume up and down
 * in a ChannelListAdapter. Any other mode toggles a row's check box in a DeviceAdapter. Owner and
 * holder are stored as general RecyclerView types and cast according to the mode.
 */
package app.channel.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;

public final class HoldVolumeListener implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter owner;
    public final int mode;

    public HoldVolumeListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder,
                              int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(mode) {
            case 0: {
                Timer timer = new Timer();
                // Ticks start after 100 ms and repeat every 30 ms until RepeatTask mode 0 sees the
                // up button released.
                timer.schedule(new RepeatTask(this, 0, timer), 100, 30);
                return true;
            }
            case 1: {
                Timer timer = new Timer();
                timer.schedule(new RepeatTask(this, 1, timer), 100, 30);
                return true;
            }
            default:
                BaseRowHolder base = ((BaseRowHolder) holder);
                DeviceAdapter list = ((DeviceAdapter) owner);
                // While the list is binding, the long press is consumed without touching the check
                // box.
                if (!list.binding) {
                    // A hidden check box is shown first, so the first long press both reveals it
                    // and toggles it.
                    if (base.checkBox.getVisibility() == View.GONE) base.checkBox.setVisibility(View.VISIBLE);
                    base.checkBox.toggle();
                }
                return true;
        }
    }
}
