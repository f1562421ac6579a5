/*
 * Keeps a device identifier in several independent stores and reads it back from whichever still
 * holds it. The singleton's init builds six IdSource objects: shared-preference stores named by
 * digests or fixed names, and files under external storage. Each concrete source goes through
 * CachedIdSource, which wraps its read and write in one fair read-write lock per source, so a read
 * that cannot get the lock within 50 ms yields an empty string. saveId writes to the hash and
 * storage sources, fillDeviceInfo reads all six into a DeviceInfo2, and getBestId picks the first
 * non-empty value among three of them. init must run first; until then the source fields are null.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class DeviceIdManager2 {

    private static DeviceIdManager2 instance;

    private DeviceIdManager2() {
    }

    /**
     * Creates the single instance on first use under the class lock; the second null test stops
     * two threads that both passed the first test from each building one.
     */
    public static DeviceIdManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }
        return instance;
    }

    private static String defaultId = "";

    /**
     * Minimal contract for one storage location: readId returns the stored identifier or an empty
     * or null value, and writeId stores one.
     */
    public interface IdSource {
        String readId();
        void writeId(String val);
    }

    public static abstract class CachedIdSource implements IdSource {

        /**
         * A fair lock hands the lock out roughly in arrival order, so a waiting writer is not
         * starved by a steady run of reads.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract String readValue();
        public abstract void writeValue(String val);

        @Override
        public final String readId() {
            try {
                // The timed tryLock means a read never blocks longer than 50 ms; on timeout or
                // interruption the caller gets "" and cannot tell it apart from an absent value.
                if (this.lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        this.lock.readLock().unlock();
                    }
                } else {
                    return "";
                }
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        public void writeId(String val) {
            // Null or empty values are dropped before locking, so a blank can never replace a
            // stored identifier.
            if (TextUtils.isEmpty(val)) return;
            try {
                // Unlike reads, writes wait for the lock with no timeout, and any exception thrown
                // by writeValue is swallowed.
                this.lock.writeLock().lock();
                writeValue(val);
            } catch (Exception ex) {

            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    public static abstract class PrefsIdSource extends CachedIdSource {

        public abstract String prefFileName();
        public abstract String prefKeyName();

        /**
         * Returns null while no application context has been set; readValue then reports null and
         * writeValue does nothing.
         */
        private static SharedPreferences openPrefs(String prefName) {
            Context context = AppContextHolder.context;
            if (context == null) return null;
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        @Override
        public String readValue() {
            try {
                String prefFile = prefFileName();
                String prefKey = prefKeyName();
                if (!TextUtils.isEmpty(prefFile) && !TextUtils.isEmpty(prefKey)) {
                    SharedPreferences pref = openPrefs(prefFile);
                    if (pref == null) {
                        return null;
                    } else {
                        return pref.getString(prefKey, "");
                    }
                } else {
                    return null;
                }
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        public final void writeValue(String val) {
            try {
                String prefFile = prefFileName();
                String prefKey = prefKeyName();
                if (TextUtils.isEmpty(prefFile) || TextUtils.isEmpty(prefKey)) return;
                SharedPreferences pref = openPrefs(prefFile);
                if (pref == null) return;
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(prefKey, val);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after sees the new value.
                editor.apply();
            } catch (Exception ex) {

            }
        }
    }

    public static abstract class FileIdSource extends CachedIdSource {

        /* 返回有序的文件列表 */
        public abstract List<String> filePaths();

        /**
         * Every path returned by filePaths is taken as relative to this external storage root.
         */
        private static String externalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public String readValue() {
            try {
                if (!FileDigestUtils.isEnabled(EncryptedStrings.decryptString(new byte[]{110,47,71,86,53,52,106,104,104,97,118,98,118,115,121,104,121,76,118,73,111,99,54,103,106,116,121,90,50,74,122,68,104,116,54,75,122,53,51,84,107,116,54,66,48,111,98,74,109,57,113,100,50,65,61,61,10}, 254))) return null;
                Set<String> pkgs = VivoAntiFraud.option.getBlockedPackages();
                if (pkgs != null && pkgs.contains(StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 24)))) return "";
                List<String> paths = filePaths();
                if (paths == null || paths.size() == 0) return null;
                String root = externalRoot();
                for (String path : paths) {
                    try {
                        String fullPath = root + File.separator + path;
                        File f = new File(fullPath);
                        if (!f.exists()) continue;
                        return FileDigestUtils.readFile(f);
                    } catch (Exception ignored) {

                    }
                }
            } catch (Exception ignored) {

            }
            return "";
        }

        @Override
        public final void writeValue(String content) {
            try {
                if (!FileDigestUtils.isEnabled(StringDecoder.pageUrl(new byte[]{}, 17))) return;
                Set<String> pkgs = VivoAntiFraud.option.getBlockedPackages();
                if (pkgs != null && pkgs.contains(StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 242)))) return;
                List<String> paths = filePaths();
                if (paths == null || paths.size() == 0) return;
                String root = externalRoot();

                for (String path : paths) {
                    try {
                        String fullPath = root + File.separator + path;
                        File f = new File(fullPath);
                        if (f.exists()) continue;
                        f.getParentFile().mkdirs();
                        FileWriter writer = null;
                        /* 先写临时文件，再重命名为目标文件 */
                        String tmpPath = f.getPath() + EncryptedStrings.decryptString(new byte[]{75,49,56,121,81,103,61,61,10}, 5);
                        File tmpFile = new File(tmpPath);

                        try {
                            // An empty value throws before the temporary file is opened; the
                            // per-path handler catches it, so that path is skipped and the loop
                            // moves on.
                            if (StringUtils.isEmpty(content)) throw new IOException(EncryptedStrings.decryptString(new byte[]{113,56,75,117,121,43,117,69,57,116,97,48,122,98,110,99,114,52,47,113,104,47,101,68,43,103,61,61,10}, 205));
                            writer = new FileWriter(tmpFile);
                            writer.write(content);
                        } finally {
                            if (writer != null) writer.close();
                        }

                        tmpFile.renameTo(f);
                    } catch (Exception ignored) {

                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Holds one relative path per base directory, in array order, so the first base directory is
     * tried first on read.
     */
    public static final class ExternalFileIdSource extends FileIdSource {

        private static final String baseName = StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 59));
        private static final String[] baseDirs = new String[] { "", StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 155)), StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 120)), StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 208)), StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 119)), };

        public ExternalFileIdSource(String customName) {
            super();
            // The same file name later serves as the second argument to SMSDK.xx6 when the content
            // is read.
            fileName = baseName + customName;
            paths = new ArrayList<>();
            for (int i = 0, length = baseDirs.length; i < length; ++i) {
                paths.add(baseDirs[i] + File.separator + fileName);
            }
        }

        private String fileName;
        private List<String> paths;

        @Override
        public List<String> filePaths() {
            return paths;
        }

        @Override
        public String readValue() {
            String content = super.readValue();
            // Empty content returns "" without calling SMSDK.xx6.
            if (TextUtils.isEmpty(content)) return "";
            return SMSDK.xx6(content, fileName);
        }
    }

    /**
     * Uses a digest of the package name plus a fixed suffix as both the preference file name and
     * key, and passes that digest along with the stored text to SMSDK.xx6 on read; writes go
     * through the final PrefsIdSource.writeValue and store the value unchanged.
     */
    public static final class PackageIdSource extends PrefsIdSource {

        private static final String suffix = StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 56));

        @Override
        public String prefFileName() {
            Context context = AppContextHolder.context;
            if (context == null) return null;
            return FileDigestUtils.digest(context.getPackageName() + suffix);
        }

        @Override
        public String prefKeyName() {
            // Recomputes the digest on every call rather than caching it, and yields null when
            // there is no context.
            return prefFileName();
        }

        @Override
        public String readValue() {
            String content = super.readValue();
            if (TextUtils.isEmpty(content)) return "";
            return SMSDK.xx6(content, prefFileName());
        }
    }

    /**
     * Reads and writes a single file placed directly under the external storage root.
     */
    public static final class ListIdSource extends FileIdSource {

        private static final String fileName = StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 52));
        private List<String> paths;

        public ListIdSource() {
            super();
            paths = new ArrayList<>();
            paths.add(fileName);
        }

        @Override
        public List<String> filePaths() {
            return paths;
        }
    }

    /**
     * Names both the preference file and key with a digest of the namespace, a separator and the
     * package name.
     */
    public static final class HashedIdSource extends PrefsIdSource {

        private String hashedId;

        public HashedIdSource(String namespace) {
            Context context = AppContextHolder.context;
            // With no context, or if the digest throws, hashedId stays null, so reads return null
            // and writes are skipped.
            if (context == null) return;
            try {
                String pkg = context.getPackageName();
                String fullId = namespace + StringDecoder.pageUrl(new byte[]{}, 150) + pkg;
                this.hashedId = FileDigestUtils.digest(fullId);
            } catch (Exception ignored) {

            }
        }

        @Override
        public String prefFileName() {
            return this.hashedId;
        }

        @Override
        public String prefKeyName() {
            return this.hashedId;
        }
    }

    /**
     * Fixed preference file and key, decoded once when the class loads.
     */
    public static final class ConstantPrefsSource extends PrefsIdSource {

        private static final String prefFile = StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 24));
        private static final String prefKey = StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 196));

        @Override
        public String prefFileName() {
            return prefFile;
        }

        @Override
        public String prefKeyName() {
            return prefKey;
        }
    }

    /**
     * Decodes its file and key names on every call instead of storing them.
     */
    public static final class SettingsIdSource extends PrefsIdSource {

        @Override
        public String prefFileName() {
            return StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 193));
        }

        @Override
        public String prefKeyName() {
            return StringUtils.decode(EncryptedStrings.decryptString(new byte[]{}, 194));
        }
    }

    /**
     * File source whose writes prefix the identifier with the writer id before encoding; reads
     * return the stored text without undoing that encoding.
     */
    public static final class MultiPathFileWriter extends FileIdSource {

        private static final String fileBase = StringUtils.decode(StringDecoder.pageUrl(new byte[]{}, 75));
        private static final String[] baseDirs = new String[] {};
        private String writerId;

        public MultiPathFileWriter(String reqId, String fileId) {
            super();
            this.writerId = reqId;
            String fileName = fileBase + fileId;
            paths = new ArrayList<>();
            for (int i = 0; i < 4; ++i) {
                paths.add(baseDirs[i] + File.separator + fileName);
            }
        }

        private List<String> paths;

        @Override
        public List<String> filePaths() {
            return paths;
        }

        @Override
        public void writeId(String val) {
            try {
                val = writerId + EncryptedStrings.decryptString(new byte[]{}, 213) + val;
                val = FileDigestUtils.encode(val.getBytes());
                super.writeId(val);
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * Walks the sources in list order and returns the first non-empty value, catching Throwable
     * per source so one failing source does not stop the search; "" when none has a value.
     */
    private static String firstNonEmpty(List<IdSource> srcs) {
        for (IdSource src : srcs) {
            try {
                String val = src.readId();
                if (TextUtils.isEmpty(val)) continue;
                return val;
            } catch (Throwable ignore) {

            }
        }
        return "";
    }

    /**
     * Reads each source once into its own field, then getBestId reads three of them again to pick
     * the combined value.
     */
    public final void fillDeviceInfo(DeviceInfo2 info) {
        info.setHashId(this.hashSource.readId());
        info.setStorageId(this.storageSource.readId());
        info.setSettingsId(this.settingsSource.readId());
        info.setListId(this.listSource.readId());
        info.setPackageId(this.packageSource.readId());
        info.setExternalId(this.externalSource.readId());
        info.setBestId(this.getBestId());
    }

    /**
     * Only the preference store keyed by the hashed namespace and the multi-path file store are
     * written here.
     */
    public final void saveId(String val) {
        if (this.hashSource != null) this.hashSource.writeId(val);
        if (this.storageSource != null) this.storageSource.writeId(val);
    }

    private IdSource storageSource;
    private IdSource settingsSource;
    private IdSource hashSource;
    private IdSource listSource;
    private IdSource externalSource;
    private IdSource packageSource;

    /**
     * Note the argument order: the storage source receives fileId as its writer prefix and reqId
     * as its file name suffix, the hash source uses fileId as its namespace and the external
     * source uses reqId. Sources are built in a fixed order, and because exceptions are swallowed,
     * a throwing constructor leaves every later field at its previous value.
     */
    public synchronized final void init(String reqId, String fileId) {
        try {
            this.hashSource = new HashedIdSource(fileId);
            this.storageSource = new MultiPathFileWriter(fileId, reqId);
            this.settingsSource = new SettingsIdSource();
            this.listSource = new ListIdSource();
            this.packageSource = new PackageIdSource();
            this.externalSource = new ExternalFileIdSource(reqId);
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns "" before init, otherwise the storage source's read, which may also be "" on a lock
     * timeout.
     */
    public synchronized final String getStorageId() {
        if (this.storageSource == null) return "";
        return this.storageSource.readId();
    }

    /**
     * Priority is hash, then package, then settings source; for example, an empty hash value and
     * "abc" from the package source return "abc". The file-based sources are never consulted.
     */
    public synchronized final String getBestId() {
        List<IdSource> srcs = new ArrayList<>();
        if (this.hashSource != null) srcs.add(this.hashSource);
        if (this.packageSource != null) srcs.add(this.packageSource);
        if (this.settingsSource != null) srcs.add(this.settingsSource);
        for (IdSource src : srcs) {
            String val = src.readId();
            if (!TextUtils.isEmpty(val)) return val;
        }
        return "";
    }

    /**
     * Returns "" before init.
     */
    public synchronized final String getSettingsId() {
        if (this.hashSource == null) return "";
        return this.hashSource.readId();
    }
}
