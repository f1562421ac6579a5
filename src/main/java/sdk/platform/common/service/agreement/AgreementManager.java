package sdk.platform.common.service.agreement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.overlay.PromoBanner;

/**
 * The privacy terms behind the consent screen: its mode (which buttons it shows and when leaving asks again,
 * -1 while none is set) and the pages of the user agreement, the privacy policy and the child protection
 * rules, one per company. The agreement config that sets the mode and the agreement and policy pages is not in
 * the tree; the child protection page is the splash config's action url.
 */
public class AgreementManager {

    private static final AgreementManager instance = new AgreementManager();

    public int agreementFlag = -1;
    public String[] userAgreementUrls = {};
    public String[] privacyPolicyUrls = {};

    public static AgreementManager getInstance() {
        return instance;
    }

    public int getAgreementFlag() {
        return agreementFlag;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        open(activity, companyIndex < userAgreementUrls.length ? userAgreementUrls[companyIndex] : null);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        open(activity, companyIndex < privacyPolicyUrls.length ? privacyPolicyUrls[companyIndex] : null);
    }

    public void openChildProtocol(Activity activity, int companyIndex) {
        open(activity, PromoBanner.getInstance().getActionUrl());
    }

    private void open(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
