/*
 * Downloads the file at the intent's downUrl extra into the cache directory on IntentService's
 * worker thread and reports through EventBus. A null-path event is posted each time the whole
 * percent rises, then a final event with 100 and the file path. Any error ends the download
 * silently.
 */
package com.pelbelia.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelbelia.common.event.UpdateVesionProgressEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file name is fixed, so each download overwrites the previous one.
        File file = new File(getCacheDir(), "update.apk");
        try {
            URLConnection conn = new URL(intent.getStringExtra("downUrl")).openConnection();
            long total = conn.getContentLength(), done = 0;
            int progress = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                    done += len;
                    // This is integer percent: after 8192 of 100000 bytes it is 819200 / 100000 =
                    // 8. With no content length, total is -1 and the values turn negative, so only
                    // the final event is posted.
                    int now = (int) (done * 100 / total);
                    // Only rises trigger a post, so there are at most 100 progress events.
                    if (now > progress) {
                        progress = now;
                        EventBus.getDefault().post(new UpdateVesionProgressEvent(progress, null));
                    }
                }
            }
            // Sent after the streams close, so the file is complete when a listener receives the
            // path.
            EventBus.getDefault().post(new UpdateVesionProgressEvent(100, file.getPath()));
        } catch (Exception e) {
        }
    }
}
