/*
 * Service that supports no binding: onBind returns null, so clients can only start it.
 */
package com.lorrilor.itools.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
