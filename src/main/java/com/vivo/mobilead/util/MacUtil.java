package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;

import app.display.cutout.util.EncryptedStrings;
import encoded.runtime.strings.text.decoder.StringDecoder;

public class MacUtil {
   private static final String TAG = "MacUtil";

   // Runs the command and returns the first output line containing the filter;
   // on failure returns the lines read so far.
   private static String callCmd(String cmd, String filter) {
      String result = "";
      InputStreamReader streamReader = null;
      BufferedReader bufferedReader = null;
      try {
         streamReader = new InputStreamReader(Runtime.getRuntime().exec(cmd).getInputStream());
         bufferedReader = new BufferedReader(streamReader);
         String line;
         while ((line = bufferedReader.readLine()) != null && !line.contains(filter)) {
            result = result + line;
         }
         return line;
      } catch (Exception e) {
         VADLog.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 162) + e);
         return result;
      } finally {
         StreamUtility.closeQuietly(bufferedReader);
         StreamUtility.closeQuietly(streamReader);
      }
   }

   private static String getLocalMacAddressFromBusybox() {
      String output = callCmd(StringDecoder.decode(new byte[]{}, 206), EncryptedStrings.decryptString(new byte[]{}, 182));
      if(output == null) {
         output = EncryptedStrings.decryptString(new byte[]{}, 47);
      } else if(output.length() > 0 && output.contains(StringDecoder.decode(new byte[]{}, 12))) {
         output = output.substring(output.indexOf(StringDecoder.decode(new byte[]{}, 204)) + 6, output.length() - 1);
      }

      return output;
   }

   private static String getLocalMacAddressFromWifiInfo(Context context) {
      try {
         WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 143));
         if(wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if(connectionInfo != null) {
               return connectionInfo.getMacAddress();
            }
         }
      } catch (Exception e) {
         VOpenLog.w(TAG, "" + e.getMessage());
      }

      return "";
   }

   public static String getMac(Context context) {
      String mac;
      if(Build.VERSION.SDK_INT < 23) {
         VADLog.e(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 226));
         mac = getLocalMacAddressFromWifiInfo(context);
      } else if(Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
         VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 149));
         mac = getMacAddress(context);
      } else {
         if(Build.VERSION.SDK_INT < 24) {
            return null;
         }

         VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 111));
         if(!TextUtils.isEmpty(getMacAddress(context))) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 238));
            mac = getMacAddress(context);
         } else if(!TextUtils.isEmpty(getNewMac())) {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 78));
            mac = getNewMac();
         } else {
            VADLog.e(EncryptedStrings.decryptString(new byte[]{}, 132), EncryptedStrings.decryptString(new byte[]{}, 31));
            mac = getLocalMacAddressFromBusybox();
         }
      }

      return mac;
   }

   private static String getMacAddress(Context context) {
      if(Build.VERSION.SDK_INT < 23) {
         String macAddress0 = getMacAddress0(context);
         if(!TextUtils.isEmpty(macAddress0)) {
            return macAddress0;
         }
      }

      String macSerial = "";
      InputStreamReader streamReader = null;
      LineNumberReader lineReader = null;
      try {
         streamReader = new InputStreamReader(Runtime.getRuntime().exec(EncryptedStrings.decryptString(new byte[]{}, 155)).getInputStream());
         lineReader = new LineNumberReader(streamReader);
         // take the first line of output
         String line = "";
         while(line != null) {
            line = lineReader.readLine();
            if(line != null) {
               macSerial = line.trim();
               break;
            }
         }
      } catch (Exception e) {
         VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 198) + e.toString());
      } finally {
         StreamUtility.closeQuietly(streamReader);
         StreamUtility.closeQuietly(lineReader);
      }

      if(TextUtils.isEmpty(macSerial)) {
         try {
            return loadFileAsString(StringDecoder.decode(new byte[]{}, 137)).toUpperCase().substring(0, 17);
         } catch (Exception e) {
            VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 208) + e.toString());
            return macSerial;
         }
      }

      return macSerial;
   }

   private static String getMacAddress0(Context context) {
      try {
         if(isAccessWifiStateAuthorized(context)) {
            WifiInfo connectionInfo = ((WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 27))).getConnectionInfo();
            if(connectionInfo != null) {
               return connectionInfo.getMacAddress();
            }
         }
      } catch (Exception e) {
         VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 48) + e.getMessage());
      }

      return "";
   }

   private static String getNewMac() {
      try {
         for(NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if(!networkInterface.getName().equalsIgnoreCase(EncryptedStrings.decryptString(new byte[]{}, 132))) {
               continue;
            }

            byte[] hardwareAddress = networkInterface.getHardwareAddress();
            if(hardwareAddress == null) {
               return null;
            }

            StringBuilder builder = new StringBuilder();
            for(byte b : hardwareAddress) {
               builder.append(String.format(EncryptedStrings.decryptString(new byte[]{}, 15), Byte.valueOf(b)));
            }

            // drop the trailing separator
            if(builder.length() > 0) {
               builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
         }
      } catch (Exception e) {
         VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 21) + e);
      }

      return null;
   }

   private static boolean isAccessWifiStateAuthorized(Context context) {
      if(context.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, 232)) == 0) {
         VADLog.e(TAG + EncryptedStrings.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 197));
         return true;
      } else {
         return false;
      }
   }

   private static String loadFileAsString(String path) throws Exception {
      FileReader reader = null;
      String content;
      try {
         reader = new FileReader(path);
         content = loadReaderAsString(reader);
      } catch (Exception e) {
         VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 121) + e.getMessage());
         if(reader != null) {
            try {
               reader.close();
            } catch (Exception closeError) {
               VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 97) + closeError.getMessage());
            }
         }
         return "";
      } catch (Throwable t) {
         if(reader != null) {
            try {
               reader.close();
            } catch (Exception closeError) {
               VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 210) + closeError.getMessage());
            }
         }
         throw t;
      }

      try {
         reader.close();
      } catch (Exception e) {
         VADLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 193) + e.getMessage());
      }

      return content;
   }

   private static String loadReaderAsString(Reader reader) throws Exception {
      char[] buffer = new char[4096];
      StringBuilder builder = new StringBuilder();

      for(int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         builder.append(buffer, 0, read);
      }

      return builder.toString();
   }
}
