/*
 * Copies a media file or stream into a "WhatsappTracker" folder and reports the result through two
 * callbacks. The folder is the app's external files directory on Android R and later, and under
 * C.WA_STATUS_DOWNLOAD before that; it is created if missing. CopyFileOneToOther copies on a
 * background thread, and CopyStreamToAnotherStream copies on the caller's thread. Each copy calls
 * CompleteDownloaded with true or false on the copying thread, then posts FileCopyCompleted to the
 * main thread whatever the outcome.
 */
package com.ixmetix.profiletracker.Interface;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixmetix.profiletracker.SPHelpher.C;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CopyandList {
    private static final String TAG = "CopyandList";
    FileCopyCompleted fileCopyCompleted;
    private CompleteDownloaded completeDownloaded;

    public CopyandList(FileCopyCompleted fileCopyCompleted, CompleteDownloaded completeDownloaded) {
        this.fileCopyCompleted = fileCopyCompleted;
        this.completeDownloaded = completeDownloaded;
    }

    /**
     * Copies on a new single-thread executor, which ends once the copy is done. Only the name of
     * file is kept, so the copy keeps that name and replaces any file of the same name in the
     * target folder.
     */
    public void CopyFileOneToOther(File file, int position, Context context) {
        // A fresh executor per call means copies from separate calls can run at the same time on
        // separate threads.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so fileCoped runs on the UI thread rather than the worker.
        Handler handler = new Handler(Looper.getMainLooper());
        mContext = context;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File filec;
                // Greater than Q means R and up, the same test as the >= R checks below, so the
                // target and source choices stay in step.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    filec = new File(context.getExternalFilesDir(null) + "/WhatsappTracker");

                } else {
                    filec = new File(C.WA_STATUS_DOWNLOAD + "/WhatsappTracker");

                }
                if (!filec.exists()) {
                    filec.mkdirs();
                }
                // Keeps the text after the last slash, so ".../.Statuses/abc.jpg" gives "abc.jpg";
                // a path with no slash gives -1 + 1 = 0 and keeps the whole path.
                String name = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                String filename = filec.getAbsolutePath() + "/" + name;
                String sourcePath = "";
                // On Q and later the source is rebuilt from the name under the fixed .Statuses
                // folder, so only the file's name matters; below Q the given path is read
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses" + "/" + name;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    sourcePath = "/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses" + "/" + name;
                } else {
                    sourcePath = file.getAbsolutePath();
                }
                Log.d(TAG, "run: " + sourcePath);
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File file1 = new File(sourcePath);
                        Uri uri = Uri.fromFile(file1);
                        in = mContext.getContentResolver().openInputStream(uri);
                        out = new FileOutputStream(filename);
                    } else {
                        in = new FileInputStream(sourcePath);
                        out = new FileOutputStream(filename);
                    }

                    // Copies in 1024-byte chunks, writing only the bytes each read returned, until
                    // read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);


                    }
                    in.close();

                    out.flush();
                    out.close();
                    // Reported only after both streams are closed, so the target file is complete
                    // when true arrives.
                    completeDownloaded.onDownloadComplete(true);
                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                    completeDownloaded.onDownloadComplete(false);
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    completeDownloaded.onDownloadComplete(false);
                } finally {
                    // On success the streams were already closed and are closed again here; on
                    // failure this releases whatever was opened.
                    closeStreams(in, out);
                }


                // Posted after the try block, so fileCoped fires after failures as well as
                // successes, and always after onDownloadComplete.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        fileCopyCompleted.fileCoped();
                    }
                });


            }
        });
        // Lets the queued task finish and then ends the thread; it does not wait for the copy.
        executor.shutdown();
    }
    private Context mContext;

    // Closes what an error left open.
    private static void closeStreams(InputStream in, OutputStream out) {
        try {
            if (in != null) in.close();
            if (out != null) out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the URI as text line by line, adding "\n" after every line including the last; an
     * empty file gives "". It needs mContext, which only CopyFileOneToOther assigns.
     */
    private String readFileContent(Uri fileUri) throws
            IOException {
        InputStream inputStream = mContext.getContentResolver().openInputStream(fileUri);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder returnString = new StringBuilder();
        String line = null;

        while ((line = reader.readLine()) != null) {
            returnString.append(line + "\n");
        }
        inputStream.close();
        return returnString.toString();
    }

    public void CopyStreamToAnotherStream(InputStream source, Context context) {
        File filec;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            filec = new File(context.getExternalFilesDir(null) + "/WhatsappTracker");

        } else {
            filec = new File(C.WA_STATUS_DOWNLOAD + "/WhatsappTracker");

        }
        if (!filec.exists()) {
            filec.mkdirs();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Names the file by the current millisecond, so two calls in the same millisecond write
        // the same file and the second replaces the first.
        String filename = filec.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        InputStream in = null;
        OutputStream out = null;
        try {
            // On R and later the caller's stream is read to its end and closed here, so the caller
            // must not reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                in = source;
                out = new FileOutputStream(filename);
            } else {
                in = null;
            }

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);


            }
            in.close();

            out.flush();
            out.close();
            completeDownloaded.onDownloadComplete(true);
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
            completeDownloaded.onDownloadComplete(false);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            completeDownloaded.onDownloadComplete(false);
        } finally {
            closeStreams(in, out);
        }


        // Posted to the main looper even from the main thread, so fileCoped runs after this method
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {

                fileCopyCompleted.fileCoped();
            }
        });


    }


}
