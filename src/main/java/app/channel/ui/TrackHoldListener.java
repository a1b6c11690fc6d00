/*
 * Starts auto-repeat of track steps on a long press. A new Timer runs RepeatTask mode 2 (next) for
 * mode 0, or mode 3 (previous) otherwise, after 100 ms and then every 100 ms, until the task sees
 * the button released and cancels the timer.
 */
package app.channel.ui;

import android.view.View;

import java.util.Timer;

public final class TrackHoldListener implements View.OnLongClickListener {

    public final TextInputHolder holder;
    public final ChannelListAdapter owner;
    public final int mode;

    public TrackHoldListener(ChannelListAdapter owner, TextInputHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(mode) {
            case 0: {
                Timer timer = new Timer();
                timer.schedule(new RepeatTask(this, 2, timer), 100, 100);
                break;
            }
            default: {
                Timer timer = new Timer();
                timer.schedule(new RepeatTask(this, 3, timer), 100, 100);
            }
        }
        // Returning true consumes the long press, so the click listener does not add one more step
        // when the finger lifts.
        return true;
    }
}
