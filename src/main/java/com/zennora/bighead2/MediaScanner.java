package com.zennora.bighead2;

import android.content.Context;
import android.media.MediaScannerConnection;

// Asks the system's media scanner to index a saved file, so gallery apps list it.
public class MediaScanner {
    private final Context mContext;

    private MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    public void mediaScanning(String path) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
    }
}
