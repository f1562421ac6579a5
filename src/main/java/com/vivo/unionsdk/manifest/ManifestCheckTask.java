/*
 * Loads a manifest description from an asset, parses it into ManifestData and compares it with the
 * InstalledAppInfo that PluginParser loads for the same context. doTask runs the checks in a fixed
 * order. Each check appends one message per mismatch to the shared problems list. reportProblems
 * then logs a summary and throws IllegalArgumentException when any message was collected.
 * checkOutwardConfig and checkResources use only the context and the parsed data; the other checks
 * compare parsed entries against the loaded info by component name.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.InstalledAppInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Class for check the structure of the plugin package
 */
public class ManifestCheckTask extends SafetyTask {
    /**
     * Application context from the constructor, used for assets, resources and the package name.
     */
    private Context context;
    /**
     * Accumulates messages from every check in the order they run; it is never cleared, so calling
     * doTask twice on one instance keeps the earlier messages.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    public ManifestCheckTask(Context context) {
        // A null context fails here with NullPointerException before any check can run.
        this.context = context.getApplicationContext();
    }

    /**
     * Checks are skipped entirely when the asset, the parsed data or the package info is missing;
     * each of those early returns leaves the method before reportProblems is reached.
     */
    @Override
    public void doTask() {
        InputStream inputStream = null;
        byte[] manifestData = null;

        try {
            try {
                // An IOException from open is only logged, which leaves inputStream null so the
                // next step records it as a problem.
                inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 27));
            } catch (IOException e) {
                LOG.e(EncryptedStrings.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 119), e);
            }

            if (null == inputStream) {
                problems.add(StringDecoder.decode(new byte[]{}, 175));
                return;
            }

            try {
                // A read failure is only logged and leaves manifestData null, which the following
                // branch turns into a log entry rather than a recorded problem.
                manifestData = readStream(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 15), e);
            }

            if (null == manifestData) {
                LOG.e(StringDecoder.decode(new byte[]{}, 37), EncryptedStrings.decode(new byte[]{}, 105));
                return;
            }

            // The parser gets an in-memory copy of the bytes, so it does not depend on the asset
            // stream that the finally block closes.
            InputStream manifestStream = new ByteArrayInputStream(manifestData);
            ManifestData data = ManifestParser.parse(context, manifestStream);
            if (null == data) {
                problems.add(StringDecoder.decode(new byte[]{}, 44));
                return;
            }
            // Package info is loaded only after the data parsed successfully, so a parse failure
            // never triggers this load.
            InstalledAppInfo info = PluginParser.loadPluginPackage(context);
            if (null == info) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 54));
                return;
            }

            // Component checks run before meta-data, outward config and resource checks, so
            // messages appear in the report in that order.
            checkComponents(data, info);
            checkForbiddenEntries(data, info);
            checkDeclaredConflicts(data, info);
            checkRequiredEntries(data, info);
            checkMetaData(data, info);
            checkOutwardConfig();
            checkResources(data);
        } finally {
            // Runs on the early returns too, and tolerates a null stream when open failed.
            FileUtils.closeQuietly(inputStream);
        }
        reportProblems();
    }

    /**
     * Joins every problem with a decoded separator, wraps the result in a decoded prefix and
     * suffix and logs it at info level, then throws if anything was collected.
     */
    private void reportProblems() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String problem: problems) {
            stringBuilder.append(problem + EncryptedStrings.decode(new byte[]{}, 79));
        }
        String problem = stringBuilder.toString();
        // The builder is empty only when no problem was added, so the fallback text is appended
        // just in that case.
        if (TextUtils.isEmpty(problem)) {
            stringBuilder.append(EncryptedStrings.decode(new byte[]{}, 77));
        }

        String result = EncryptedStrings.decode(new byte[]{}, 2) + stringBuilder.toString()
                + StringDecoder.decode(new byte[]{}, 35);
        LOG.i(StringDecoder.decode(new byte[]{}, 64), result);
        if (!problems.isEmpty()) {
            // The summary is logged before this throw, so it reaches the log whether or not the
            // task fails.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 69)
                    + stringBuilder.toString() + StringDecoder.decode(new byte[]{}, 63));
        }
    }

    /**
     * Each expected meta-data name must have a non-empty string in the package bundle, and when an
     * expected value is given it must match exactly; an empty expected value only requires
     * presence.
     */
    private void checkMetaData(ManifestData data, InstalledAppInfo info) {
        ArrayList<MetaDataInfo> metaDataInfos = data.getMetaDataInfos();
        Bundle pluginMetaData = info.getMetaData();
        // Returning here first means a null bundle is accepted when nothing is expected.
        if (metaDataInfos.isEmpty()) {
            return;
        }
        if (null == pluginMetaData) {
            for (MetaDataInfo metaDataInfo: metaDataInfos) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 116) + metaDataInfo.getName());
            }
        } else {
            for (MetaDataInfo metaDataInfo: metaDataInfos) {
                String name = metaDataInfo.getName();
                String value = metaDataInfo.getValue();
                // Bundle.getString yields null for a missing key or a non-String value, so an
                // entry stored as another type is reported as missing; for example, expected value
                // "1" with bundle value "2" gives the mismatch message instead.
                String pluginValue = pluginMetaData.getString(name);
                if (TextUtils.isEmpty(pluginValue)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 152) + name);
                } else if (!TextUtils.isEmpty(value) && !value.equals(pluginValue)) {
                    problems.add(EncryptedStrings.decode(new byte[]{}, 154) + name);
                }
            }
        }
    }


    /**
     * Every service named in the parsed data must appear by name in the package's service map;
     * each absent name adds one message.
     */
    private void checkRequiredEntries(ManifestData data, InstalledAppInfo installedAppInfo) {
        Map<String, ComponentInfo> serviceNode = installedAppInfo.getServiceMap();

        ArrayList<ComponentInfo> serviceInfos = data.getServices();
        for (ComponentInfo serviceInfo: serviceInfos) {
            String name = serviceInfo.getName();
            ComponentInfo info = serviceNode.get(name);
            if (null == info) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 89) + name);
            }
        }

    }

    /**
     * The reverse of a required check: any activity alias from the parsed data whose name already
     * exists in the package's alias map is a conflict.
     */
    private void checkDeclaredConflicts(ManifestData data, InstalledAppInfo installedAppInfo) {
        Map<String, ActivityDescriptor> activityAliasNode = installedAppInfo.getActivityAliasMap();

        ArrayList<ActivityDescriptor> activityAliasInfos = data.getActivityAliases();
        for (ActivityDescriptor activityAliasInfo: activityAliasInfos) {
            String name = activityAliasInfo.getName();
            ActivityDescriptor aliasInfo = activityAliasNode.get(name);
            if (null != aliasInfo) {
                problems.add(StringDecoder.decode(new byte[]{}, 103) + name);
            }
        }
    }

    /**
     * Providers are treated like aliases: a name already present in the package's provider map is
     * reported.
     */
    private void checkForbiddenEntries(ManifestData data, InstalledAppInfo installedAppInfo) {
        Map<String, ComponentInfo> providerNode = installedAppInfo.getProviderMap();

        // 判断provider是否已经注册
        ArrayList<ComponentInfo> providerInfos = data.getProviders();
        for (ComponentInfo providerInfo: providerInfos) {
            String name = providerInfo.getName();
            ComponentInfo info = providerNode.get(name);
            if (null != info) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 57) + name);
            }
        }
    }

    /**
     * Each parsed activity yields at most one message: missing from the activity map, a different
     * theme, or differing intent filters, checked in that order.
     */
    private void checkComponents(ManifestData data, InstalledAppInfo installedAppInfo) {
        ArrayList<ActivityDescriptor> activityInfos = data.getActivities();
        ArrayList<ActivityDescriptor> receiverInfos = data.getReceivers();

        Map<String, ActivityDescriptor> activityNode = installedAppInfo.getActivityMap();

        // 判断Activity是否已经注册
        for (ActivityDescriptor activityInfo: activityInfos) {
            String name = activityInfo.getName();
            ActivityDescriptor info = activityNode.get(name);
            if (null == info) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 18) + name);
                continue;
            }

            // A theme mismatch skips the intent-filter comparison for that activity.
            if (activityInfo.getTheme() != info.getTheme()) {
                problems.add(StringDecoder.decode(new byte[]{}, 2) + name);
                continue;
            }

            checkIntentFilters(activityInfo.getIntentFilters(), info.getIntentFilters(), name);
        }

        // Check Receivers
        // Now for misConfigurations check, receivers and activities will both use the activityNode
        for (ActivityDescriptor info: receiverInfos) {
            String name = info.getName();
            ActivityDescriptor activityInfo = activityNode.get(name);
            if (null != activityInfo) {
                problems.add(StringDecoder.decode(new byte[]{}, 217) + name);
            }
        }

    }

    /**
     * Runs only when MiitHelper.isOutward() is true. It reads a JSON asset and records a problem
     * unless a three-level lookup finds a non-empty state that differs from a decoded value.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 206));
            if (null == inputStream) {
                problems.add(StringDecoder.decode(new byte[]{}, 65));
                return;
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder mixedConfigContent = new StringBuilder();
            String line;

            // readLine drops line terminators, so lines are joined directly; the JSON parser does
            // not need the newlines.
            while ((line = bufferedReader.readLine()) != null) {
                mixedConfigContent.append(line);
            }
            JSONObject object = new JSONObject(mixedConfigContent.toString());
            // Each level is a JSON string that is parsed again as an object; an empty value at any
            // level falls through to the problem below.
            String issueConfig = JsonParser.getString(object, EncryptedStrings.decode(new byte[]{}, 12));
            if (!TextUtils.isEmpty(issueConfig)) {
                JSONObject issueObject = new JSONObject(issueConfig);
                String componentConfig = JsonParser.getString(issueObject, StringDecoder.decode(new byte[]{}, 253));
                if (!TextUtils.isEmpty(componentConfig)) {
                    JSONObject componentObject = new JSONObject(componentConfig);
                    String componentState = JsonParser.getString(componentObject, EncryptedStrings.decode(new byte[]{}, 2));
                    if (!TextUtils.isEmpty(componentState)
                            && !componentState.equals(EncryptedStrings.decode(new byte[]{}, 79))) {
                        return;
                    }
                }
            }

            problems.add(EncryptedStrings.decode(new byte[]{}, 23));
        } catch (IOException e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 59), EncryptedStrings.decode(new byte[]{}, 254), e);
            // Only a missing config file counts as a problem; read errors are just logged
            if (null == inputStream) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 23));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and adds no problem.
            LOG.e(StringDecoder.decode(new byte[]{}, 203), EncryptedStrings.decode(new byte[]{}, 45), e);
        } finally {
            // Close failures are ignored so they cannot replace an exception already propagating
            // or add a problem.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }

    }

    /**
     * Pairs each parsed filter with every overlapping package filter, removing both from copies of
     * the lists; any filter left on either side means the two sets differ. For example, parsed [A,
     * B] against package [A'] where A overlaps A' leaves B unmatched, so a message is added; two
     * empty lists add nothing.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> pluginIntentFilters,
                                    ArrayList<IntentFilter> hostIntentFilters, String componentName) {
        ArrayList<IntentFilter> hostExtra = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> pluginExtra = new ArrayList<IntentFilter>();
        int pluginSize = pluginIntentFilters.size();
        int hostSize = hostIntentFilters.size();

        // With one side empty, every filter on the other side is unmatched, so any filter there
        // produces a message.
        if (pluginSize == 0) {
            hostExtra.addAll(hostIntentFilters);
        } else if (hostSize == 0) {
            pluginExtra.addAll(pluginIntentFilters);
        } else {
            pluginExtra.addAll(pluginIntentFilters);
            hostExtra.addAll(hostIntentFilters);
            for (int i = 0; i < pluginSize; i++) {
                IntentFilter intentFilterPlugin = pluginIntentFilters.get(i);
                boolean hasSame = false;
                for (int j = 0; j < hostSize; j++) {
                    IntentFilter intentFilterHost = hostIntentFilters.get(j);
                    if (filtersOverlap(intentFilterPlugin, intentFilterHost)) {
                        hasSame = true;
                        // Removes the first entry equal to the matched package filter; a package
                        // filter matching several parsed filters is removed only once.
                        hostExtra.remove(intentFilterHost);
                    }
                }
                if (hasSame) {
                    pluginExtra.remove(intentFilterPlugin);
                }
            }
        }

        if (hostExtra.size() > 0 || pluginExtra.size() > 0) {
            problems.add(EncryptedStrings.decode(new byte[]{}, 219) + componentName);
        }
    }

    /**
     * Two filters overlap only when actions, categories, schemes, authorities and paths all match,
     * checked in that order and stopping at the first facet that differs.
     */
    private boolean filtersOverlap(IntentFilter intentFilterPlugin,
                                   IntentFilter intentFilterHost) {
        if (!filterFacetMatches(intentFilterPlugin, intentFilterHost, 0)) {
            return false;
        }
        if (!filterFacetMatches(intentFilterPlugin, intentFilterHost, 1)) {
            return false;
        }
        if (!filterFacetMatches(intentFilterPlugin, intentFilterHost, 2)) {
            return false;
        }
        if (!filterFacetMatches(intentFilterPlugin, intentFilterHost, 3)) {
            return false;
        }
        if (!filterFacetMatches(intentFilterPlugin, intentFilterHost, 4)) {
            return false;
        }
        return true;
    }

    /**
     * Selector 0 to 4 picks actions, categories, schemes, authorities or paths; any other value
     * leaves both counts at zero and returns true.
     */
    private boolean filterFacetMatches(IntentFilter intentFilterPlugin, IntentFilter intentFilterHost, int calcFilterType) {
        int pluginSize = 0;
        int hostSize = 0;
        if (calcFilterType == 0) {
            pluginSize = intentFilterPlugin.countActions();
            hostSize = intentFilterHost.countActions();
        } else if (calcFilterType == 1) {
            pluginSize = intentFilterPlugin.countCategories();
            hostSize = intentFilterHost.countCategories();
        } else if (calcFilterType == 2) {
            pluginSize = intentFilterPlugin.countDataSchemes();
            hostSize = intentFilterHost.countDataSchemes();
        } else if (calcFilterType == 3) {
            pluginSize = intentFilterPlugin.countDataAuthorities();
            hostSize = intentFilterHost.countDataAuthorities();
        } else if (calcFilterType == 4) {
            pluginSize = intentFilterPlugin.countDataPaths();
            hostSize = intentFilterHost.countDataPaths();
        }
        // Equal counts are required first, so a filter with an extra entry never matches.
        if (pluginSize != hostSize) {
            // compare size failed
            return false;
        }
        // Every parsed entry must equal some package entry, so order does not matter: parsed [a,
        // b] against package [b, a] passes with counts 2 and 2 and both entries found.
        for (int i = 0; i < pluginSize; i++) {
            boolean hasSame = false;
            for (int j = 0; j < hostSize; j++) {
                String pluginName = null;
                String hostName = null;
                if (calcFilterType == 0) {
                    pluginName = intentFilterPlugin.getAction(i);
                    hostName = intentFilterHost.getAction(j);
                } else if (calcFilterType == 1) {
                    pluginName = intentFilterPlugin.getCategory(i);
                    hostName = intentFilterHost.getCategory(j);
                } else if (calcFilterType == 2) {
                    pluginName = intentFilterPlugin.getDataScheme(i);
                    hostName = intentFilterHost.getDataScheme(j);
                } else if (calcFilterType == 3) {
                    // Authorities are compared by host only and paths by path text only, so ports
                    // and path match types do not affect the result.
                    pluginName = intentFilterPlugin.getDataAuthority(i).getHost();
                    hostName = intentFilterHost.getDataAuthority(j).getHost();
                } else if (calcFilterType == 4) {
                    pluginName = intentFilterPlugin.getDataPath(i).getPath();
                    hostName = intentFilterHost.getDataPath(j).getPath();
                }

                if (pluginName.equals(hostName)) {
                    hasSame = true;
                }
            }
            if (!hasSame) {
                // contain different filter
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1; it leaves the
     * stream open for the caller to close.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, count);
        }
        return outStream.toByteArray();
    }

    /**
     * Reports each string, layout or drawable name that already resolves to a resource of that
     * type in this app's own package.
     */
    private void checkResources(ManifestData data) {
        ArrayList<String> stringResources = data.getStringResources();
        ArrayList<String> layoutResources = data.getLayoutResources();
        ArrayList<String> drawableResources = data.getDrawableResources();

        // getIdentifier returns 0 when no resource of that name and type exists, so only a
        // positive id is counted.
        for (String stringName: stringResources) {
            // if the resource contains, problem
            if (context.getResources().getIdentifier(stringName,
                    StringDecoder.decode(new byte[]{}, 161), context.getPackageName()) > 0) {
                problems.add(EncryptedStrings.decode(new byte[]{}, 73) + stringName);
            }
        }
        // Same lookup with the layout resource type.
        for (String layoutName: layoutResources) {
            // if the resource contains, problem
            if (context.getResources().getIdentifier(layoutName,
                    StringDecoder.decode(new byte[]{}, 74), context.getPackageName()) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 48) + layoutName);
            }
        }
        // Same lookup with the drawable resource type.
        for (String drawableName: drawableResources) {
            // if the resource contains, problem
            if (context.getResources().getIdentifier(drawableName,
                    StringDecoder.decode(new byte[]{}, 134), context.getPackageName()) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 14) + drawableName);
            }
        }
    }
}
