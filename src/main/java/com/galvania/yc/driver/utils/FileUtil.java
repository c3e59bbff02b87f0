/*
 * Resolves every path under the Application's files directory through ContextUtils, so
 * ContextUtils.init must run before any method here is called. The photo is one fixed file that
 * each new shot overwrites. The record directory is created by initFileAccess and created again on
 * demand by getVoicePath.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件位置：证件拍照的输出文件，以及行程录音的目录。Both live in the app's own files directory, so
 * no storage permission is needed.
 */
public class FileUtil {
    private static final String PHOTO_NAME = "pic.jpg";
    private static final String RECORD_DIR = "record";

    private static File filesDir() {
        return ContextUtils.getCurApplication().getFilesDir();
    }

    /**
     * 建好应用要用的目录（同意隐私政策后调用）。
     */
    public static void initFileAccess() {
        File dir = new File(filesDir(), RECORD_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("无法创建目录 " + dir.getAbsolutePath());
        }
    }

    /**
     * 证件拍照的输出文件：每次拍照都写到这里，识别和上传也从这里读。
     */
    public static File getSaveFile() {
        return new File(filesDir(), PHOTO_NAME);
    }

    /**
     * 行程录音的目录，以分隔符结尾，调用处直接拼上文件名。
     */
    public static String getVoicePath() {
        File dir = new File(filesDir(), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 在同一目录下把文件改名为 newName，返回改名后的路径；改名失败时返回原路径（文件仍在那里）。
     */
    public static String chageFileName(Context context, String path, String newName) {
        File file = new File(path);
        File target = new File(file.getParentFile(), newName);
        // A rename to the file's own name returns early; otherwise the delete below would remove
        // the file itself.
        if (file.getAbsolutePath().equals(target.getAbsolutePath())) {
            return path;
        }
        // An existing file with the target name is removed first, because File.renameTo may fail
        // when the target exists.
        if (target.exists()) {
            target.delete();
        }
        if (file.renameTo(target)) {
            return target.getAbsolutePath();
        }
        LogUtils.e("文件改名失败: " + path + " -> " + newName);
        return path;
    }

    public static void delFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            LogUtils.e("文件删除失败: " + path);
        }
    }
}
