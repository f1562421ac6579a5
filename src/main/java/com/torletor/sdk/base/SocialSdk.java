/*
 * Defines the contract for a social or login SDK integration. Subclasses must implement the type,
 * support, init and login-state queries, login and logout, user info, sharing, the permission
 * request and activity results. Every other lifecycle hook and optional feature defaults to doing
 * nothing, returning null or returning FALSE. A subclass therefore overrides only what it
 * supports, and callers must tolerate those defaults. showText is the only default that acts,
 * showing a short Toast.
 */
package com.torletor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import gamesdk.core.base.runtime.holder.ActivityHolder;
import gamesdk.core.social.SdkCallback;
import gamesdk.core.social.SocialResult;

public abstract class SocialSdk {

    /**
     * The default never runs the runnable, so a caller waiting on it gets no signal unless a
     * subclass overrides this.
     */
    public void init(Context context, Runnable runnable) {
    }

    public abstract int getType();

    public abstract boolean isSupport();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract void logout();

    public abstract void login(SdkCallback callback);

    /**
     * The default neither calls the callback nor delegates to login(SdkCallback).
     */
    public void login(int type,SdkCallback callback){
    }

    public abstract SocialResult getLoginResult();

    public abstract SocialResult getUserInfo();

    public abstract void updateUserInfo(SdkCallback callback);

    public abstract void updateUserInfo(SdkCallback callback,int type);

    public abstract void share(HashMap<String, String> hashMap, SdkCallback callback);

    public abstract void askPeopleForSomething(int forRequestCode, String[] permissions,
                                               String reason, String retryDialogMsg, SdkCallback callback);


    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onCreate(Activity mainActivity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity mainActivity, Bundle outState) {
    }

    public void showText(String content) {
        // Uses the context held by ActivityHolder; Toast must be shown from a thread with a
        // Looper, normally the main thread.
        Toast.makeText(ActivityHolder.getInstance().getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public void setUserInfo(HashMap<String, String> hashMap) {
    }

    public void openWxCustomer(String corpid,String url,SdkCallback callback){

    }

    /**
     * Null by default, so callers must check before use; getAppid behaves the same way.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    public void invite(HashMap<String,String> input) {
    }

    /**
     * A boxed FALSE by default, so a feature check returns false unless a subclass overrides it.
     */
    public Boolean inviteEnable() {
        return Boolean.FALSE;
    }

    public void launchMiniProgram(String appid,String path) {
    }

    /**
     * The default calls neither the callback nor the one-argument invite.
     */
    public void invite(HashMap<String,String> input,SdkCallback callback) {
    }

    public void openApplication(){

    }
}
