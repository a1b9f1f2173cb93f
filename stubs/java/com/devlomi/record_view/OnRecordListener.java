// Stand-in for RecordView (com.devlomi.record-view 2.0.x), which no registry here serves.
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
