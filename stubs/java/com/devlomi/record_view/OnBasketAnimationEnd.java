// Stand-in for RecordView (com.devlomi.record-view 2.0.x), which no registry here serves.
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
