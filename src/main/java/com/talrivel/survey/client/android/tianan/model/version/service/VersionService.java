/*
 * Runs the app-update download. onCreate registers a VersionReceiver for the start, close and
 * loaded actions, and the receiver runs downloadFile on a separate thread. downloadFile reports
 * progress by broadcast and then broadcasts the saved file's path, which the same receiver picks
 * up to verify and install. Any exception during the download becomes a failure broadcast. The
 * receiver is unregistered in onDestroy, so it lives only as long as the service.
 */
package com.talrivel.survey.client.android.tianan.model.version.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class VersionService extends Service {
    /**
     * Set to false by the receiver's close action just before the service stops itself.
     */
    boolean running = true;
    private BroadcastReceiver receiver = new VersionReceiver(this);

    /**
     * Opens two connections to the same URL: the first only to read the content length, the second
     * to stream the body. An existing non-empty file whose size equals that length is reused
     * without downloading. For example, a 5,000,000-byte file against a reported 5,000,000 goes
     * straight to the loaded broadcast.
     */
    public void downloadFile(String url, String saveDir, String fileName) {

        try {


            URL u = new URL(url);
            File f = new File(saveDir, fileName);
            // Creates an empty file if none exists, so the size check below reads 0 for a new
            // download.
            f.createNewFile();


            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();


            long fileLength = urlConnection.getContentLength();
            long tempLength = 0;


            if (f.length() != 0 && fileLength == f.length()) {
                //file exists, no download
                Intent intent = new Intent(".ACTION_LOADED_VERSION");
                intent.putExtra("dataOne", f.getAbsolutePath());
                sendBroadcast(intent);
            } else {

                URLConnection c = u.openConnection();
                c.connect();
                InputStream is = c.getInputStream();

                if (is == null) throw new RuntimeException("stream is null");

                // the file is rewritten from its start, so counting starts at zero
                FileOutputStream o = new FileOutputStream(f);
                byte buf[] = new byte[1024 * 4];
                // A length of -1 (not sent, as with a chunked reply) reads until the stream ends.
                while (fileLength < 0 || tempLength < fileLength) {
                    int numread = is.read(buf);
                    // With a known length, a read that returns -1 before that length is reached
                    // passes -1 to write, which throws; the catch then sends the failure
                    // broadcast.
                    if (numread == -1 && fileLength < 0) break;
                    o.write(buf, 0, numread);
                    tempLength += numread;
                    // Each read of up to 4 KB sends one progress broadcast, with dataOne as the
                    // total length (-1 when unknown) and dataTwo as the bytes so far, both as
                    // long.
                    Intent intent = new Intent(".ACTION_LOADING_VERSION");
                    intent.putExtra("dataOne", fileLength);
                    intent.putExtra("dataTwo", tempLength);
                    sendBroadcast(intent);
                }
                Intent intent = new Intent(".ACTION_LOADED_VERSION");
                intent.putExtra("dataOne", f.getAbsolutePath());
                sendBroadcast(intent);

                o.close();
                is.close();
            }
        } catch (Exception e) {
            //下载失败
            e.printStackTrace();
            sendBroadcast(new Intent(".ACTION_DOWN_FIAL"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".ACTION_CLOSE_VERSION_SERVICE");
        filter.addAction(".ACTION_START_LOADING_VERSION");
        filter.addAction(".ACTION_LOADED_VERSION");
        // Only senders holding the app's signature permission (the app itself) reach the receiver.
        registerReceiver(receiver, filter, "com.talrivel.survey.c.android.tianan.permission.VERSION_SERVICE", null);
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
