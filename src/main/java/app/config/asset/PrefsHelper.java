package app.config.asset;

import android.content.Context;
import android.content.SharedPreferences;

import app.display.cutout.util.EncryptedStrings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {
    public static SharedPreferences preferences;

    /**
     * Adds preferences to the shared preferences
     *
     * @param key   Name of the shared preference
     * @param value long value to add to the shared preference
     */
    public static void putLong2(String key, String prefKey, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(buildKey(key, prefKey), value).commit();
    }


    /**
     * Adds preferences to the shared preferences
     *
     * @param key   Name of the shared preference
     * @param value String value to add to the shared preference
     */
    public static void putString2(String key, String prefKey, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(buildKey(key, prefKey), value).commit();
    }

    /**
     * Adds preferences to the shared preferences
     *
     * @param key   Name of the shared preference
     * @param value int value to add to the shared preference
     */
    public static void putInt2(String key, String prefKey, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(buildKey(key, prefKey), value).commit();
    }


    /**
     * Obtiene un boolean desde las preferencias compartidas
     *
     * @param key          Nombre de la preferencia compartida
     * @param defaultValue Valor por defecto si no se encuentra el boolean
     * @return El valor booleano de la preferencia o el valor por defecto si no se encuentra
     */
    public static boolean getBoolean(String prefKey, String key, boolean defaultValue) {
        return preferences.getBoolean(buildKey(prefKey, key), defaultValue);
    }

    /**
     * Obtiene un int desde las preferencias compartidas
     *
     * @param key          Nombre de la preferencia compartida
     * @param defaultValue Valor por defecto si no se encuentra el int
     * @return El valor int de la preferencia o el valor por defecto si no se encuentra
     */
    public static int getInt(String prefKey, String key, int defaultValue) {
        return preferences.getInt(buildKey(prefKey, key), defaultValue);
    }

    /**
     * Verifica si un valor determinado ya se encuentra almacenado en SharedPreferences
     *
     * @param key Nombre de la preferencia compartida
     * @return True si el valor ya se encuentra almacenado, false en caso contrario
     */
    public static boolean contains(String prefKey, String key) {
        return preferences.contains(buildKey(prefKey, key));
    }

    /**
     * Construye una clave concatenando dos cadenas
     *
     * @param key        Prefijo de la clave
     * @param resourceId Sufijo de la clave
     * @return La clave concatenada
     */
    public static String buildKey(String key, String resourceId) {
        return key + resourceId;
    }

    public static HashMap<String, String> parseStringMap(String data) {
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String  data = getString(key, "", "");
        if (data.length() > 0){
            HashMap<String, HashMap<String, String>> result = new HashMap<>();
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String entryKey = keys.next();
                    result.put(entryKey, parseStringMap(json.getString(entryKey)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }



    public static void putStringSet2(String key, Set<String> value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value).apply();
    }

    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(EncryptedStrings.decryptString(new byte[]{}, 26), Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean2(String key, String prefKey, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(PrefsHelper.buildKey(key, prefKey), value).commit();

    }


    public static String getString(String key, String prefKey, String defaultValue) {
        String result;

                result = preferences.getString(PrefsHelper.buildKey(key, prefKey), defaultValue);



        return result;
    }

    public static long getLong(String key, String prefKey, long defaultValue) {
        long result;

            result = preferences.getLong(PrefsHelper.buildKey(key, prefKey), defaultValue);


        return result;
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> result;

            result = preferences.getStringSet(key, defaultValue);


        return result;
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = preferences.edit();

        try {
            JSONObject json = new JSONObject(map);
            editor.putString(key, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }


}
