/*
 * Downloads the update package from the activity's apkUrl into download/updata.apk on external
 * storage, on its own thread. Progress and completion reach the activity's handler as messages 1
 * and 2, so view updates happen on the main thread. The cancelDownload flag, set from the dialog,
 * ends the loop after the current chunk, and the download dialog is dismissed once the loop ends,
 * an I/O error is caught, or storage is not mounted.
 */
package com.privoro;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends
    Thread
{

    final AppStartActivity activity;

    ApkDownloadThread(AppStartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            // Without mounted storage nothing is fetched and the thread goes straight to
            // dismissing the dialog.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                Log.e("AppStartActivity", "\u5F00\u542F\u4E0B\u8F7D\u7EBF\u7A0B");
                String storageRoot = Environment.getExternalStorageDirectory() + "/";
                activity.downloadDir = storageRoot + "download";
                Log.e("AppStartActivity", activity.apkUrl);
                HttpURLConnection connection = (HttpURLConnection)(new URL(activity.apkUrl)).openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                InputStream inputStream = connection.getInputStream();
                File dir = new File(activity.downloadDir);
                if(!dir.exists())
                    dir.mkdir();
                File apkFile = new File(activity.downloadDir, "updata.apk");
                FileOutputStream outputStream = new FileOutputStream(apkFile);
                try
                {
                    byte buffer[] = new byte[1024];
                    int total = 0;
                    // Each pass reads up to 1024 bytes; the -1 returned at end of stream adds 0 to
                    // total through Math.max, and message 1 is sent on every pass, including the
                    // last.
                    do
                    {
                        int read = inputStream.read(buffer);
                        total += Math.max(read, 0);
                        // For example, 512000 of 1024000 bytes gives 50. getContentLength returns -1
                        // when the length is unknown, which makes the value negative.
                        activity.downloadProgress = (int)(((float)total / (float)contentLength) * 100F);
                        activity.handler.sendEmptyMessage(1);
                        // A read of 0 or less is taken as the end: message 2 makes the handler
                        // install the file, and the loop stops before writing.
                        if(read <= 0)
                        {
                            activity.handler.sendEmptyMessage(2);
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    } while(!activity.cancelDownload);
                } finally
                {
                    // Both streams are closed even when a read or write throws, before the catch
                    // below prints the error.
                    outputStream.close();
                    inputStream.close();
                }
            }
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        activity.downloadDialog.dismiss();
    }
}
