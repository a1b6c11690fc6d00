package pl.solnolix.px272.network;

import java.util.List;

/**
 * Runs the job that the job number selects; the meaning and type of the three Object fields depend
 * on that value.
 */
public final class DispatchRunnable implements Runnable {
    public final int job;
    public final Object target;
    public final Object argument;
    public final Object details;

    public DispatchRunnable(Object target, Object argument, Object details, int job) {
        this.job = job;
        this.target = target;
        this.argument = argument;
        this.details = details;
    }

    @Override
    public final void run() {
        switch (this.job) {
            case 0:
                // Remote range scan: the fields hold the Communication, the address list and the
                // scan listener.
                Communication.runScanRemoteRange((Communication) this.target, (List) this.argument, (Communication.RemoteRangeScanListener) this.details);
                return;
        }
    }
}
