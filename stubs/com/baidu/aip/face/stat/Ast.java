// Stand-in for Baidu's face statistics SDK (Ast), which counts face captures and uploads the count
// to Baidu. No Baidu service is reached here: the count is written to the log in place of the
// upload.
package com.baidu.aip.face.stat;

import android.content.Context;
import android.util.Log;

public class Ast {
    private static final Ast INSTANCE = new Ast();

    private String sdkVersion;
    private String scene;
    private int hits;

    public static Ast getInstance() {
        return INSTANCE;
    }

    /** Names the SDK version and scene the counts are for. */
    public void init(Context context, String sdkVersion, String scene) {
        this.sdkVersion = sdkVersion;
        this.scene = scene;
    }

    /** Counts one face capture. */
    public synchronized void faceHit() {
        hits++;
    }

    /** Reports the captures counted since the last report and starts the count over. */
    public synchronized void immediatelyUpload() {
        Log.i("Ast", "face hits, sdk " + sdkVersion + ", scene " + scene + ": " + hits);
        hits = 0;
    }
}
