package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ErrorDialog;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.unionsdk.cookie.WebPageView;

import java.util.HashMap;

import app.display.cutout.util.StringDecoder;

/**
 * The SDK's own activity in the game ({@code JumpUtils.jumpToClientActivity}): shows the page its starter asks
 * for by page code (1001 the web page for login and pay, 1002 the verify dialogs, any other the error page) and
 * hands the page the activity's lifecycle.
 */
public class ClientActivity extends Activity {
    private BasePage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.getString(key));
            }
        }
        // the page-code key that AccountManager.openWebPage writes
        String code = params.get(StringDecoder.decode(new byte[]{}, 136));
        if ("1001".equals(code)) {
            page = new WebPageView(this, params);
        } else if ("1002".equals(code)) {
            page = new PayDialog(this, params);
        } else {
            page = new ErrorDialog(this, params);
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
