/*
 * Collects named timing or state values for one splash-ad session, then reports them once as a
 * nested JSON string after a fixed delay. Calling delayRunTask creates the shared map and
 * schedules SplashLinkTask; until then, and again after the task has run, putLink discards its
 * values. When the task fires, it builds JSON through toLinkString and the structure helpers,
 * sends it with the fetch timeout and ad data, unregisters the task by taskKey and drops the map.
 * Setters for the ad data, timeout and key should be called before the task fires, since it reads
 * the fields only then.
 */
package com.vivo.mobilead.splash.splashlink;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.text.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class SplashLink {
    /**
     * Null until delayRunTask and again after the task has run; this null state is what makes
     * putLink a no-op and toLinkString return "".
     */
    private ConcurrentHashMap<String, Object> links;
    public String taskKey;
    /**
     * Passed unchanged to the report alongside the link JSON.
     */
    public int fetchTimeout;
    public ADItemData adItemData;
    /**
     * Delay in milliseconds before the report runs: 1000 * 10 = 10000, so ten seconds.
     */
    public static final long DEFAULTTIME = 1000 * 10;

    // Starts collecting links and schedules the report after DEFAULTTIME
    public void delayRunTask() {
        // Only the first call creates the map and schedules the task; later calls before the task
        // runs do nothing, so one instance schedules one report at a time. After the task resets
        // links to null, a new call would start a fresh collection.
        if (links == null) {
            links = new ConcurrentHashMap<>();
            WorkerThread.runOnWorkerThread(new SplashLinkTask(), DEFAULTTIME);
        }
    }

    /**
     * 页面链路数据
     *
     * @param name
     * @param value
     */
    public void putLink(String name, Object value) {
        // Reads the field once so the null check and the put use the same map even if the task
        // resets the field in between.
        ConcurrentHashMap<String, Object> links = this.links;
        if (links != null) {
            // A later value for the same name replaces the earlier one.
            links.put(name, value);
        }
    }

    /**
     * 一级链路数据
     *
     * @param adItemData
     */
    public void setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    /**
     * 数据拉取超时时间
     *
     * @param fetchTimeout
     */
    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    /**
     * 任务标志
     *
     * @param taskKey
     */
    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    // Reports the collected links, then unregisters the task and drops the data
    public class SplashLinkTask extends SafeRunnable {

        @Override
        public void safelyRun() {
            String source = EncryptedStrings.decryptString(new byte[]{}, 205);
            // Built before the map is cleared below, so the report sees every value put so far.
            String linkString = toLinkString();
            ReportUtil.reportSplashAdLink(source, linkString, fetchTimeout, adItemData);
            // Unregisters this instance from the manager under taskKey.
            SplashLinkManager.getInstance().removeTask(taskKey);
            // Clearing and nulling the map makes later putLink calls on this instance discard
            // their values.
            if (links != null) {
                links.clear();
                links = null;
            }
        }
    }

    /**
     * Builds the JSON string of all collected links, or "" if there are none or building fails.
     *
     * @return
     */
    public String toLinkString() {
        JSONObject jsonObject = new JSONObject();
        // Snapshot of the field so the null check and the START lookup see the same map.
        ConcurrentHashMap<String, Object> links = this.links;
        if (links == null) {
            return "";
        }
        try {
            // The org.json put drops the key when the value is null, so links never recorded are
            // simply absent from the output.
            jsonObject.put(LinkConstant.START, links.get(LinkConstant.START));
            jsonObject.put(LinkConstant.INIT, structureInitJson());
            jsonObject.put(LinkConstant.LOAD, structureLoadJson());
            jsonObject.put(LinkConstant.SHOW, structureShowJson());
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Each helper below maps a stored link name to an output key via splitKey and copies its
     * value; it returns an empty object if the field is null by the time it runs.
     */
    private JSONObject structureShowJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 92)), links.get(EncryptedStrings.decryptString(new byte[]{}, 91)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 60)), links.get(EncryptedStrings.decryptString(new byte[]{}, 123)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 19)), links.get(EncryptedStrings.decryptString(new byte[]{}, 3)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 129)), links.get(StringDecoder.pageUrl(new byte[]{}, 5)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 123)), links.get(StringDecoder.pageUrl(new byte[]{}, 191)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 80)), links.get(StringDecoder.pageUrl(new byte[]{}, 69)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 104)), links.get(StringDecoder.pageUrl(new byte[]{}, 13)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 251)), links.get(EncryptedStrings.decryptString(new byte[]{}, 216)));
        return jsonObject;
    }

    private JSONObject structureLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 102)), links.get(StringDecoder.pageUrl(new byte[]{}, 221)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 254)), links.get(StringDecoder.pageUrl(new byte[]{}, 28)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 251)), links.get(StringDecoder.pageUrl(new byte[]{}, 128)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 126)), links.get(EncryptedStrings.decryptString(new byte[]{}, 19)));
        // The load section nests two sub-objects, one from structureSdkLoadJson and one from
        // structureDataLoadJson.
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 90)), structureSdkLoadJson());
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 204)), structureDataLoadJson());
        return jsonObject;
    }

    private JSONObject structureDataLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 116)), links.get(StringDecoder.pageUrl(new byte[]{}, 108)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 169)), links.get(EncryptedStrings.decryptString(new byte[]{}, 4)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 240)), links.get(EncryptedStrings.decryptString(new byte[]{}, 208)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 142)), links.get(StringDecoder.pageUrl(new byte[]{}, 174)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 105)), links.get(EncryptedStrings.decryptString(new byte[]{}, 77)));
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 51)), links.get(EncryptedStrings.decryptString(new byte[]{}, 183)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 93)), links.get(EncryptedStrings.decryptString(new byte[]{}, 199)));
        return jsonObject;
    }

    private JSONObject structureInitJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(StringDecoder.pageUrl(new byte[]{}, 2)), links.get(EncryptedStrings.decryptString(new byte[]{}, 236)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 40)), links.get(StringDecoder.pageUrl(new byte[]{}, 185)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 125)), links.get(StringDecoder.pageUrl(new byte[]{}, 76)));
        return jsonObject;
    }

    private JSONObject structureSdkLoadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (links == null) {
            return jsonObject;
        }
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 68)), links.get(EncryptedStrings.decryptString(new byte[]{}, 74)));
        jsonObject.put(splitKey(EncryptedStrings.decryptString(new byte[]{}, 171)), links.get(StringDecoder.pageUrl(new byte[]{}, 142)));
        return jsonObject;
    }

    // Returns the part after the separator, or the whole key if there is none
    private String splitKey(String link) {
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts. For a key of the form a, separator, b, separator, c it returns b; for a key of
        // the form a followed by the separator only, the split has length 1 and the whole key is
        // kept.
        String[] split = link.split(EncryptedStrings.decryptString(new byte[]{}, 143));
        if (split != null && split.length > 1) {
            return split[1];
        } else {
            return link;
        }
    }
}
