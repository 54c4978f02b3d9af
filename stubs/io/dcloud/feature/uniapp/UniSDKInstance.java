// Stand-in for DCloud's uni-app SDK (the host, served by no registry): one page instance of the
// app, which gives its modules and components their context.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
