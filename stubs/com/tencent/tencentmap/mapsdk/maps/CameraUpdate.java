// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/** A camera change, computed from the current camera and the view size when applied. */
public class CameraUpdate {
    interface Fn {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Fn fn;

    CameraUpdate(Fn fn) {
        this.fn = fn;
    }
}
