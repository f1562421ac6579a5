package app.analytics.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config.asset.Logger;
import app.config.asset.PrefsHelper;
import static app.http.request.widget.text.StringDecoder.dpToPx;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class ActionDialog extends Dialog {

    public LinearLayout actionText;
    public ImageView closeButton;


    public View primaryButton;
    public View secondaryButton;
    public ImageView iconView;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public int firstRowId;
    public int secondRowId;
    public int subtitleText;

    //listeners
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener iconListener = null;




    public void setIconListener(View.OnClickListener iconListener) {
        this.iconListener = iconListener;
    }

    public ActionDialog(Context context) {
        super(context);
        buildLayout(context);
    }

    public void buildLayout(Context context) {

        RelativeLayout dialog;

        int layoutDialogId = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 166), StringDecoder.decodeString(new byte[]{}, 120), context.getPackageName());


        subtitleText = PrefsHelper.getInt(StringDecoder.decodeString(new byte[]{}, 139),StringDecoder.decodeString(new byte[]{}, 163),0);
        if (layoutDialogId != -1) {
            dialog = (RelativeLayout) LayoutInflater.from(context).inflate(layoutDialogId, null);
            int idDialog = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 176), context.getPackageName());

            int idCloseButton = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 48), StringDecoder.decodeString(new byte[]{}, 226), context.getPackageName());

            int idPrimaryButton = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 163), EncryptedStrings.decryptString(new byte[]{}, 116), context.getPackageName());

            int idSecondaryButton = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 129), EncryptedStrings.decryptString(new byte[]{}, 24), context.getPackageName());

            int idIconView = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 150), EncryptedStrings.decryptString(new byte[]{}, 187), context.getPackageName());





            firstRowId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 183), getContext().getPackageName());
            secondRowId = getContext().getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 113), StringDecoder.decodeString(new byte[]{}, 157), getContext().getPackageName());
            firstRow = (LinearLayout) dialog.findViewById(firstRowId);
            secondRow = (LinearLayout) dialog.findViewById(secondRowId);
            RelativeLayout.LayoutParams params;
            // the stored value decides which of the two rows is placed below the other
            if(subtitleText == 0){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, firstRowId);
                params.topMargin = dpToPx(context, 20);
                secondRow .setLayoutParams(params);

            }else if(subtitleText == 1){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondRowId);
                params.topMargin = dpToPx(context,20);

                firstRow .setLayoutParams(params);
            }



            actionText = (LinearLayout) dialog.findViewById(idDialog);
            closeButton = (ImageView) dialog.findViewById(idCloseButton);
            primaryButton = dialog.findViewById(idPrimaryButton);
            secondaryButton = dialog.findViewById(idSecondaryButton);
            iconView = (ImageView) dialog.findViewById(idIconView);

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    anim.setDuration(300);
                    anim.start();

                    if (iconListener != null) iconListener.onClick(v);
                    dismiss();
                }
            });

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                }
            });

            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int row1Height = dpToPx(context,60); // height of the close-button row

            int maxDialogHeight = dpToPx(context,340);

            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 38), EncryptedStrings.decryptString(new byte[]{}, 57) + maxDialogHeight + EncryptedStrings.decryptString(new byte[]{}, 186) + width + EncryptedStrings.decryptString(new byte[]{}, 15) + height);


            if (width > height) { //LandScape
                RelativeLayout.LayoutParams params2;
                int shorterSide = (maxDialogHeight > height) ? height : maxDialogHeight;
                params = new RelativeLayout.LayoutParams(shorterSide - row1Height, (shorterSide - row1Height - dpToPx(context,10)));

                params.bottomMargin = -row1Height;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                actionText.setLayoutParams(params);
                Logger.log(StringDecoder.decodeString(new byte[]{}, 94), EncryptedStrings.decryptString(new byte[]{}, 20) + shorterSide);
                Logger.log(EncryptedStrings.decryptString(new byte[]{}, 244), EncryptedStrings.decryptString(new byte[]{}, 40) + row1Height);

                int buttonwidth = dpToPx(context,70);

                params2 = new RelativeLayout.LayoutParams(shorterSide - buttonwidth * 2, row1Height);
                params2.bottomMargin = dpToPx(context,-34);
                params2.topMargin = dpToPx(context,10);
                params2.addRule(RelativeLayout.ABOVE, idDialog);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                closeButton.setLayoutParams(params2);


                int iconwidth = dpToPx(context,40);

                params2 = new RelativeLayout.LayoutParams(iconwidth, iconwidth);
                params2.addRule(RelativeLayout.RIGHT_OF, idCloseButton);

                params2.leftMargin = dpToPx(context,10);
                params2.topMargin = dpToPx(context,18);
                iconView.setLayoutParams(params2);
            } else {

                int border = dpToPx(context,30);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxDialogHeight);
                params.rightMargin = border;
                params.leftMargin = border;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                actionText.setLayoutParams(params);
                int margin = dpToPx(context,70);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, row1Height);
                params2.rightMargin = margin;
                params2.leftMargin = margin;
                params2.bottomMargin = dpToPx(context,-22);
                params2.addRule(RelativeLayout.ABOVE, idDialog);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                closeButton.setLayoutParams(params2);
            }

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(dialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        }
    }

    public void setSecondaryListener(final View.OnClickListener clickListener) {
        int visibility = (clickListener != null) ? View.VISIBLE : View.GONE;
        secondaryButton.setVisibility(visibility);
        secondaryListener = clickListener;
    }

    public void setPrimaryListener(final View.OnClickListener clickListener) {
        int visibility = (clickListener != null) ? View.VISIBLE : View.GONE;
        primaryButton.setVisibility(visibility);
        primaryListener = clickListener;
    }
}
