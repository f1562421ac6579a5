/*
 * Small helpers shared by the anti-fraud code. They cover SHA-256 hex digests, deflate-then-Base64
 * encoding, line-wise file reading and a permission check against the app context from
 * AppContextHolder. serialize turns an object's instance fields into a JSONObject by reflection.
 * DeviceInfo and ReportInfo build their payloads with it, so their field names become the JSON
 * keys.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.app.AppContextHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Digests, the compact encoding of the device information, file reads and permission checks. */
public final class FileDigestUtils {

    private FileDigestUtils() {
    }

    /** SHA-256 of the bytes, in hex. */
    public static String hash(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, so byte -1
            // becomes "ff" and a successful result has 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A MessageDigest failure gives an empty string rather than an exception.
            return "";
        }
    }

    public static String digest(String text) {
        // getBytes uses the platform's default charset, which is UTF-8 on Android.
        return hash(text.getBytes());
    }

    /** Deflated, then Base64 without line breaks: the inverse of how DeviceProbe reads its config. */
    public static String encode(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater in try-with-resources finishes the stream, writing the last
        // compressed block before out is read.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(bytes);
        }
        // NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Whether the app holds the permission. */
    public static boolean isEnabled(String permission) {
        Context context = AppContextHolder.context;
        // Without a context the permission counts as not held.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : readLines(file.getPath())) {
            // Joined with \n and no trailing newline: lines a and b give "a\nb".
            sb.append(sb.length() == 0 ? "" : "\n").append(line);
        }
        return sb.toString();
    }

    public static List<String> readLines(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        // FileReader uses the default charset; a missing file throws FileNotFoundException before
        // the try is reached.
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        } finally {
            // The reader is closed even when a read throws, and a failing close is dropped so the
            // read's own exception is the one seen.
            closeQuietly(reader);
        }
        return lines;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The object's own instance fields, by name, in a JSON object. */
    public static JSONObject serialize(Object object) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        // getDeclaredFields covers only the class itself, not its superclasses, and its order is
        // not fixed, so the JSON key order is not fixed either.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Static and synthetic fields are skipped, which leaves out constants and members such
            // as an inner class's reference to its outer instance.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                // wrap turns collections, maps and arrays into JSON values and null into
                // JSONObject.NULL, so every field gets a key even when unset.
                json.put(field.getName(), JSONObject.wrap(field.get(object)));
            }
        }
        return json;
    }
}
