package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.app.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;

public final class SensorInfo {
    public static List<String> getSensorInfo() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                SensorManager manager = (SensorManager)context.getSystemService(EncryptedStrings.decryptString(new byte[]{}, 252));
                Iterator sensorIterator = manager.getSensorList(-1).iterator();
                while (sensorIterator.hasNext()) {
                    Sensor sensor = (Sensor)sensorIterator.next();
                    arrayList.add(sensor.getType() + EncryptedStrings.decryptString(new byte[]{}, 126) + sensor.getVendor());
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }
}
