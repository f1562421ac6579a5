/*
 * Resolves string configuration values for a library package by asking a chain of sources in
 * order: a SharedPreferences-backed source first, then a file-backed source. The singleton must
 * get a Context through init before getValue can return anything but the caller's default. The
 * source list for each package is built once and kept in sourceCache, so each source loads its
 * data at most once for the manager's lifetime. The preferences source imports a JSON file into
 * SharedPreferences only when the CRC32 prefix in the file name matches the content and differs
 * from the recorded one. The file source parses its JSON file into an in-memory map.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class ConfigManager {
    private static final String logTag = StringDecoder.decryptString(new byte[]{}, 173);
    private static final String keyPrefix = StringDecoder.decryptString(new byte[]{}, 147);
    private static final String CONFIG_DIR = StringDecoder2.decryptString(new byte[]{}, 41);
    private static final String PREFS_KEY = StringDecoder.decryptString(new byte[]{}, 204);
    private static final String FILE_SUFFIX = StringDecoder.decryptString(new byte[]{}, 41);
    private static final String VERSION_KEY = StringDecoder2.decryptString(new byte[]{}, 130);
    private static final String PREFS_NAME = StringDecoder.decryptString(new byte[]{}, 221);
    private static final String SIGNATURE_KEY = StringDecoder.decryptString(new byte[]{}, 183);
    private static final String EMPTY_TAG = null;
    /**
     * Lazily created by getInstance under a lock on the class, with a second null check so two
     * racing threads build only one instance.
     */
    private static ConfigManager instance = null;
    /**
     * Set only by init; while it is null, getValue returns the default without touching any
     * source.
     */
    private Context context;
    /**
     * Maps a library package to its ordered sources; created on first lookup and guarded by
     * getValue's synchronization.
     */
    private Map<String, List<ConfigSource>> sourceCache;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(logTag, StringDecoder.decryptString(new byte[]{}, 57));
        } else {
            // Keeps the application context, so no short-lived context is retained by the
            // singleton; a null argument leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }
    }

    public String getValue(String key, String defaultValue) {
        // Passes a fixed package name, so all two-argument calls share one source list.
        return getValue(key, defaultValue, StringDecoder.decryptString(new byte[]{}, 188));
    }

    public synchronized String getValue(String key, String defaultValue, String libraryPackage) {
        if (this.context == null) {
            Log.e(logTag, StringDecoder2.decryptString(new byte[]{}, 40));
            return defaultValue;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecoder.decryptString(new byte[]{}, 119));
            return defaultValue;
        } else {
            // A null package falls back to the host app's own package name.
            if (libraryPackage == null) {
                libraryPackage = this.context.getPackageName();
            }
            if (this.sourceCache == null) {
                this.sourceCache = new HashMap();
            }
            Log.d(logTag, StringDecoder2.decryptString(new byte[]{}, 222) + this.sourceCache.size());
            List<ConfigSource> sources = this.sourceCache.get(libraryPackage);
            // The first request for a package builds its list; preferences come before the file
            // source, and that order decides which one wins on a key present in both.
            if (sources == null) {
                sources = new ArrayList();
                sources.add(new PrefsConfigSource(libraryPackage));
                sources.add(new FileConfigSource(libraryPackage));
                this.sourceCache.put(libraryPackage, sources);
            }
            String result = lookup(key, sources);
            if (!TextUtils.isEmpty(result) && !"".equals(result)) {
                return result;
            }
            return defaultValue;
        }
    }

    /**
     * Walks sources in list order and stops at the first available source whose value is
     * non-empty. For example, if preferences give "" and the file gives "x", the result is "x". If
     * every source is unavailable or empty, "" is returned, which getValue turns into the default.
     */
    private String lookup(String key, List<ConfigSource> sources) {
        String result = null;
        Iterator<ConfigSource> it = sources.iterator();
        while (it.hasNext()) {
            ConfigSource source = it.next();
            // For the preferences source this call also triggers its one-time import, so the
            // import always happens before its get.
            if (source.isAvailable()) {
                result = source.get(key);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    // Reads the whole file; returns null when it cannot be read.
    private byte[] readBytes(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            // Copies in 1024-byte chunks until read reports end of stream with -1.
            byte[] temp = new byte[1024];
            out = new ByteArrayOutputStream(1024);
            while (true) {
                int size = in.read(temp);
                if (size == -1) {
                    break;
                }
                out.write(temp, 0, size);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decryptString(new byte[]{}, 147), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the bytes with a named charset, trims them, and parses one JSON object. Returns null
     * when the checked member is absent; otherwise each array element must be an object with two
     * string fields, and a missing field throws JSONException to the caller. Pairs with an empty
     * key or value are dropped, and a later duplicate key overwrites an earlier one.
     */
    private Map<String, String> parseMap(byte[] encryptContent) throws UnsupportedEncodingException, JSONException {
        JSONObject cfg = new JSONObject(new String(encryptContent, StringDecoder.decryptString(new byte[]{}, 236)).trim());
        if (!cfg.has(StringDecoder.decryptString(new byte[]{}, 76))) {
            return null;
        }
        JSONArray appJsonArray = cfg.getJSONArray(StringDecoder2.decryptString(new byte[]{}, 82));
        Map<String, String> configMap = new HashMap();
        for (int i = 0; i < appJsonArray.length(); i++) {
            JSONObject obj = appJsonArray.getJSONObject(i);
            String strKey = obj.getString(StringDecoder.decryptString(new byte[]{}, 95));
            String strValue = obj.getString(StringDecoder2.decryptString(new byte[]{}, 24));
            if (!(TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strValue))) {
                configMap.put(strKey, strValue);
            }
        }
        return configMap;
    }

    /**
     * Static bridges that let the inner source classes reach the manager's reader and parser.
     */
    public static byte[] readFile(ConfigManager manager, File file) {
        return manager.readBytes(file);
    }

    public static Map parseConfig(ConfigManager manager, byte[] encryptContent) throws UnsupportedEncodingException, JSONException {
        return manager.parseMap(encryptContent);
    }

    public static String getLogTag() {
        return logTag;
    }

    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        /**
         * Snapshot of the preferences taken on the first get; later writes are not seen by this
         * source.
         */
        private Map<String, ?> cache;
        private boolean loaded = false;

        public PrefsConfigSource(String name) {
            super(name);
        }

        private void loadFromFile() {
            if (!this.loaded) {
                // Marked before any work, so a failed or skipped import is not retried on later
                // isAvailable calls.
                this.loaded = true;
                File dir = new File(StringDecoder2.decryptString(new byte[]{}, 184));
                File configFile = null;
                if (dir.exists()) {
                    File[] dst = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            boolean z = false;
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            // Matches any file in the directory whose path ends with this package
                            // name; when several match, only the first one in listFiles order is
                            // used.
                            if (!TextUtils.isEmpty(path) && path.endsWith(PrefsConfigSource.this.name)) {
                                z = true;
                            }
                            return z;
                        }
                    });
                    if (dst != null && dst.length > 0) {
                        configFile = dst[0];
                    }
                }
                if (configFile != null && configFile.exists()) {
                    String fileName = configFile.getName();
                    // The file name is expected to be a signature followed by the package name.
                    // For package "lib" and file "1a2blib", index is 4 and the signature is
                    // "1a2b"; index 0 means no prefix, so the file is ignored.
                    int index = fileName.lastIndexOf(this.name);
                    if (index > 0) {
                        try {
                            SharedPreferences sp = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder.decryptString(new byte[]{}, 108), 0);
                            String signed = fileName.substring(0, index);
                            // When the stored signature for this package already equals the file's
                            // prefix, the content was imported before and is not read again.
                            if (sp.getString(StringDecoder2.decryptString(new byte[]{}, 112) + this.name, "").equals(signed)) {
                                Log.i(ConfigManager.getLogTag(), StringDecoder2.decryptString(new byte[]{}, 231));
                                return;
                            }
                            byte[] encryptContent = ConfigManager.readFile(ConfigManager.this, configFile);
                            if (encryptContent == null) {
                                Log.e(ConfigManager.getLogTag(), StringDecoder.decryptString(new byte[]{}, 160));
                                return;
                            }
                            // The file name prefix must match the CRC32 of the file content.
                            CRC32 crc = new CRC32();
                            crc.update(encryptContent);
                            // The CRC32 of the whole content is formatted to a string and must
                            // equal the prefix, so a renamed or altered file is rejected.
                            String realSign = String.format(StringDecoder2.decryptString(new byte[]{}, 40), new Object[]{Long.valueOf(crc.getValue())});
                            if (!signed.equals(realSign)) {
                                Log.e(ConfigManager.getLogTag(), StringDecoder.decryptString(new byte[]{}, 205));
                                return;
                            }
                            Map<String, String> values = ConfigManager.parseConfig(ConfigManager.this, encryptContent);
                            if (values != null && values.size() > 0) {
                                SharedPreferences.Editor editor = sp.edit();
                                // The signature and the values go into one editor and one commit,
                                // so the signature is recorded only together with the values it
                                // covers.
                                editor.putString(StringDecoder2.decryptString(new byte[]{}, 224) + this.name, realSign);
                                for (Map.Entry<String, String> value : values.entrySet()) {
                                    editor.putString((String) value.getKey(), (String) value.getValue());
                                }
                                // commit writes synchronously and returns false on failure, which
                                // is only logged.
                                if (!editor.commit()) {
                                    Log.e(ConfigManager.getLogTag(), StringDecoder.decryptString(new byte[]{}, 92));
                                }
                            }
                        } catch (Exception e) {
                            Log.e(ConfigManager.getLogTag(), StringDecoder.decryptString(new byte[]{}, 63), e);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            loadFromFile();
            // Always reports available; its role here is to run the one-time import before lookup
            // calls get.
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences sp = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(StringDecoder2.decryptString(new byte[]{}, 179), 0);
            if (this.cache == null) {
                this.cache = sp.getAll();
            }
            Object obj = this.cache.get(key);
            if (obj == null) {
                return "";
            }
            // Values of non-string types stored in the same preferences count as absent.
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        }
    }

    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        private Map<String, String> cache;

        public FileConfigSource(String name) {
            super(name);
        }

        /**
         * The cache is created before reading, so a missing or unparsable file leaves an empty map
         * and the read is not repeated.
         */
        private void load() {
            if (this.cache == null) {
                this.cache = new HashMap();
                File configFile = new File(StringDecoder2.decryptString(new byte[]{}, 98) + this.name);
                byte[] encryptContent = ConfigManager.readFile(ConfigManager.this, configFile);
                if (encryptContent == null) {
                    Log.e(ConfigManager.getLogTag(), StringDecoder2.decryptString(new byte[]{}, 16));
                    return;
                }
                try {
                    Map<String, String> values = ConfigManager.parseConfig(ConfigManager.this, encryptContent);
                    if (values != null) {
                        this.cache.putAll(values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Once load has run, the source stays available even if its file later disappears.
            return this.cache != null || new File(StringDecoder.decryptString(new byte[]{}, 240) + this.name).exists();
        }

        @Override
        public String get(String key) {
            load();
            String result = (String) this.cache.get(key);
            // A missing key yields "", which lookup treats as no value.
            return TextUtils.isEmpty(result) ? "" : result;
        }
    }

    public abstract class BaseConfigSource implements ConfigSource {
        /**
         * The package name this source serves; both sources use it to pick their file.
         */
        public String name;

        public BaseConfigSource(String name) {
            this.name = name;
        }
    }

    /**
     * Contract used by lookup: isAvailable is called before get, and get returns "" when it has no
     * value.
     */
    public interface ConfigSource {
        String get(String str);

        boolean isAvailable();
    }

    /**
     * Lets the inner sources read the manager's stored context; returns null before init.
     */
    public static Context getContext(ConfigManager manager) {
        return manager.context;
    }
}
