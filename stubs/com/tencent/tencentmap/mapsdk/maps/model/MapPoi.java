// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
// The stand-in base map has no POIs, so none is ever clicked.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
}
