// Small replacement for LitePal (org.litepal), written for this app: the base Application class.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {

    public LitePalApplication() {
    }
}
