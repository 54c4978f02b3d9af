// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the hook that the host
// calls when the app process starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
