/*
 * Application subclass whose onCreate only delegates to the platform default.
 */
package luna.ylwl.android;

import android.app.Application;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
