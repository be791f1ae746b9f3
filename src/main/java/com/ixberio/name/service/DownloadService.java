/*
 * Streams the file at the given link to one fixed path on a background thread, overwriting the
 * last download, and reports progress by app-local broadcasts while it writes. The body is copied
 * in 8 KB chunks; a failure is logged and stops the service, and no broadcast marks it.
 */
package com.ixberio.name.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK named by the extra "Link" into files/apk/ (the FileProvider's path) and
 * broadcasts "isDolowing" with the percent done ("total", 0..100) and the file ("path").
 */
public class DownloadService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String link = intent.getStringExtra("Link");
        // onStartCommand runs on the main thread, where Android does not allow network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(link);
                } catch (IOException e) {
                    Log.e("DownloadService", "download failed: " + e.getMessage());
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String link) throws IOException {
        File dir = new File(getFilesDir(), "apk");
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        // Each timeout is 10 s; the read timeout applies to each wait for data, so a slow but
        // steady download does not fail.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(link).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long length = response.body().contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // An unknown length arrives as -1, so percent stays 0 and only one 0 is
                    // broadcast before the final 100. Example: length 2,000,000 and done 1,000,000
                    // gives 50.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    // Sends each percent once and holds back 100, so 100 goes out only after the
                    // streams are closed and the file is complete.
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        progress(percent, apk);
                    }
                }
            }
        }
        progress(100, apk);
    }

    private void progress(int percent, File apk) {
        Intent intent = new Intent("isDolowing");
        intent.setPackage(getPackageName());
        // Sent as a String, so receivers parse it.
        intent.putExtra("total", String.valueOf(percent));
        intent.putExtra("path", apk.getAbsolutePath());
        sendBroadcast(intent);
    }
}
