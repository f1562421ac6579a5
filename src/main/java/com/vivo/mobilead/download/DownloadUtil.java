/*
 * Maps a download URL or package name to a Base64-derived file name and path, checks whether a
 * file of the expected size already exists, and prunes the shared DownloadManager's tasks together
 * with leftover files in the download folder. getFileName feeds getFilePath, and isDownload,
 * deleteFile and queryTask all locate files or tasks through that derived name. deleteDownloadTask
 * and removeOldTask cancel surplus tasks first and build a list of file names to keep, then sweep
 * the folder against that list. Every method catches its own exceptions and falls back to a
 * default result instead of throwing.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stringguard.runtime.internal.text.decode.StringDecoder;
import stringguard.runtime.internal.text.decode.TextDecoder;

public class DownloadUtil {

    /**
     * Two days in milliseconds: 24*60*60*1000*2 = 172,800,000, which still fits in an int, so the
     * constant expression does not overflow before widening to long.
     */
    private static final long SAVE_TIME = 24 * 60 * 60 * 1000 * 2;
    public static final String AD_DOWNLOAD = null;

    /**
     * The size argument is in kilobytes; the file's length divided by 1024 must lie strictly
     * within 10 KB of it, so size 500 accepts 491 to 509 KB. The exists() check keeps a missing
     * file, whose length is 0, from matching a small size.
     */
    public static boolean isDownload(Context context, String url, long size) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getFilePath(context, url);
        File saveFile = new File(filePath);
        long downloadSie = saveFile.length() / 1024;
        if (saveFile.exists() && downloadSie > size - 10 && downloadSie < size + 10) {
            return true;
        }
        return false;
    }

    /**
     * Encodes the URL bytes with Base64 NO_WRAP, so the name has no line breaks, then appends a
     * suffix. If anything throws, for example a null url, the name stays at the initial value set
     * on the first line.
     */
    public static String getFileName(String url) {
        String fileName = TextDecoder.decode(new byte[]{}, 50);
        try {
            fileName = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), TextDecoder.decode(new byte[]{}, 3));
            fileName = fileName + StringDecoder.decode(new byte[]{}, 220);
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * The same url always yields the same path, which lets isDownload and deleteFile find a file
     * by url alone. Below Android N (API 24) the path moves to external storage, and if that
     * lookup throws, the cache-directory path is kept.
     */
    public static String getFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        String filePath = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 182) + getFileName(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                filePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 75) + StringDecoder.decode(new byte[]{}, 127) + getFileName(url);
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    /**
     * Tasks are filtered by URL, then each task's hint is compared with the name derived from
     * packageName, either bare or with an extra suffix. Returns the id of the first match, or -1
     * when the url is empty, nothing matches or the query throws.
     */
    public static long queryTask(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            List<DownloadInfo> tasks = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (tasks != null && tasks.size() > 0) {
                for (DownloadInfo info : tasks) {
                    if (getFileName(packageName).equals(info.getHint()) || (getFileName(packageName) + StringDecoder.decode(new byte[]{}, 234)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 暂停所有下载任务
     */
    public static void pauseTask() {
        try {
            // Null filters query every task, and each one is paused by its id.
            List<DownloadInfo> tasks = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (tasks != null && tasks.size() > 0) {
                for (DownloadInfo info : tasks) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除超出设定的下载任务，不再进行下载
     * 删除临时缓存的任务和临时缓存文件
     */
    public static void deleteDownloadTask() {
        try {
            // Despite its name, this list holds the file names the folder sweep below must keep.
            List<String> needRemoveFileNames = new ArrayList<>();
            List<DownloadInfo> tasks = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (tasks != null && tasks.size() > 0) {
                for (DownloadInfo info : tasks) {
                    // A task unmodified for more than SAVE_TIME is cancelled and both its file and
                    // its companion file are deleted. Younger tasks only have their file name
                    // recorded for keeping.
                    boolean isOverTime = System.currentTimeMillis() - info.getLastMod() > SAVE_TIME;
                    if (isOverTime) {//超过保存2天
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFilePath(info.getFileName());
                        deleteFilePath(info.getFileName() + TextDecoder.decode(new byte[]{}, 14));
                    } else {
                        needRemoveFileNames.add(info.getFileName());
                    }
                }
                // Tasks are then taken from the head of the query result until five remain; with 8
                // tasks the first 3 are cancelled, their files deleted and their names dropped
                // from the keep-list.
                while (tasks.size() > 5) {
                    DownloadInfo info = tasks.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + TextDecoder.decode(new byte[]{}, 95));
                    needRemoveFileNames.remove(info.getFileName());
                }
            }

            //删除临时文件
            Context context = VivoAdHelper.from().getContext();
            if (null != context) {
                // Chooses the folder the same way getFilePath does: cache directory, or external
                // storage below Android N.
                String tempFilePath = context.getCacheDir() + TextDecoder.decode(new byte[]{}, 234);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        tempFilePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 27) + TextDecoder.decode(new byte[]{}, 226);
                    } catch (Exception e) {
                    }
                }
                File file = new File(tempFilePath);
                File[] files = file.listFiles();

                List<String> tempTaskFiles = new ArrayList<>();
                List<String> normalTaskFiles = new ArrayList<>();
                // listFiles returns null when the path is not a directory, which skips the sweep.
                // Files are split by whether their path ends with a marker suffix.
                if (files != null && files.length > 0) {
                    for (File itemFile : files) {
                        String filePath = itemFile.getPath();
                        if (!TextUtils.isEmpty(filePath)) {
                            if (filePath.endsWith(StringDecoder.decode(new byte[]{}, 51))) {
                                tempTaskFiles.add(filePath);
                            } else {
                                normalTaskFiles.add(filePath);
                            }
                        }
                    }

                    int tempFileSize = tempTaskFiles.size();
                    // Each pass looks only at the first entry, strips the marker text from it and
                    // deletes that path unless it is on the keep-list. The pass count is capped at
                    // the starting size minus one, so the loop ends even when the first entry is
                    // kept and the list never shrinks.
                    for (int i = 1; tempTaskFiles.size() > 5 && i < tempFileSize; i++) {
                        String filePath = tempTaskFiles.get(0);
                        filePath = filePath.replace(StringDecoder.decode(new byte[]{}, 60), "");
                        if (!needRemoveFileNames.contains(filePath)) {
                            new File(filePath).delete();
                            tempTaskFiles.remove(filePath);
                        }
                    }

                    int normalFileSize = normalTaskFiles.size();
                    // Same sweep for the other files, without stripping. With 8 files it runs at
                    // most 7 passes and stops once five or fewer are listed.
                    for (int i = 1; normalTaskFiles.size() > 5 && i < normalFileSize; i++) {
                        String filePath = normalTaskFiles.get(0);
                        if (!needRemoveFileNames.contains(filePath)) {
                            new File(filePath).delete();
                            normalTaskFiles.remove(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除对应的下载文件
     *
     * @param hint 唯一标志
     */
    public static void deleteFile(String hint) {
        // The hint goes through getFilePath in place of a URL, so the deleted file is the one
        // whose name derives from that hint.
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        String filePath = "";
        try {
            filePath = getFilePath(VivoAdHelper.from().getContext(), hint);
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Ignores empty paths and any failure; the result of delete() is not checked.
     */
    public static void deleteFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Works like deleteDownloadTask but with no age check: every task's file starts on the
     * keep-list, and only the tasks trimmed beyond the first five lose that protection.
     */
    public static void removeOldTask() {
        try {
            List<String> needRemoveFileNames = new ArrayList<>();
            List<DownloadInfo> tasks = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (tasks != null && tasks.size() > 0) {
                for (DownloadInfo info : tasks) {
                    needRemoveFileNames.add(info.getFileName());
                }
                while (tasks.size() > 5) {
                    DownloadInfo info = tasks.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + TextDecoder.decode(new byte[]{}, 59));
                    needRemoveFileNames.remove(info.getFileName());
                }
            }

            //删除临时文件
            Context context = VivoAdHelper.from().getContext();
            if (null != context) {
                String tempFilePath = context.getCacheDir() + TextDecoder.decode(new byte[]{}, 134);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        tempFilePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 203) + TextDecoder.decode(new byte[]{}, 43);
                    } catch (Exception e) {
                    }
                }
                File file = new File(tempFilePath);
                File[] files = file.listFiles();

                List<String> tempTaskFiles = new ArrayList<>();
                List<String> normalTaskFiles = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File itemFile : files) {
                        String filePath = itemFile.getPath();
                        if (!TextUtils.isEmpty(filePath)) {
                            if (filePath.endsWith(TextDecoder.decode(new byte[]{}, 29))) {
                                tempTaskFiles.add(filePath);
                            } else {
                                normalTaskFiles.add(filePath);
                            }
                        }
                    }

                    int tempFileSize = tempTaskFiles.size();
                    for (int i = 1; tempTaskFiles.size() > 5 && i < tempFileSize; i++) {
                        String filePath = tempTaskFiles.get(0);
                        filePath = filePath.replace(TextDecoder.decode(new byte[]{}, 142), "");
                        if (!needRemoveFileNames.contains(filePath)) {
                            new File(filePath).delete();
                            tempTaskFiles.remove(filePath);
                        }
                    }

                    int normalFileSize = normalTaskFiles.size();
                    for (int i = 1; normalTaskFiles.size() > 5 && i < normalFileSize; i++) {
                        String filePath = normalTaskFiles.get(0);
                        if (!needRemoveFileNames.contains(filePath)) {
                            new File(filePath).delete();
                            normalTaskFiles.remove(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
