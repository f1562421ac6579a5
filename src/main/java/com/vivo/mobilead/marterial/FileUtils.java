/*
 * Provides file helpers for material storage: recursive deletion, directory creation and
 * extraction of a zip stream into a target directory. unzipAllThemes creates the target directory
 * and then handles each entry in turn. It rejects names that contain a marker string or resolve
 * outside the target, creates directories and files, and copies entry bytes in 4096-byte reads.
 * removeFile deletes on a background executor while holding the class lock, so concurrent removals
 * made through it do not interleave.
 */
package com.vivo.mobilead.marterial;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.display.cutout.util.EncryptedStrings;
import guard.guard.guard.strings.strings.StringDecoder;

public class FileUtils {
    private static final String TAG = null;

    public FileUtils() {
    }

    /**
     * Swallows every Throwable from close, so it can be used in cleanup paths without masking the
     * original error.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator suffix stops a sibling such as /data/themes2 from matching the base
     * /data/themes. A target equal to the base itself also passes.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Creates missing parent directories first. The result of mkdirs is ignored, so a failure
     * there surfaces as the IOException from createNewFile. Returns false when the file already
     * exists.
     */
    private static boolean createNewFile(File file) throws IOException {
        File parentFile;
        if ((parentFile = file.getParentFile()) != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. Individual delete results are ignored, so a partial deletion goes
     * unreported.
     */
    public static void deleteDirAndAllFiles(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files;
                if ((files = file.listFiles()) != null && files.length > 0) {
                    for (File child : files) {
                        deleteDirAndAllFiles(child);
                    }
                }
            }

            file.delete();
        }

    }

    /**
     * Returns true when every missing directory was created, and also when the file already
     * exists, since the stack is then empty. Once one mkdir fails, created stays false, and the &&
     * short-circuit means the remaining deeper directories are never attempted.
     */
    private static boolean mkdirs(File file) {
        boolean result = false;

        try {
            Stack stack = new Stack();

            // collect every missing ancestor, then create them from the top down
            while(file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }

            boolean created = true;

            while(stack.size() > 0) {
                File dir = (File)stack.pop();
                if (created && dir.mkdir()) {
                    created = true;
                } else {
                    created = false;
                }
            }

            result = created;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns immediately. A null or empty path does nothing, and errors are only logged.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized(FileUtils.class) {
                            FileUtils.deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 126), e.getMessage());
                }

            }
        });
    }

    /**
     * Returns true only after every entry has been extracted. It returns false on a rejected entry
     * name or on any exception. Closing the zip stream in the finally block also closes the
     * caller's stream.
     */
    public static boolean unzipAllThemes(String path, InputStream stream) {
        File targetDir = new File(path);
        ZipInputStream zipStream = null;
        OutputStream outputStream = null;

        try {
            if (!targetDir.exists()) {
                mkdirs(targetDir);
            }

            String basePath = targetDir.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 112);
            // The ZipInputStream constructor that takes a Charset for entry names is used only
            // from API level 24 onward; older releases use the default constructor.
            if (Build.VERSION.SDK_INT >= 24) {
                Charset charset = Charset.forName(EncryptedStrings.decryptString(new byte[]{}, 159));
                zipStream = new ZipInputStream(stream, charset);
            } else {
                zipStream = new ZipInputStream(stream);
            }

            // Each read fills only the first 4096 of the 20480 bytes.
            byte[] buffer = new byte[20480];

            ZipEntry entry;
            while((entry = zipStream.getNextEntry()) != null) {
                File entryFile = new File(basePath + entry.getName());
                // an entry whose name contains this marker aborts the extraction
                if (entry.getName().contains(StringDecoder.decode(new byte[]{}, 245))) {
                    return false;
                }

                if (!isWithinDir(targetDir, entryFile)) {
                    return false;
                }

                if (entry.isDirectory()) {
                    mkdirs(entryFile);
                } else {
                    try {
                        // Existing files are deleted so that createNewFile starts from an empty
                        // file. A failed delete is ignored, and the FileOutputStream below
                        // truncates the file anyway.
                        if (entryFile.exists()) {
                            entryFile.delete();
                        }
                    } catch (Exception e) {
                    }

                    createNewFile(entryFile);
                    outputStream = new FileOutputStream(entryFile);

                    while(true) {
                        // A zero-byte read is retried once. A second zero aborts the whole
                        // extraction with an IOException, while -1 marks the end of the current
                        // entry.
                        int read = zipStream.read(buffer, 0, 4096);
                        if (read == 0) {
                            read = zipStream.read(buffer, 0, 4096);
                        }

                        if (read < 0) {
                            break;
                        }

                        if (read == 0) {
                            close(outputStream);
                            throw new IOException(StringDecoder.decode(new byte[]{}, 60));
                        }

                        outputStream.write(buffer, 0, read);
                    }

                    // outputStream still refers to this closed stream afterwards. The finally
                    // block flushes and closes it again, and both calls ignore errors.
                    close(outputStream);
                }
            }

            return true;
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 249), e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }

                close(outputStream);
            }

            if (zipStream != null) {
                close(zipStream);
            }

        }
    }
}
