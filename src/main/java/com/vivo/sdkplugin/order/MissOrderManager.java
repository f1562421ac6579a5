/*
 * Tracks payment orders that were left unfinished and passes them to the host. Missing orders are
 * fetched in one of two ways: a command sent through CommandClient, or an HTTP request whose
 * parser passes the returned array to handleOrderResults. That method builds OrderResultInfo
 * objects, reports the product names, replaces the cached transaction numbers and hands the orders
 * to the MissOrderEventHandler. isAnyOrderCached later reads that cache. joinTransNos turns a list
 * of transaction numbers into the single string that sendCompleteOrders and reportOrderStatus send
 * on.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class MissOrderManager {
    /**
     * Transaction numbers from the most recent batch handed to the handler. updateCachedOrders
     * replaces the whole list rather than merging into it.
     */
    private final List<String> cachedTransNos = new ArrayList();
    private Context context;
    /**
     * May be null; handleOrderResults then does nothing, so the cache is never filled.
     */
    private MissOrderEventHandler missOrderHandler;

    public MissOrderManager(Context cxt, MissOrderEventHandler handler) {
        this.context = cxt;
        this.missOrderHandler = handler;
    }

    /**
     * Returns null for a null or empty list. Empty entries are skipped, and the separator goes
     * only between kept entries, so ["a", "", "b"] gives a, separator, b. A list of only empty
     * entries gives an empty string, which both callers treat as nothing to send.
     */
    private String joinTransNos(List<String> transNos) {
        if (transNos != null && !transNos.isEmpty()) {
            // at most the first 100 entries are joined
            int max = 100;
            int size = transNos.size();
            // With 150 entries max stays 100; with 3 entries max becomes 3.
            if (size < 100) {
                max = size;
            }

            StringBuffer sb = new StringBuffer();

            for(int i = 0; i < max; ++i) {
                String tranNo = (String)transNos.get(i);
                if (!TextUtils.isEmpty(tranNo)) {
                    if (sb.length() > 0) {
                        sb.append(EncryptedStrings.decryptString(new byte[0], 61));
                    }

                    sb.append(tranNo);
                }
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * True only when both lists are non-empty and share at least one transaction number. Any
     * exception from the comparison is logged and reported as no match.
     */
    public boolean isAnyOrderCached(List<String> transList) {
        if (this.cachedTransNos.size() != 0 && transList != null && transList.size() != 0) {
            try {
                return !Collections.disjoint(transList, this.cachedTransNos);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[0], 8), StringDecoder.decode(new byte[0], 122), e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A no-op when joinTransNos yields null or empty. Otherwise the joined numbers go out as one
     * command, sent under the host package name.
     */
    public void sendCompleteOrders(List<String> transNos) {
        String transNosStr = this.joinTransNos(transNos);
        if (!TextUtils.isEmpty(transNosStr)) {
            SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
            cmd.setParams(transNosStr);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
        }
    }

    /**
     * A null list leaves the cache as it was. An empty list clears it.
     */
    public void updateCachedOrders(List<String> transList) {
        if (transList != null) {
            try {
                this.cachedTransNos.clear();
                this.cachedTransNos.addAll(transList);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[0], 15), EncryptedStrings.decryptString(new byte[0], 127), e);
            }

        }
    }

    /**
     * Posts the given status for the joined transaction numbers, together with device identifiers,
     * app version, package name and product name. Nothing is sent when no non-empty numbers are
     * given. The parser returns an empty DataResponse and both callbacks only log, so the caller
     * never learns whether the post succeeded.
     */
    public void reportOrderStatus(List<String> transNos, String status) {
        String transNosStr = this.joinTransNos(transNos);
        if (!TextUtils.isEmpty(transNosStr)) {
            HashMap<String, String> paramMap = new HashMap();
            ReportManager.addDeviceIdentifiers(paramMap, this.context);
            String version = Helpers.formatPackageVersion(this.context);
            paramMap.put(EncryptedStrings.decryptString(new byte[0], 51), version);
            paramMap.put(StringDecoder.decode(new byte[0], 18), EncryptedStrings.decryptString(new byte[0], 232));
            String pkgName = this.context.getPackageName();
            paramMap.put(StringDecoder.decode(new byte[0], 115), pkgName);
            // The device IMEI is read only below API level 29, where apps can still obtain it.
            if (Build.VERSION.SDK_INT < 29) {
                String imei = Device.getImei(this.context);
                paramMap.put(EncryptedStrings.decryptString(new byte[0], 232), imei);
            }

            String model = Device.getProductName();
            paramMap.put(StringDecoder.decode(new byte[0], 227), model);
            paramMap.put(EncryptedStrings.decryptString(new byte[0], 95), transNosStr);
            // The account id comes from the stored cookie; without a parsed account the id field
            // is simply left out.
            MessageInfo account = CookieHelper.parseCookieToInfo(ResourceStrings.cookieKey);
            if (account != null) {
                String email = account.getEffectiveId();
                paramMap.put(StringDecoder.decode(new byte[0], 6), email);
            }

            paramMap.put(EncryptedStrings.decryptString(new byte[0], 59), status);
            DataLoader.load(ResourceStrings.reportStatusUrl, paramMap, new DataLoadListener() {
                @Override
                public void onDataLoadSucceeded(DataResponse response) {
                    LOG.d(StringDecoder.decode(new byte[0], 237), EncryptedStrings.decryptString(new byte[0], 50));
                }

                @Override
                public void onDataLoadFailed(RequestError error) {
                    LOG.d(EncryptedStrings.decryptString(new byte[0], 179), EncryptedStrings.decryptString(new byte[0], 90));
                }
            }, new DataParser() {
                @Override
                public DataResponse parseData(JSONObject obj) {
                    return new DataResponse();
                }
            });
        }
    }

    /**
     * Asks for missing orders over the command channel rather than over HTTP as requestMissOrders
     * does.
     */
    public void queryMissOrders() {
        QueryOrderCommand cmd = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
    }

    /**
     * The imei argument is always added under its own key. The device IMEI is added separately,
     * under another key, only below API level 29. The account id here comes from AccountManager,
     * not from the cookie as in reportOrderStatus.
     */
    public void requestMissOrders(final String email, String imei) {
        HashMap<String, String> paramMap = new HashMap();
        ReportManager.addDeviceIdentifiers(paramMap, this.context);
        String version = Helpers.formatPackageVersion(this.context);
        paramMap.put(EncryptedStrings.decryptString(new byte[0], 37), version);
        paramMap.put(EncryptedStrings.decryptString(new byte[0], 201), StringDecoder.decode(new byte[0], 45));
        String pkgName = this.context.getPackageName();
        paramMap.put(EncryptedStrings.decryptString(new byte[0], 209), pkgName);
        if (Build.VERSION.SDK_INT < 29) {
            String deviceImei = Device.getImei(this.context);
            paramMap.put(StringDecoder.decode(new byte[0], 40), deviceImei);
        }

        String model = Device.getProductName();
        paramMap.put(EncryptedStrings.decryptString(new byte[0], 38), model);
        MessageInfo account = AccountManager.getInstance().getAccountInfo();
        if (account != null) {
            String email2 = account.getEffectiveId();
            paramMap.put(StringDecoder.decode(new byte[0], 30), email2);
        }

        paramMap.put(StringDecoder.decode(new byte[0], 16), imei);
        DataLoader.load(ResourceStrings.queryOrderUrl, paramMap, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(EncryptedStrings.decryptString(new byte[0], 47), StringDecoder.decode(new byte[0], 95));
            }

            @Override
            public void onDataLoadFailed(RequestError error) {
                LOG.d(EncryptedStrings.decryptString(new byte[0], 166), EncryptedStrings.decryptString(new byte[0], 10));
            }
        }, new DataParser() {
            // The real work happens during parsing: the array is passed to handleOrderResults as a
            // string and null is returned. The success callback therefore only logs.
            @Override
            public DataResponse parseData(JSONObject obj) throws JSONException {
                // org.json's getJSONArray throws JSONException when the key is missing or is not
                // an array.
                JSONArray orderInfos = obj.getJSONArray(EncryptedStrings.decryptString(new byte[0], 41));
                if (orderInfos == null) {
                    LOG.e(EncryptedStrings.decryptString(new byte[0], 29), StringDecoder.decode(new byte[0], 121));
                    return null;
                } else {
                    MissOrderManager.this.handleOrderResults(orderInfos.toString());
                    return null;
                }
            }
        });
    }

    /**
     * Does nothing for an empty string or when no handler is set. Each array element must be an
     * object with an order number, a transaction number and a product field.
     */
    public void handleOrderResults(String orderInfos) {
        if (!TextUtils.isEmpty(orderInfos)) {
            if (this.missOrderHandler != null) {
                try {
                    List<OrderResultInfo> orders = new ArrayList();
                    List<String> transNos = new ArrayList();
                    JSONArray listJson = new JSONArray(orderInfos);
                    StringBuilder products = new StringBuilder();

                    // A JSONException on any element abandons the whole batch, so no report, cache
                    // update or handler call happens for any order in it.
                    for (int i = 0; i < listJson.length(); ++i) {
                        JSONObject obj = (JSONObject) listJson.get(i);
                        OrderResultInfo info = (new OrderResultInfo.Builder()).cpOrderNumber(obj.getString(EncryptedStrings.decryptString(new byte[0], 83))).transNo(obj.getString(EncryptedStrings.decryptString(new byte[0], 63))).build();
                        orders.add(info);
                        transNos.add(info.getTransNo());
                        products.append(obj.getString(EncryptedStrings.decryptString(new byte[0], 226)));
                        // The separator is added between products only, so three orders give p1,
                        // separator, p2, separator, p3 with nothing trailing.
                        if (i < listJson.length() - 1) {
                            products.append(StringDecoder.decode(new byte[0], 171));
                        }
                    }

                    if (!orders.isEmpty()) {
                        PayReporter.reportEvent(this.context, EncryptedStrings.decryptString(new byte[0], 203), new String[]{products.toString()});
                        // The cache is replaced before the handler runs, so isAnyOrderCached
                        // already matches these numbers while process is working on them.
                        this.updateCachedOrders(transNos);
                        this.missOrderHandler.process(orders);
                    }
                } catch (JSONException e) {
                    LOG.e(StringDecoder.decode(new byte[0], 177), e.getMessage());
                }

            }
        }
    }
}
