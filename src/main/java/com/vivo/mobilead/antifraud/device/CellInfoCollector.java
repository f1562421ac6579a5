package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import strings.encrypted.pool.data.tables.PrimaryStringTable;
import strings.encrypted.pool.data.tables.SecondaryStringTable;

public final class CellInfoCollector {

    // 缓存的服务对象和 Context
    private Object telephonyService = null;
    private Context context = null;

    public CellInfoCollector() {
        // 初始化 context 和 telephonyService
        try {
            Context ctx = AppContextHolder.context;
            if (ctx != null) {
                this.context = ctx;
                this.telephonyService = ReflectUtil.invokeMethod(ctx, StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 212)),
                        new Class[]{String.class}, new Object[]{});
            }
        } catch (Exception e) {
            // 忽略初始化异常
        }
    }

    private static int invokeIntMethod(Object obj, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = obj.getClass().getDeclaredMethod(name);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return (Integer) method.invoke(obj, args);
    }

    private CellLocation buildCellLocation(List<?> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }
        ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
        GsmCellLocation gsmCellLocation = null;
        CdmaCellLocation cdmaCellLocation = null;
        int networkType = 0;

        for (int i = 0; i < infoList.size(); i++) {
            Object info = infoList.get(i);
            if (info == null) {
                continue;
            }
            try {
                final Class<?> firstTypeClass = sysLoader.loadClass(StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 133)));
                final Class<?> secondTypeClass = sysLoader.loadClass(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 19)));
                final Class<?> thirdTypeClass = sysLoader.loadClass(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 242)));
                final Class<?> fourthTypeClass = sysLoader.loadClass(StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 156)));

                if (firstTypeClass.isInstance(info)) {
                    networkType = 1;
                } else if (secondTypeClass.isInstance(info)) {
                    networkType = 2;
                } else if (thirdTypeClass.isInstance(info)) {
                    networkType = 3;
                } else if (fourthTypeClass.isInstance(info)) {
                    networkType = 4;
                } else {
                    networkType = 0;
                }
                if (networkType > 0) {

                    Object cellInfoObj = null;
                    if (networkType == 1) {
                        cellInfoObj = firstTypeClass.cast(info);
                    } else if (networkType == 2) {
                        cellInfoObj = secondTypeClass.cast(info);
                    } else if (networkType == 3) {
                        cellInfoObj = thirdTypeClass.cast(info);
                    } else {
                        cellInfoObj = fourthTypeClass.cast(info);
                    }
                    Object locationSource = invokeMethodWithArgs(cellInfoObj, StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 208)));
                    if (locationSource == null) {
                        continue;
                    }
                    if (networkType == 4) {
                        // 类型 4 构造 CDMA 位置，其余构造 GSM 位置
                        cdmaCellLocation = new CdmaCellLocation();
                        int systemId = invokeIntMethod(locationSource, StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 106)));
                        int networkId = invokeIntMethod(locationSource, StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 40)));
                        int baseStationId = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 126)));
                        int longitude = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 2)));
                        int latitude = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 93)));
                        cdmaCellLocation.setCellLocationData(baseStationId, latitude, longitude, systemId, networkId);
                        break;
                    } else {
                        int lac;
                        int cid;
                        if (networkType == 3) {
                            lac = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 130)));
                            cid = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 204)));
                        } else {
                            lac = invokeIntMethod(locationSource, StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 166)));
                            cid = invokeIntMethod(locationSource, StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 111)));
                        }
                        gsmCellLocation = new GsmCellLocation();
                        gsmCellLocation.setLacAndCid(lac, cid);
                        break;
                    }
                }
            } catch (Exception ignored) {}}
        if (networkType == 4) {
            return cdmaCellLocation;
        }
        return gsmCellLocation;
    }

    /**
     * 以名称为参数，通过 ApplicationContext 反射获取对象
     */
    private Object resolveFromContext(String name) {
        Object service = null;
        try {
            Context ctx = this.context;
            if (ctx != null) {
                service = ReflectUtil.invokeMethod(
                        ctx.getApplicationContext(),
                        StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 171)),
                        new Class[]{String.class},
                        new Object[]{name}
                );
            }
        } catch (Exception ignored) {
        }
        return service;
    }

    /**
     * 按可加载的类判断变体
     * @return 1 或 2 表示对应的类可加载，-1001 表示安全异常，0 表示都不可加载
     */
    private static int detectVariant() {
        try {
            Class.forName(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 253)));
            return 1;
        } catch (Exception firstEx) {
            try {
                Class.forName(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 146)));
                return 2;
            } catch (SecurityException secEx) {
                return -1001; // 安全异常
            } catch (Exception secondEx) {
                return 0;
            }
        }
    }

    /**
     * 按变体获取服务对象
     */
    private Object resolveByVariant() {
        int variant = detectVariant();
        String serviceName = null;
        switch (variant) {
            case 1:
                serviceName = PrimaryStringTable.decryptString(new byte[]{}, 103);
                break;
            case 2:
                serviceName = PrimaryStringTable.decryptString(new byte[]{}, 219);
                break;
            case 0:
                serviceName = SecondaryStringTable.decryptString(new byte[]{}, 62);
                break;
            default:
                return null;
        }
        return resolveFromContext(StringUtils.decode(serviceName));
    }

    private static Object invokeMethodWithArgs(Object obj, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = obj.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = int.class;
            }
        }
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(obj, args);
    }

    /**
     * 按变体加载用于判断服务对象的类
     */
    private Class<?> loadVariantClass() {
        ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
        int variant = detectVariant();
        String className = null;

        switch (variant) {
            case 1:
                className = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 53));
                break;
            case 2:
                className = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 161));
                break;
            case 0:
                className = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 154));
                break;
            default:
                className = null;
                break;
        }

        Class<?> variantClass = null;
        try {
            variantClass = sysLoader.loadClass(className);
        } catch (Exception ignored) {
        }
        return variantClass;
    }

    private static boolean checkRuntimePermission() {
        Context mContext = AppContextHolder.context;
        if (mContext == null) return false;
        if (Build.VERSION.SDK_INT >= 23) {
            return mContext.checkSelfPermission(SecondaryStringTable.decryptString(new byte[]{}, 96)) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private CellLocation getCellLocation() {
        try {
            Object service = null;
            int variant = detectVariant();
            String serviceName;
            switch (variant) {
                case 1:
                    serviceName = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 55));
                    service = resolveFromContext(serviceName);
                    break;
                case 2:
                    serviceName = StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 214));
                    service = resolveFromContext(serviceName);
                    break;
                case 0:
                    serviceName = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 58));
                    service = resolveFromContext(serviceName);
                    break;
                default:
                    break;
            }
            if (service == null) {
                return null;
            }
            Class<?> variantClass = loadVariantClass();
            Object locationObj;
            if (variantClass.isInstance(service)) {
                Object serviceInstance = variantClass.cast(service);

                // 策略1: 无参调用，失败后依次带参数 0、1 调用
                String locationMethodName = StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 138));
                locationObj = null;
                try {

                    locationObj = invokeMethodWithArgs(serviceInstance, locationMethodName);
                } catch (Exception ignored) {
                }
                if (locationObj == null) {
                    try {
                        locationObj = invokeMethodWithArgs(serviceInstance, locationMethodName, 0);
                        if (locationObj == null) {

                            try {
                                locationObj = invokeMethodWithArgs(serviceInstance, locationMethodName, 1);
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // 策略2: 带参数 1 调用另一方法
                if (locationObj == null) {
                    String fallbackMethodName = StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 237));
                    try {
                        locationObj = invokeMethodWithArgs(serviceInstance, fallbackMethodName, 1);
                    } catch (Exception ignored) {
                    }
                }
                // 策略3: 获取列表后逐项解析
                if (locationObj == null) {
                    String listMethodName = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 41));
                    List<Object> cellInfoList = null;
                    try {
                        cellInfoList = (List<Object>) invokeMethodWithArgs(serviceInstance, listMethodName);
                    } catch (Exception ignored) {
                    }
                    locationObj = buildCellLocation(cellInfoList);
                }
            } else {
                locationObj = null;
            }
            if (locationObj != null) {
                return (CellLocation) locationObj;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取设备标识
     * @return 标识字符串，没有权限时返回空字符串
     */
    public final String getDeviceId() {
        String result = "";
        String primaryId = null;
        try {
            primaryId = result;
            // 检查权限
            Context ctx = AppContextHolder.context;
            boolean hasPermission = ctx != null;
            if (ctx != null && Build.VERSION.SDK_INT >= 23) {
                String permission = SecondaryStringTable.decryptString(new byte[]{}, 70);
                hasPermission = ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!hasPermission) {
                return "";
            }
            if (telephonyService != null) {
                primaryId = (String) ReflectUtil.invokeMethod(
                        telephonyService,
                        StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 152))
                );
                if (primaryId != null && !primaryId.isEmpty()) {
                    result = primaryId;
                } else {
                    // 第一个结果为空时尝试另一方法
                    String fallbackId = (String) ReflectUtil.invokeMethod(
                            telephonyService,
                            StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 144))
                    );
                    if (fallbackId != null) {
                        result = fallbackId;
                    }
                }
            }
        } catch (Exception ignored) {
            result = primaryId;
        }
        return result;
    }

    /**
     * 获取基站信息 Map，没有所需权限时返回空 Map
     */
    public final HashMap<String, String> getCellInfoMap() {
        HashMap<String, String> cellInfoMap = new HashMap<>();
        String fallbackValue = "";
        try {
            // 检查权限
            PackageManager pm = context.getPackageManager();
            int firstPermission = pm.checkPermission(SecondaryStringTable.decryptString(new byte[]{}, 125), context.getPackageName());
            int secondPermission = pm.checkPermission(PrimaryStringTable.decryptString(new byte[]{}, 147), context.getPackageName());
            boolean hasLocationPermission = (firstPermission == 0) || (secondPermission == 0);
            if (!hasLocationPermission) {
                return cellInfoMap;
            }
            fallbackValue = StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 33));
            CellLocation cellLocation = getCellLocation();
            if (cellLocation == null && telephonyService != null) {
                cellLocation = (CellLocation) ReflectUtil.invokeMethod(
                        telephonyService,
                        StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 160))
                );
            }

            if (cellLocation != null) {
                if (cellLocation instanceof GsmCellLocation) {
                    // GSM 网络
                    cellInfoMap.put(SecondaryStringTable.decryptString(new byte[]{}, 81), StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 97)));
                    GsmCellLocation gsmCell = (GsmCellLocation) cellLocation;
                    cellInfoMap.put(StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 174)), String.valueOf(gsmCell.getCid()));
                    cellInfoMap.put(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 123)), String.valueOf(gsmCell.getLac()));
                } else if (cellLocation instanceof CdmaCellLocation) {
                    // CDMA 网络
                    cellInfoMap.put(PrimaryStringTable.decryptString(new byte[]{}, 150), StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 146)));
                    CdmaCellLocation cdmaCell = (CdmaCellLocation) cellLocation;
                    cellInfoMap.put(StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 14)), String.valueOf(cdmaCell.getBaseStationId()));
                    cellInfoMap.put(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 82)), String.valueOf(cdmaCell.getNetworkId()));
                    cellInfoMap.put(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 116)), String.valueOf(cdmaCell.getSystemId()));
                    cellInfoMap.put(StringUtils.decode(PrimaryStringTable.decryptString(new byte[]{}, 102)), String.valueOf(cdmaCell.getBaseStationLatitude()));
                    cellInfoMap.put(StringUtils.decode(SecondaryStringTable.decryptString(new byte[]{}, 38)), String.valueOf(cdmaCell.getBaseStationLongitude()));
                }
            }
        } catch (Exception ignored) {
            cellInfoMap.put(PrimaryStringTable.decryptString(new byte[]{}, 176), fallbackValue);
        }
        return cellInfoMap;
    }
}
