package pl.solnolix.px272.network;

import G1.K_2;

import android.content.Context;
import android.view.View;

import e0.e_2;
import e0.g_2;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import l1.j;

import u1.i_2;
import u1.l_2;
import u1.o_2;

import y1.d_2;
import y1.h_2;

/**
 * One Runnable for three unrelated jobs, chosen by activity; the meaning and type of the three
 * Object fields depend on that value.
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
            case 1:
                j loader = (j) this.target;
                g_2 callback = (g_2) this.code_reader;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.details;
                try {
                    K_2 config = e_2.p((Context) loader.f);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    i_2 fontLoader = (i_2) config.b;
                    // The executor is stored under the loader's lock before loading starts.
                    synchronized (((o_2) fontLoader).h) {
                        ((o_2) fontLoader).j = threadPoolExecutor;
                    }
                    ((i_2) config.b).e(new l_2(callback, threadPoolExecutor));
                    return;
                } catch (Throwable throwable) {
                    // On any failure, the callback gets the error and this executor is shut down.
                    callback.E(throwable);
                    threadPoolExecutor.shutdown();
                    return;
                }
            default:
                // Every activity value other than 0 or 1 ends here, and the fields are cast to
                // these types, so a mismatched value throws ClassCastException.
                h_2 owner = (h_2) this.target;
                View view = (View) this.code_reader;
                d_2 animationInfo = (d_2) this.details;
                a3.h_2.e(owner, "this$0");
                a3.h_2.e(animationInfo, "$animationInfo");
                owner.a.endViewTransition(view);
                animationInfo.d();
                return;
        }
    }
}
