/*
 * Downloads a file over HTTP with OkHttpUtils into the external-storage downloads folder and
 * mirrors its progress in a system notification keyed by a caller-chosen id. getInstance creates
 * one shared instance, whose constructor caches the notification service and creates the folder.
 * download then starts a request whose MyFileCallBack posts the start notice and the progress
 * updates. On success it shows a toast, runs a chmod, launches an installer for the file as an APK
 * and posts a tap-to-install notification. On failure the notification is removed.
 */
package com.dramevik.xiaoshuang.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadUtils {

    private Context mContext;

    private NotificationManager notificationManager;

    private String downloadPath;

    private static DownloadUtils ourInstance;


    /**
     * Lazily creates the single instance; only the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static DownloadUtils getInstance(Context mContext){
        if(ourInstance == null){
            ourInstance = new DownloadUtils(mContext);
        }
        return ourInstance;
    }

    private DownloadUtils(Context context){
        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        createDownloadDirectory();
    }

    /**
     * id serves both as the request tag and as the notification id, so two downloads started with
     * the same id update one notification. The local file name comes from StringUtils.getFileName.
     */
    public void download(String url ,int id){
        OkHttpUtils.get()
                .url(url)
                .tag(id)
                .build()
                .execute(new MyFileCallBack(StringUtils.getFileName(url),id));
    }

    /**
     * Joins the external storage root with the public downloads directory name and creates that
     * folder if absent; mkdir creates only the last path level.
     */
    private void createDownloadDirectory(){
        downloadPath = Environment.getExternalStorageDirectory()
                .getPath()
                .concat(File.separator)
                .concat(Environment.DIRECTORY_DOWNLOADS);

        File file = new File(downloadPath);
        if(!file.exists()){
            file.mkdir();
        }
    }

    private class MyFileCallBack extends FileCallBack{

        /**
         * Each download has its own builder, so later updates for an id keep the icon, title and
         * intent set earlier in that download.
         */
        private Notification.Builder builder = new Notification.Builder(mContext);

        private int mPercent = 0;
        private int mId;
        private String mFileName;

        public MyFileCallBack(String destFileName, int id) {
            super(downloadPath, destFileName);
            mId = id;
            mFileName = destFileName;
        }

        @Override
        public void onBefore(Request request) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setTicker("开始下载...");
            builder.setContentTitle("正在下载" + mFileName);
            builder.setContentText("当前任务正准备下载,请稍候...");
            builder.setAutoCancel(true);

            // Tapping the starting notification opens an activity of the same class as the stored
            // context, which assumes that context is an Activity.
            Intent intent = new Intent(mContext,mContext.getClass());

            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            notificationManager.notify(mId, builder.build());


        }

        @Override
        public void inProgress(float progress, long total) {
            // progress is a fraction from 0 to 1, truncated to a whole percent, so 0.456 gives 45.
            // A notification is posted only when that percent changes, so many callbacks within
            // one percent do not repost it.
            int percent = (int)(progress*100);
            if(mPercent != percent){
                builder.setContentText("当前进度:" + percent + "%");
                builder.setProgress(100, percent, false);
                notificationManager.notify(mId,builder.build());
            }
            mPercent = percent;
            // On reaching 100 percent, the full bar is posted again regardless of the change check
            // above.
            if (mPercent == 100) {
                builder.setContentText("当前进度:" + mPercent + "%");
                builder.setProgress(100, mPercent, false);
                notificationManager.notify(mId,builder.build());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            notificationManager.cancel(mId);
        }

        @Override
        public void onResponse(File response) {
            Log.e(mContext.getPackageName(), "onResponse :" + response.getAbsolutePath());
            Toast.makeText(mContext, response.getName()+"下载完成", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);

            try {
                // Runs chmod 777 on the saved file to open its permissions to all users. If the
                // process cannot start, the error is dropped, and the command is not waited on.
                String[] cmd = { "chmod", "777", response.toString() };
                new ProcessBuilder(cmd).start();
            } catch (IOException e) {
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(mContext, "com.dramevik.xiaoshuang.fileProvider", response);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
            }

            // The installer intent is launched right away and is also attached to the final
            // notification, so tapping it opens the installer again.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
            // A max of 0 removes the progress bar from the finished notification.
            builder.setProgress(0, 0, false);
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(response.getName()+"下载完成");
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setContentText("点击安装");

            mContext.startActivity(intent);

            notificationManager.notify(mId, builder.build());
        }
    }
}
