// Stand-in for RecordView (com.devlomi.record-view 2.0.x), which no registry here serves.
// Press-and-hold recording: RecordButton reports its touches here, with no slide or basket
// animation; a cancel ends the (absent) basket animation at once.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecordView extends FrameLayout {

    private OnRecordListener onRecordListener;
    private OnBasketAnimationEnd onBasketAnimationEnd;
    private boolean soundEnabled = true;
    private long startTime;

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stored here: no sound plays on start, finish or cancel, whereas the library plays its
     * record sounds while this is on.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        onRecordListener = listener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd listener) {
        onBasketAnimationEnd = listener;
    }

    void onActionDown() {
        startTime = SystemClock.elapsedRealtime();
        if (onRecordListener != null) onRecordListener.onStart();
    }

    void onActionUp() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        if (onRecordListener == null) return;
        if (elapsed < 1000) {
            onRecordListener.onLessThanSecond();
        } else {
            onRecordListener.onFinish(elapsed);
        }
    }

    void onActionCancel() {
        if (onRecordListener != null) onRecordListener.onCancel();
        if (onBasketAnimationEnd != null) onBasketAnimationEnd.onAnimationEnd();
    }
}
