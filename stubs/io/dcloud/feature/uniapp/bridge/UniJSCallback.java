// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the uni-app JS callback.
package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface UniJSCallback extends JSCallback {
}
