package app.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.log.AppLog;

/**
 * Files of the app on shared storage: the avatar and sport picture folder, GPX exports and
 * downloaded firmware.
 */
public class StorageUtils {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/OSport/";
    /** Folder of avatars and sport pictures. */
    public static String portraitDir = ROOT + "portrait/";

    /** Whether the file exists; "" names the portrait folder. */
    public static boolean isFileExists(String path) {
        return new File(path.isEmpty() ? portraitDir : path).exists();
    }

    /** Whether the folder under the portrait folder ("" = the folder itself) exists. */
    public static boolean isDirExist(String name) {
        return new File(portraitDir + name).isDirectory();
    }

    public static void createDir(String name) throws IOException {
        createDirUnderPortrait(name);
    }

    /** Makes the folder under the portrait folder ("" = the folder itself). */
    public static void createDirUnderPortrait(String name) throws IOException {
        File dir = new File(portraitDir + name);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
    }

    /** Makes an empty file in dir, and dir if needed. */
    public static void createFile(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        new File(dir, name).createNewFile();
    }

    /** Deletes the files directly in the folder. */
    public static void deleteFilesInDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Writes the bitmap as portraitDir + name + ".JPEG". */
    public static void saveAvatar(Bitmap bitmap, String name) throws IOException {
        new File(portraitDir).mkdirs();
        FileOutputStream out = new FileOutputStream(portraitDir + name + ".JPEG");
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Writes the bytes to the app folder as name + type and returns the path, "" on failure. */
    public static String writeBytes(byte[] bytes, String type, String name) {
        File file = new File(ROOT, name + type);
        try {
            new File(ROOT).mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            AppLog.logMessage("writeBytes: " + e);
            return "";
        }
    }
}
