/* Stand-in for ActiveAndroid's Application (not served by any registry): opens the ActiveAndroid database
   when the app starts. */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
