package pl.solnolix.px272;

import android.app.Application;

/**
 * Keeps a static reference to the running application instance
 */
public class MyApp extends Application {
    /**
     * This is set only in onCreate, so it stays null until the application object has been
     * created.
     */
    public static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
