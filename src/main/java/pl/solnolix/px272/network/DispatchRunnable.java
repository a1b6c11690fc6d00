package pl.solnolix.px272.network;

import java.util.List;

/**
 * Runs the job chosen by activity; the meaning and type of the three Object fields depend on that
 * value.
 */
public final class DispatchRunnable implements Runnable {
    public final int activity;
    public final Object target;
    public final Object code_reader;
    public final Object details;

    public DispatchRunnable(Object target, Object codeReader, Object details, int activity) {
        this.activity = activity;
        this.target = target;
        this.code_reader = codeReader;
        this.details = details;
    }

    @Override
    public final void run() {
        switch (this.activity) {
            case 0:
                // Remote range scan: the fields hold the Communication, the address list and the
                // scan listener.
                Communication.runScanRemoteRange((Communication) this.target, (List) this.code_reader, (Communication.RemoteRangeScanListener) this.details);
                return;
        }
    }
}
