// Stand-in for libVLC (org.videolan.android:libvlc-all): the served one is an Android native
// renderer whose constructor calls System.exit on a JVM. This one loads no native code and keeps
// its options.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    private final Context context;
    private final ArrayList<String> options;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = new ArrayList<>(options);
    }
}
