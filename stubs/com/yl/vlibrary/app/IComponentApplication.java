/* Stand-in for the vlibrary component interface: a module's application, created by name by the host app. */
package com.yl.vlibrary.app;

import android.app.Application;

public interface IComponentApplication {

    void onCreate(Application application);
}
