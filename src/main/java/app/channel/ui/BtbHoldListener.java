/*
 * Starts auto-repeat of the BTB step while the up or down button is held. A new Timer runs a
 * RepeatTask, mode 4 for up or mode 5 for down, first after 100 ms and then every 150 ms, and that
 * task cancels the timer once the button is no longer pressed.
 */
package app.channel.ui;

import android.view.View;

import java.util.Timer;

public final class BtbHoldListener implements View.OnLongClickListener {

    public final BtbControlHolder holder;
    public final ChannelListAdapter owner;
    public final int mode;

    public BtbHoldListener(ChannelListAdapter owner, BtbControlHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(mode) {
            case 0: {
                Timer timer = new Timer();
                timer.schedule(new RepeatTask(this, 4, timer), 100, 150);
                break;
            }
            default: {
                Timer timer = new Timer();
                timer.schedule(new RepeatTask(this, 5, timer), 100, 150);
            }
        }
        // Returning true consumes the long press, so no extra single step fires when the finger
        // lifts.
        return true;
    }
}
