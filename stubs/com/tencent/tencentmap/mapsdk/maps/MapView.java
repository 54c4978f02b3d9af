// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The view holding one map; its touches drive the map's gestures. Draws no tiles. */
public class MapView extends FrameLayout {
    private final TencentMap map;

    public MapView(Context context) {
        super(context);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    // Nothing to start, resume, pause or stop: the stand-in renders nothing and loads nothing.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }
}
