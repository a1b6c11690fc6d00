package runnables;

import android.view.View;

/**
 * Ends the "searching" state of a view when a driver search has had its time; mode picks the job.
 */
public final class SearchTimeoutRunnable implements Runnable {
    public final View view;
    public final int mode;

    public SearchTimeoutRunnable(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                // The search is over: the live indicator goes away.
                this.view.setVisibility(View.GONE);
                return;
        }
    }
}
