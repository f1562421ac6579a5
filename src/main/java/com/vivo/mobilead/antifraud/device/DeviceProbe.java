package com.vivo.mobilead.antifraud.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Base64;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.app.NativeMethodConfig;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class DeviceProbe {

    private static int toInt(boolean z) {
        return z ? 1 : 0;
    }

    public static Map<String, Object> collectNativeMethods() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            List<NativeMethodConfig.NativeMethodEntry> arrayList = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(inflateConfig());
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String className = jSONObject.getString(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 11)));
                    String methodName = jSONObject.getString(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 135)));
                    String signature = jSONObject.getString(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 71)));
                    JSONArray paramArray = jSONObject.getJSONArray(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 90)));
                    int type = jSONObject.getInt(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 96)));
                    NativeMethodConfig.NativeMethodEntry entry = new NativeMethodConfig.NativeMethodEntry();
                    entry.setClassName(className);
                    entry.setMethodName(methodName);
                    entry.setSignature(signature);
                    entry.setType(type);
                    ArrayList paramTypes = new ArrayList();
                    for (int j = 0; j < paramArray.length(); j++) {
                        paramTypes.add(paramArray.getString(j));
                    }
                    entry.setParamTypes(paramTypes);
                    arrayList.add(entry);
                } catch (Exception e) {
                }
            }
            for (NativeMethodConfig.NativeMethodEntry entry : arrayList) {
                boolean isNative = false;
                try {
                    String className = entry.getClassName();
                    byte[] separatorBytes = new byte[]{36};
                    Class<?> cls = Class.forName(className.replace(StringDecoder.decryptString(separatorBytes, 11), StringDecoder.decryptString(new byte[]{ }, 47)));
                    int type = entry.getType();
                    List<String> paramTypes = entry.getParamTypes();
                    if (type == 3) {
                        Constructor<?> constructor = null;
                        if (paramTypes == null || paramTypes.size() == 0)
                            constructor = cls.getConstructor();
                        else
                            constructor = cls.getConstructor(toClassArray(paramTypes));
                        if (Modifier.isNative(constructor.getModifiers())) {
                            isNative = true;
                        }
                    } else {
                        Method method = null;
                        if (paramTypes == null || paramTypes.size() == 0) {
                            method = cls.getDeclaredMethod(entry.getMethodName());
                        } else
                            method = cls.getDeclaredMethod(entry.getMethodName(), toClassArray(paramTypes));
                        if (Modifier.isNative(method.getModifiers())) {
                            isNative = true;
                        }
                    }
                    // non-native members are not recorded
                    if (isNative)
                        map.put(entry.getClassName(), 1);
                } catch (Exception e) {
                    map.put(entry.getClassName(), 2);
                }
            }
        } catch (Exception unused) {
        }

        return map;
    }

    private static void addStaticMapKeys(Class<?> cls, String str, Set<Object> set) {
        try {
            Field declaredField = cls.getDeclaredField(str);
            declaredField.setAccessible(true);
            Map map = (Map) declaredField.get(null);
            set.addAll(map.keySet());
        } catch (Throwable th) {
        }
    }

    private static boolean containsDexEntry(ClassLoader classLoader, String str) {
        if (classLoader == null) {
            return false;
        }
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 245)));
            Class<?> cls2 = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 17)));
            Method method = cls2.getMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 233)));
            Field declaredField = cls.getDeclaredField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 167)));
            declaredField.setAccessible(true);
            Field declaredField2 = BaseDexClassLoader.class.getDeclaredField(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 163)));
            declaredField2.setAccessible(true);
            Object obj = declaredField2.get(classLoader);
            Object obj2 = declaredField.get(obj);
            for (Object obj3 : (Object[]) obj2) {
                String str2 = (String) method.invoke(obj3);
                if (str2 != null && str2.contains(str)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    private static boolean isInClassLoaders(String str) {
        try {
            ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
            if (containsDexEntry(systemClassLoader, str)) {
                return true;
            }
            if (containsDexEntry(systemClassLoader.getParent(), str)) {
                return true;
            }

            ClassLoader classLoader =DeviceProbe.class.getClassLoader();
            if (containsDexEntry(classLoader, str)) {
                return true;
            }

            return containsDexEntry(classLoader.getParent(), str);
        } catch (Exception unused) {
            return false;
        }
    }

    private static Class[] toClassArray(List<String> list) throws ClassNotFoundException {
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (String str : list) {
            int typeIndex = -1;
            switch (str.hashCode()) {
                case -1325958191:
                    if (str.equals(EncryptedStrings.decryptString(new byte[]{ }, 133))) {
                        typeIndex = 3;
                    }
                    break;
                case 104431:
                    if (str.equals(EncryptedStrings.decryptString(new byte[]{ }, 135))) {
                        typeIndex = 0;
                    }
                    break;
                case 3039496:
                    if (str.equals(StringDecoder.decryptString(new byte[]{ }, 215))) {
                        typeIndex = 5;
                    }
                    break;
                case 3052374:
                    if (str.equals(StringDecoder.decryptString(new byte[]{ }, 158))) {
                        typeIndex = 6;
                    }
                    break;
                case 3327612:
                    if (str.equals(StringDecoder.decryptString(new byte[]{ }, 230))) {
                        typeIndex = 1;
                    }
                    break;
                case 64711720:
                    if (str.equals(EncryptedStrings.decryptString(new byte[]{ }, 237))) {
                        typeIndex = 2;
                    }
                    break;
                case 97526364:
                    if (str.equals(StringDecoder.decryptString(new byte[]{ }, 255))) {
                        typeIndex = 4;
                    }
                    break;
                case 109413500:
                    if (str.equals(StringDecoder.decryptString(new byte[]{ }, 31))) {
                        typeIndex = 7;
                    }
                    break;
                default:
                    break;
            }
            Class<?> cls;
            switch (typeIndex) {
                case 0:
                    cls = Integer.TYPE;
                    break;
                case 1:
                    cls = Long.TYPE;
                    break;
                case 2:
                    cls = Boolean.TYPE;
                    break;
                case 3:
                    cls = Double.TYPE;
                    break;
                case 4:
                    cls = Float.TYPE;
                    break;
                case 5:
                    cls = Byte.TYPE;
                    break;
                case 6:
                    cls = Character.TYPE;
                    break;
                case 7:
                    cls = Short.TYPE;
                    break;
                default:
                    cls = Class.forName(str);
            }
            arrayList.add(cls);
        }
        Class[] clsArr = new Class[arrayList.size()];
        arrayList.toArray(clsArr);
        return clsArr;
    }

    public static boolean isEnvHooked() {
        boolean found = false;
        try {
            String str = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 245));
            if (isInClassLoaders(str)) {
                found = true;
            }
            return found;
        } catch (Exception unused) {
            return false;
        }
    }

    public static Set<Object> collectSystemSets() {
        Set<Object> set = new HashSet<Object>();
        try {
            Class<?> cls = ClassLoader.getSystemClassLoader().loadClass(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 204)));
            addStaticMapKeys(cls, StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 225)), set);
            addStaticMapKeys(cls, StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 45)), set);
            addStaticMapKeys(cls, StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 126)), set);
            return set;
        } catch (Throwable unused) {
            return set;
        }
    }

    public static List<String> getInputMethodNames() {
        List<String> arrayList = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context == null) {
                return arrayList;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(EncryptedStrings.decryptString(new byte[]{ }, 129));
            if (inputMethodManager == null) {
                return arrayList;
            }
            List<InputMethodInfo> inputMethodList = inputMethodManager.getInputMethodList();
            if (inputMethodList == null) {
                return arrayList;
            }
            for (InputMethodInfo inputMethodInfo : inputMethodList) {
                arrayList.add(inputMethodInfo.toString());
            }
            return arrayList;
        } catch (Exception unused) {
            return arrayList;
        }
    }

    public static Map<String, Object> collectStaticServiceMap() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            Class<?> cls = ClassLoader.getSystemClassLoader().loadClass(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 182)));
            Field[] declaredFields = cls.getDeclaredFields();
            Field field = null;
            // set when the map values must be unwrapped through a helper class
            boolean unwrapValues = false;
            for (Field field2 : declaredFields) {
                if (StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 92)).equals(field2.getName())) {
                    field = field2;
                    unwrapValues = true;
                    break;
                } else if (StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 185)).equals(field2.getName())) {
                    field = field2;
                    break;
                }
            }
            if (field == null) {
                return map;
            }
            field.setAccessible(true);
            Map map2 = (Map) field.get(null);
            Class cls2 = null;
            Method method = null;
            if (unwrapValues) {
                cls2 = ClassLoader.getSystemClassLoader().loadClass(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 209)));
                method = cls2.getDeclaredMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 50)));
                method.setAccessible(true);
            }
            Iterator<Entry<Object, Object> > it = map2.entrySet().iterator();
            while (it.hasNext()) {
                Entry next = it.next();
                String obj = next.getKey().toString();
                Set<String> set = (Set) map.get(obj);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(obj, set);
                }
                Object value = next.getValue();
                Object[] objArr = null;
                if (!(cls2 == null || !cls2.isInstance(value))) {
                    objArr = (Object[]) method.invoke(value);
                } else if (TreeSet.class.isInstance(value)) {
                    objArr = ((TreeSet<Object>) (TreeSet) value).toArray();
                }
                if (objArr != null) {
                    for (Object obj2 : objArr) {
                        set.add(obj2.getClass().getName());
                    }
                }
            }
            return map;
        } catch (Exception unused) {
            return map;
        }
    }

    public static String getPermissionState() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return String.format(Locale.CHINA, EncryptedStrings.decryptString(new byte[]{ }, 184),
                    Integer.valueOf(toInt(context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{ }, 187)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(StringDecoder.decryptString(new byte[]{ }, 222)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(StringDecoder.decryptString(new byte[]{ }, 18)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{ }, 229)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{ }, 41)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{ }, 177)) == 0)),
                    Integer.valueOf(toInt(context.checkSelfPermission(EncryptedStrings.decryptString(new byte[]{ }, 212)) == 0)));
        }
        return EncryptedStrings.decryptString(new byte[]{ }, 138);
    }

    public static String getClassNamePair() {
        StringBuilder sb = new StringBuilder();
        try {
            Class<?> cls = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 154)));
            Method declaredMethod = cls.getMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 0)), String.class);
            declaredMethod.setAccessible(true);
            Object firstValue = declaredMethod.invoke(null, StringDecoder.decryptString(new byte[]{ }, 88));
            Object secondValue = declaredMethod.invoke(null, StringDecoder.decryptString(new byte[]{ }, 164));
            sb.append(EncryptedStrings.decryptString(new byte[]{ }, 246));
            sb.append(firstValue.getClass().getName());
            sb.append(StringDecoder.decryptString(new byte[]{ }, 86));
            sb.append(EncryptedStrings.decryptString(new byte[]{ }, 47));
            sb.append(secondValue.getClass().getName());
        } catch (Throwable unused) {
        }
        return sb.toString();
    }

    public static Map<String, Object> getRuntimeStatus() {
        Map<String,Object> map=new HashMap();
        try{
            Context context=AppContextHolder.context;
            Method m1=Class.forName(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 207))).getDeclaredMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 189)),new Class[]{String.class});
            Object cast=m1.invoke(context,new Object[]{StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 155))});
            Method m2=cast.getClass().getDeclaredMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 240)));
            Method m3=cast.getClass().getDeclaredMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 229)),new Class[]{Integer.TYPE});
            Boolean isEnabled = (Boolean) m2.invoke(cast,new Object[0]);
            List<Object> arrayList = (List) m3.invoke(cast,new Object[]{-1});
            List<String> enabledServices=new ArrayList();
            for (Object obj :arrayList){
                Object nameValue=obj.getClass().getDeclaredMethod(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 46)),new Class[0]).invoke(obj,new Object[0]);
                String serviceName;
                if (nameValue==null){
                    Object label=obj.getClass().getDeclaredMethod(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 189)),new Class[0]).invoke(obj,new Object[0]);
                    serviceName=label!=null?label.toString():obj.toString();
                }else {
                    serviceName=(String) nameValue;
                }
                enabledServices.add(serviceName);
            }
            map.put(StringDecoder.decryptString(new byte[]{ }, 178),isEnabled ? EncryptedStrings.decryptString(new byte[]{ }, 46) : StringDecoder.decryptString(new byte[]{ }, 91));
            map.put(StringDecoder.decryptString(new byte[]{ }, 217),enabledServices);
            map.put(StringDecoder.decryptString(new byte[]{ }, 118),EncryptedStrings.decryptString(new byte[]{ }, 32));
        } catch (Throwable e){
            map.put(StringDecoder.decryptString(new byte[]{ }, 189),e.getMessage()+"");
            map.put(EncryptedStrings.decryptString(new byte[]{ }, 120),EncryptedStrings.decryptString(new byte[]{ }, 248));
        }
        return map;
    }

    public static String joinStaticArraySet() {
        if (Build.VERSION.SDK_INT < 23) {
            return "";
        }
        List arrayList = new ArrayList();
        try {
            Field declaredField = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 86))).getDeclaredField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 184)));
            declaredField.setAccessible(true);
            Iterator it = ((ArraySet) declaredField.get(null)).iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().toString());
            }
        } catch (Throwable unused) {
        }
        return TextUtils.join(EncryptedStrings.decryptString(new byte[]{ }, 154), arrayList);
    }

    public static String getLoadableClassLoaderNames() {
        if (Build.VERSION.SDK_INT >= 28) {
            return "";
        }
        String internalClassName=StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 196));
        List<String> loadableNames = new ArrayList();
        try {
            Class<?> holderClass = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 243)));
            Field loaderMapField = holderClass.getDeclaredField(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 255)));
            loaderMapField.setAccessible(true);
            Object instance = loaderMapField.get(null);
            Field providerMapField = holderClass.getDeclaredField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 49)));
            providerMapField.setAccessible(true);
            Set<Entry<String, ClassLoader> > entrySet = ((Map) providerMapField.get(instance)).entrySet();
            Iterator it = entrySet.iterator();
            while (it.hasNext()) {
                Entry next = (Entry) it.next();
                String str=(String) next.getKey();
                try {
                    Class.forName(internalClassName,false,(ClassLoader)next.getValue());
                    loadableNames.add(str);
                } catch (ClassNotFoundException e) {
                }
            }
        } catch (Throwable e) {
        }
        return TextUtils.join(StringDecoder.decryptString(new byte[]{ }, 217), loadableNames);
    }

    public static List<String> getMetaDataPackages() {
        List<String> list = new ArrayList<>();
        Set<String> packageNames = new HashSet<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return list;
        }
        IOException closeError;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 2))));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                try {
                    int indexOf = readLine.indexOf(StringDecoder.decryptString(new byte[]{ }, 171));
                    if (indexOf != -1) {
                        int endIndex = readLine.indexOf(EncryptedStrings.decryptString(new byte[]{ }, 249), indexOf);
                        if (endIndex == -1) {
                            endIndex = readLine.indexOf(StringDecoder.decryptString(new byte[]{ }, 15), indexOf + 10);
                        }
                        String substring = readLine.substring(indexOf + 10, endIndex);
                        if (!substring.equals(context.getPackageName())) {
                            packageNames.add(substring);
                        }
                    }
                } catch (Exception e) {
                }
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
                closeError = e;
            }
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                    closeError = ioe;
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                }
            }
            throw th;
        }
        try {
            String str = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 249));
            String str2 = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 30));
            String str3 = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 36));
            PackageManager packageManager = context.getPackageManager();
            Iterator<String> it = packageNames.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String packageName = it.next();
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                    if (applicationInfo.metaData == null) {
                        continue;
                    } else {
                        Object obj = applicationInfo.metaData.get(str);
                        Object obj2 = applicationInfo.metaData.get(str2);
                        Object obj3 = applicationInfo.metaData.get(str3);
                        if (obj == null) {
                            continue;
                        } else {
                            String label = Build.VERSION.SDK_INT >= 29 ? "" : applicationInfo.loadLabel(packageManager).toString();
                            list.add(TextUtils.join(StringDecoder.decryptString(new byte[]{ }, 108), new Object[] {
                                packageName,
                                label,
                                obj,
                                obj2,
                                obj3
                            }));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static int hasMarkerFile() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        if (new File(context.getFilesDir() + File.separator + StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 239))).exists()) {
            return 1;
        }
        return 0;
    }

    private static String inflateConfig() {
        byte[] decode = Base64.decode(EncryptedStrings.decryptString(new byte[]{ }, 221), 0);
        try {
            byte[] bArr = new byte[4096];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(decode.length);
            Inflater inflater = new Inflater();
            inflater.setInput(decode, 0, decode.length);
            while (!inflater.finished()) {
                int inflate = inflater.inflate(bArr);
                if (inflate <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, inflate);
            }
            inflater.end();
            decode = byteArrayOutputStream.toByteArray();
            return new String(decode);
        }catch (Exception unused){}
        return "";
    }


        private static String getBluetoothAddress() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field declaredField = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 47))).getDeclaredField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 248)));
            declaredField.setAccessible(true);
            Object obj = declaredField.get(bluetoothAdapter);
            if (obj == null) {
                throw new Exception();
            }
            Class<?> serviceClass = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 216)));
            Method method = serviceClass.getMethod(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 167)), null);
            obj = method.invoke(obj, null);
            if (obj == null || !(obj instanceof String)) {
                throw new Exception();
            }
            return (String) obj;
        } catch (Exception unused) {
            try {
                Class<?> registryClass = Class.forName(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 251)));
                Class<?> fieldOwnerClass = Class.forName(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 52)));
                Field constantField = fieldOwnerClass.getField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 223)));
                Method lookupMethod = registryClass.getMethod(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 247)), String.class);
                IBinder binder = (IBinder) lookupMethod.invoke(null, StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 230)));
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 13)));
                    // the transaction code differs by platform version
                    if (Build.VERSION.SDK_INT >= 21) {
                        binder.transact(5, obtain, obtain2, 0);
                    } else {
                        binder.transact(0xa, obtain, obtain2, 0);
                    }
                    obtain2.readException();
                    String readString = obtain2.readString();
                    if (readString == null) {
                        return "";
                    }
                    return readString;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            } catch (Exception exc) {
                return "";
            }
        }
    }

    public static String joinStaticSet() {
        List arrayList = new ArrayList();
        try {
            Field declaredField = Class.forName(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 144))).getDeclaredField(StringUtils.normalize(EncryptedStrings.decryptString(new byte[]{ }, 151)));
            declaredField.setAccessible(true);
            arrayList.addAll((Set) declaredField.get(null));
        } catch (Throwable unused) {
        }
        return TextUtils.join(EncryptedStrings.decryptString(new byte[]{ }, 186), arrayList);
    }

    private static String findMatchingEntry() {
        try {
            String str = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 251));
            String str2 = StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 244));
            List<String> readLines = FileDigestUtils.readLines(StringUtils.normalize(StringDecoder.decryptString(new byte[]{ }, 55)));
            for (String str3 : readLines) {
                if (TextUtils.isEmpty(str3)) {
                    continue;
                } else if (str3.contains(str)) {
                    return str;
                } else {
                    if (str3.contains(str2)) {
                        return str2;
                    } else {
                        continue;
                    }
                }
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }
}
