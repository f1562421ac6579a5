/*
 * Gathers static helpers around one app configuration. Values come from the provider held by
 * AppContextHolder or, when that is null, from a provider parsed out of an XML file in the files
 * directory. parseConfigInt turns a value into an int, hasConfigKey turns that int into a flag,
 * and isFeatureEnabled and checkFlagOnStart log and return flags for fixed keys. Also included are
 * a helper that ends the app's tasks and processes and a sleep that swallows interruption.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.display.cutout.util.EncryptedStrings;
import core.base.common.text.codec.StringDecoder;
import core.sdk.lib.runtime.config.ConfigProvider;
import app.lifecycle2.AppContextHolder;
import app.config.asset.Logger;

public class AppUtils {
    // Returns the text of the first element with the given tag in the XML file kept in the app's files directory.
    public static String readConfigValue(String tagName) {
        Context ctx = AppContextHolder.getManager().getContext();
        String dataPath = ctx.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 230);
        File xmlFile = new File(dataPath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Any failure, such as a missing file or malformed XML, is caught below and yields null.
        try {
            InputStream inputStream = new FileInputStream(xmlFile);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            Element rootElement = doc.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName(tagName);
            // item(0) is null when no element matches, and casting null is allowed, so the
            // missing-tag case reaches the null check.
            Element element = (Element) nodeList.item(0);
            return element != null ? element.getTextContent() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Because parseConfigInt returns -1 for missing or non-numeric values, those count as true;
     * only a value that parses to 0, such as "0", gives false.
     */
    public static boolean hasConfigKey(String key) {
        return parseConfigInt(key) != 0;
    }

    // Removes the app's tasks, kills its other processes, finishes the activity and ends the own process.
    public static void killAppProcesses(Activity activity) {
        final ActivityManager activityManager = (ActivityManager) activity.getSystemService(EncryptedStrings.decryptString(new byte[]{}, 122));
        // getAppTasks exists only from API 21, so older devices skip straight to killing
        // processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.logTask(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 133) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            Logger.log(StringDecoder.decode(new byte[]{}, 227), EncryptedStrings.decryptString(new byte[]{}, 107) + info.processName);
            // The own pid is skipped here so the current process survives until the activity has
            // been finished below.
            if (info.pid != Process.myPid()) {
                Logger.log(EncryptedStrings.decryptString(new byte[]{}, 43), EncryptedStrings.decryptString(new byte[]{}, 16) + info.processName);
                Process.killProcess(info.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // System.exit(0) ends the runtime if execution continues past killProcess.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean isFeatureEnabled() {
        final boolean result = hasConfigKey(StringDecoder.decode(new byte[]{}, 32));
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 129), EncryptedStrings.decryptString(new byte[]{}, 101) + result);
        return result;
    }


    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Returns the configured value as an int, or -1 when it is missing, empty or not a number.
    public static int parseConfigInt(String key) {
        ConfigProvider provider = AppContextHolder.getManager().getProvider();
        if (provider == null) {
            // The fallback provider lives only in this local variable, so each call made without a
            // held provider reads and parses the file again.
            String xmlContent = readConfigValue(EncryptedStrings.decryptString(new byte[]{}, 138));
            if (xmlContent != null && xmlContent.length() > 0) {
                provider = ConfigProvider.fromXml(xmlContent);
            }
        }
        if (provider != null) {
            String value = provider.getValue(key, "");
            Logger.log(StringDecoder.decode(new byte[]{}, 202), EncryptedStrings.decryptString(new byte[]{}, 38) + key + EncryptedStrings.decryptString(new byte[]{}, 124) + value);
            // For example, "42" gives 42, while "" gives -1 and "abc" fails parseInt and also
            // gives -1.
            if (TextUtils.isEmpty(value)) {
                return -1;
            } else {
                try {
                    return Integer.parseInt(value);
                } catch (Exception ignore) {
                    return -1;
                }
            }
        }
        return -1;
    }


    public static boolean checkFlagOnStart() {
        final boolean flag = hasConfigKey(StringDecoder.decode(new byte[]{}, 173));
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 167) + flag);
        return flag;
    }
}
