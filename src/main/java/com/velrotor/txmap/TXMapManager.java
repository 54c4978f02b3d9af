/*
 * A process-wide singleton that holds one activity listener and passes start, resume, pause, stop
 * and destroy calls on to it. Each call is dropped while no listener is set. Setting a listener
 * replaces the one before it, so only the most recently registered map view gets lifecycle calls.
 */
package com.velrotor.txmap;

public class TXMapManager {
    private static TXMapManager instance;
    // Activity监听器
    private OnActivityListener mActivityListener = null;

    private TXMapManager() {
        // Do nothing
    }

    /**
     * Creation is double-checked under the class lock, so concurrent first calls still build only
     * one instance.
     */
    public static TXMapManager getInstance() {
        if (instance == null) {
            synchronized (TXMapManager.class) {
                if (instance == null) {
                    instance = new TXMapManager();
                }
            }
        }
        return instance;
    }

    public void setActivityListener(OnActivityListener listener) {
        mActivityListener = listener;
    }

    public void onStart() {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if another thread swaps it in between.
        OnActivityListener listener = mActivityListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void onResume() {
        OnActivityListener listener = mActivityListener;
        if (listener != null) {
            listener.onResume();
        }
    }

    public void onPause() {
        OnActivityListener listener = mActivityListener;
        if (listener != null) {
            listener.onPause();
        }
    }

    public void onStop() {
        OnActivityListener listener = mActivityListener;
        if (listener != null) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        OnActivityListener listener = mActivityListener;
        if (listener != null) {
            listener.onDestroy();
        }
    }

    public interface OnActivityListener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }
}
