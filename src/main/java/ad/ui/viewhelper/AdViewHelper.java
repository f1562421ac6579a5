package ad.ui.viewhelper;

import android.app.Dialog;
import android.view.View;

/** The app's hook on the ads SDK's install buttons and interstitial close buttons: it takes them and does nothing more. */
public class AdViewHelper {
    public static void setBannerInstallView(View installView) {
    }

    public static void setBtnInstallView(View installView) {
    }

    public static void setInterstitialDialog(View closeButton, Dialog dialog) {
    }

    public static void setUnifiedInterstitialDialog(View closeButton, Dialog dialog) {
    }
}
