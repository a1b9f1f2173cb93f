// Stand-in for libVLC (org.videolan.android:libvlc-all), a native renderer that cannot run on a
// JVM. It decodes nothing: it records the media it is given, and play/pause change its state and
// post the events the real player sends (Buffering 100 then Playing; Paused) on the main looper.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Events are queued on the main looper, so a listener sees nothing until that looper runs, and any
 * event still queued when release() is called is dropped; stop() only clears the playing flag and
 * posts no event.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Vout vout = new Vout();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener eventListener;
    private boolean playing;
    private boolean released;
    private boolean videoTrackEnabled;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setVideoTrackEnabled(boolean enabled) {
        videoTrackEnabled = enabled;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    public void play() {
        if (released || media == null || playing) return;
        playing = true;
        post(new Event(Event.Buffering, 100f));
        post(new Event(Event.Playing, 0f));
    }

    public void pause() {
        if (released || !playing) return;
        playing = false;
        post(new Event(Event.Paused, 0f));
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        released = true;
        vout.detachViews();
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && eventListener != null) eventListener.onEvent(event);
            }
        });
    }

    private static final class Vout implements IVLCVout {
        private SurfaceView videoView;
        private boolean attached;
        private int width;
        private int height;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            attached = videoView != null;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
