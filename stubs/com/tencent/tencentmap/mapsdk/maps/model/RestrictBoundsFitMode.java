// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

/** Which side of the restrict bounds fills the view at the smallest zoom allowed. */
public enum RestrictBoundsFitMode {
    FIT_WIDTH, FIT_HEIGHT
}
