// Stand-in for libVLC (org.videolan.android:libvlc-all), a native renderer that cannot run on a
// JVM: the video output, which here only keeps its view, attachment and size.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();

    void setWindowSize(int width, int height);
}
