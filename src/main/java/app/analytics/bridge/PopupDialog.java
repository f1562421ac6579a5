/*
 * Builds a popup dialog whose view tree is chosen at runtime from layout resources looked up by
 * name. initWithLayout reads layoutType from preferences and then picks the alternate layout if it
 * exists, otherwise the relative layout, otherwise the simple layout. Each setup method inflates
 * its views and finds its child views by resource name. It writes the formatted analytics value
 * and the title text, then wires the close, positive and negative clicks to the public listener
 * fields. setPositiveListener and setNegativeListener work only after construction, because they
 * use button views that the setup methods assign.
 */
package app.analytics.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.mrzl.vivo.R;

import java.text.DecimalFormat;

import app.config.asset.Logger;
import app.config.asset.PrefsHelper;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import static app.http.request.widget.text.StringDecoder.dpToPx;

/**
 * A Dialog subclass that does all of its view building in the constructor. The public fields hold
 * the views and state that the setup methods fill in and that the click handlers read later.
 */
public class PopupDialog extends Dialog {
    /**
     * Called by the positive button in the relative and simple layouts. In the alternate layout it
     * is called when the container is tapped while the first row is selected. While it is null,
     * those clicks do nothing.
     */
    public View.OnClickListener positiveListener = null;
    /**
     * The negative counterpart of positiveListener. In the alternate layout it runs on a container
     * tap while the second row is selected.
     */
    public View.OnClickListener negativeListener = null;
    /**
     * Only setupRelativeLayout assigns this, from the view whose id is held in buttonRowBId.
     */
    public LinearLayout buttonRowA;
    /**
     * Only setupRelativeLayout assigns this, from the view whose id is held in anchorId.
     */
    public LinearLayout buttonRowB;
    public ImageView closeButton;
    /**
     * Tappable image in the alternate layout. Its click forwards to positiveListener or
     * negativeListener depending on firstSelected.
     */
    public ImageView container;
    public LinearLayout contentLayout;
    /**
     * Image that setupRelativeLayout sizes and places directly above contentLayout. It is not the
     * dialog's root view.
     */
    public ImageView rootView;
    /**
     * Tracks which of the two rows in the alternate layout is highlighted. It starts true, is set
     * from layoutType, and is then flipped by the positive and negative buttons.
     */
    public boolean firstSelected = true;
    public View negativeButton;
    public View positiveButton;
    public TextView contentView;

    /**
     * Read from preferences with a default of 0 before any setup method runs. The values 0 and 1
     * pick the row order or the initial selection. Any other value leaves the inflated layout as
     * it is.
     */
    public int layoutType;
    /**
     * titleView, messageView and logoView are assigned only by setupSimpleLayout, so they stay
     * null when either of the other layouts is used.
     */
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public ImageView logoView;
    /**
     * Resource id looked up in setupRelativeLayout. It serves both as the view that becomes
     * buttonRowA and as the anchor that buttonRowB is placed below.
     */
    public int buttonRowBId;
    /**
     * Resource id looked up in setupRelativeLayout. It serves both as the view that becomes
     * buttonRowB and as the anchor that buttonRowA is placed below.
     */
    public int anchorId;

    /**
     * All view building happens during construction, so the dialog can be shown as soon as it
     * exists. The placement argument becomes the title text in every layout.
     */
    public PopupDialog(Context context, int analytics, String placement) {
        super(context);
        initWithLayout(context, analytics, placement);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(float analytics) {
        // Turns a fraction into a whole percentage by truncation, so 0.456 shows as 45. Values at
        // or below zero change nothing. Relies on messageView and logoView, which are found only
        // in the simple layout.
        if (analytics > 0) {
            messageView.setText(EncryptedStrings.decryptString(new byte[]{}, 235) + (int) (analytics * 100) + EncryptedStrings.decryptString(new byte[]{}, 212));
            messageView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the given RelativeLayout and sizes its pieces for landscape or portrait. It also
     * wires the buttons and installs the layout full screen with a transparent, undimmed window.
     * Resource lookups by name return 0 when the name is absent, and findViewById(0) finds no
     * view.
     */
    public final void setupRelativeLayout(final Context context, int analytics, String title, int relativeLayoutId) {
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(relativeLayoutId, null);
        Resources resources = getContext().getResources();
        String contentPackecyName = getContext().getPackageName();
        int contentLayoutId = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 40), StringDecoder.decryptString(new byte[]{}, 24), contentPackecyName);

        Resources rootResources = getContext().getResources();
        String rootPackecyName = getContext().getPackageName();
        int rootViewId = rootResources.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 155), EncryptedStrings.decryptString(new byte[]{}, 64), rootPackecyName);

        contentLayout = (LinearLayout) dialogLayout.findViewById(contentLayoutId);
        rootView = (ImageView) dialogLayout.findViewById(rootViewId);
        //设置标题
        Resources titleResources = getContext().getResources();
        String titlePackecyName = getContext().getPackageName();
        contentView =
                (TextView) dialogLayout.findViewById(titleResources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 238), StringDecoder.decryptString(new byte[]{}, 116), titlePackecyName));
        subtitleView =
                (TextView) dialogLayout.findViewById(resources.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 242), EncryptedStrings.decryptString(new byte[]{}, 248), titlePackecyName));

        positiveButton = dialogLayout.findViewById(resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 102), StringDecoder.decryptString(new byte[]{}, 62), titlePackecyName));
        negativeButton = dialogLayout.findViewById(resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 202), StringDecoder.decryptString(new byte[]{}, 127), titlePackecyName));
        closeButton = (ImageView) dialogLayout.findViewById(resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 30), EncryptedStrings.decryptString(new byte[]{}, 199), titlePackecyName));
        anchorId = resources.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 203), EncryptedStrings.decryptString(new byte[]{}, 25), titlePackecyName);
        buttonRowBId = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 52), EncryptedStrings.decryptString(new byte[]{}, 11), titlePackecyName);

        // Each row is fetched with the id of the other row's field name. The placement code below
        // places one row beneath the other row's id.
        buttonRowB = (LinearLayout) dialogLayout.findViewById(anchorId);
        buttonRowA = (LinearLayout) dialogLayout.findViewById(buttonRowBId);

        // Rule 3 is RelativeLayout.BELOW. With type 0, buttonRowA sits 10dp below the anchorId
        // view. Width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2).
        if (layoutType == 0) {
            RelativeLayout.LayoutParams layoutParamsRow1 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParamsRow1.addRule(3, anchorId);
            layoutParamsRow1.topMargin = dpToPx(context, 10);
            buttonRowA.setLayoutParams(layoutParamsRow1);

        } else if (layoutType == 1) {
            // With type 1 the order is reversed: buttonRowB sits 10dp below the buttonRowBId view.
            RelativeLayout.LayoutParams layoutParamsRow2 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParamsRow2.addRule(3, buttonRowBId);
            layoutParamsRow2.topMargin = dpToPx(context, 10);
            buttonRowB.setLayoutParams(layoutParamsRow2);
        }

        // The analytics value is taken as hundredths. For example, 1999 becomes 19.99 before the
        // decoded pattern formats it. Zero or negative values leave the subtitle as inflated.
        if (analytics > 0) {
            DecimalFormat df = new DecimalFormat(EncryptedStrings.decryptString(new byte[]{}, 26));
            if (subtitleView != null) {
                String formatted = df.format((double) analytics / 100.0);
                subtitleView.setText(formatted + EncryptedStrings.decryptString(new byte[]{}, 95));
            }
        }
        // A marquee scrolls only while its TextView is focused. So the text is made single-line
        // scrolling, set to repeat forever, and given focus here.
        if (title.length() > 0 && contentView != null) {
            contentView.setText(title);
            contentView.setHorizontallyScrolling(true);
            contentView.setMarqueeRepeatLimit(-1); // 无限次滚动
            contentView.setClickable(true);// 设置可点击状态
            contentView.setFocusableInTouchMode(true);// 设置可获得焦点
            contentView.requestFocus();// 请求获得焦点


            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置TextView的状态，从而重新触发跑马灯效果
                    contentView.setClickable(true);
                    contentView.setFocusableInTouchMode(true);
                    contentView.requestFocus();
                }
            });
        }

        // 设置按钮点击
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.dismiss();
            }
        });
        // Clicks are forwarded only once setPositiveListener has stored a listener. Until then,
        // the tap is ignored.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener == null) {
                    return;
                }
                positiveListener.onClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener == null) {
                    return;
                }
                negativeListener.onClick(v);
            }
        });

        // Reads the full display size in pixels so the layout can choose between the landscape and
        // portrait branches below.
        final DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕尺寸
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 宽度
        int heightPixels = dm.heightPixels; // 高度

        // Both sizes are converted from dp, so the pixel values scale with density. At density 3,
        // btnHeight is 180px and the base height is 1050px.
        int btnHeight = dpToPx(getContext(), 60);    // elements 的高度
        int minScreenHeightPixels = dpToPx(getContext(), 350);   // contentLayout 的高度
        Logger.d(StringDecoder.decryptString(new byte[]{}, 31), StringDecoder.decryptString(new byte[]{}, 224) + minScreenHeightPixels
                + StringDecoder.decryptString(new byte[]{}, 78) + screenWidth
                + StringDecoder.decryptString(new byte[]{}, 54) + heightPixels);

        // Landscape branch. The content box is clamped to the screen height. At density 3 on a
        // 1080px-high screen, 1050 stays as it is, the width is 1050-180=870, and the height is
        // 1050-180-30=840.
        if (screenWidth > heightPixels) { //宽屏
            int contentTop = 10;
            if (minScreenHeightPixels > heightPixels) {
                minScreenHeightPixels = heightPixels;
            }

            int contentMaxWidth = minScreenHeightPixels - btnHeight;
            int contentMaxHeight = minScreenHeightPixels - btnHeight - dpToPx(getContext(), contentTop);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentMaxWidth, contentMaxHeight);
            //居中显示
            contentLayoutParams.bottomMargin = -1 * btnHeight;
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);

            Logger.d(StringDecoder.decryptString(new byte[]{}, 201), StringDecoder.decryptString(new byte[]{}, 233) + minScreenHeightPixels);
            Logger.d(EncryptedStrings.decryptString(new byte[]{}, 109), EncryptedStrings.decryptString(new byte[]{}, 124) + btnHeight);


            int rootLayoutTop = 70;
            int rootLayoutBottom = 34;

            // The image is narrower than the clamped height by 70dp on each side. At density 3
            // that is 1050-420=630px wide and btnHeight tall.
            int rootLayoutWidth = minScreenHeightPixels - dpToPx(getContext(), rootLayoutTop) * 2;
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(rootLayoutWidth, btnHeight);
            // Placed ABOVE contentLayout, the negative 34dp bottom margin pulls the image down so
            // it overlaps the top of the content box.
            rootLayoutParams.bottomMargin = dpToPx(getContext(), -1 * rootLayoutBottom);
            rootLayoutParams.topMargin = dpToPx(getContext(), 10);
            rootLayoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            rootLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootView.setLayoutParams(rootLayoutParams);

            int closeBtnHeight = dpToPx(getContext(), 40);
            int closeBtnWidth = closeBtnHeight;
            int closeBtnTop = 18;
            int closeBtnLeft = 10;


            // The 40dp square close button sits to the right of the image, 10dp from it and 18dp
            // from its top.
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(closeBtnWidth, closeBtnHeight);
            closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, rootViewId);
            closeLayoutParams.leftMargin = dpToPx(getContext(), closeBtnLeft);
            closeLayoutParams.topMargin = dpToPx(getContext(), closeBtnTop);


            closeButton.setLayoutParams(closeLayoutParams);
        } else {
            // Portrait branch. The content box fills the width minus 30dp on each side, is a fixed
            // 350dp tall, and is centered.
            int contentPadding = 30;
            int contentTop = 350;


            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, dpToPx(getContext(), contentTop));
            contentLayoutParams.leftMargin = dpToPx(getContext(), contentPadding);//左边距
            contentLayoutParams.rightMargin = dpToPx(getContext(), contentPadding);//右边距
            //居中显示
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);

            int ImageViewTop = 70;
            int ImageViewBottom = 22;

            // The image fills the width minus 70dp on each side and is btnHeight tall. A negative
            // 22dp margin makes it overlap the top of the content box.
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(-1, btnHeight);
            rootLayoutParams.leftMargin = dpToPx(getContext(), ImageViewTop);//左边距
            rootLayoutParams.rightMargin = dpToPx(getContext(), ImageViewTop);//右边距
            rootLayoutParams.bottomMargin = dpToPx(getContext(), -1 * ImageViewBottom);
            rootLayoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            rootLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootView.setLayoutParams(rootLayoutParams);
        }


        // Android requires window features to be requested before content is set. Calling this
        // after setContentView throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(dialogLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final Window window = getWindow();
        if (null != window) {
            // Dim is both cleared and set to zero, and the window background is made transparent.
            // Only the inflated layout is visible over the activity behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去掉半透明背景
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(transparentDrawable);
            //显示区铺满整个父布局
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }

    /**
     * Fallback used when neither relative layout resource exists. It shows a centered,
     * wrap-content window, and this is the only path that assigns titleView, messageView and
     * logoView.
     */
    public final void setupSimpleLayout(Context context, int analytics, String title) {
        String packageName = context.getPackageName();
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        int id5 = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 52), StringDecoder.decryptString(new byte[]{}, 205), context.getPackageName());
        ViewGroup lo = (ViewGroup) LayoutInflater.from(context).inflate(id5, null);
        // The inflated layout must contain R.id.txt_kfdh, because its text is set without a null
        // check.
        TextView txt_kfdh = lo.findViewById(R.id.txt_kfdh);
        txt_kfdh.setText(EncryptedStrings.decryptString(new byte[]{}, 0));
        this.setContentView(lo);
        int itemid = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 24), StringDecoder.decryptString(new byte[]{}, 223), packageName);
        // Swaps the window background for a drawable looked up by name, instead of the transparent
        // one used by the other layouts.
        this.getWindow().setBackgroundDrawableResource(itemid);

        // Same hundredths conversion as the other layouts: 250 becomes 2.5 before pattern
        // formatting. The view is looked up through the dialog, which works because setContentView
        // has already run.
        if (analytics > 0) {
            DecimalFormat df = new DecimalFormat(EncryptedStrings.decryptString(new byte[]{}, 79));
            int id = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 190), EncryptedStrings.decryptString(new byte[]{}, 2), context.getPackageName());
            TextView text = (TextView) this.findViewById(id);

            if (text != null) {
                String formatted = df.format((double) analytics / 100.0);
                text.setText(formatted + StringDecoder.decryptString(new byte[]{}, 158));
            }
        }

        // The title view gets marquee settings and focus before its text is set, so scrolling
        // starts when the dialog appears.
        if (title.length() > 0) {
            int id4 = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{}, 191), context.getPackageName());
            TextView text_title = this.findViewById(id4);
            if (text_title != null) {
                text_title.setHorizontallyScrolling(true);
                text_title.setMarqueeRepeatLimit(-1); // 无限次滚动
                text_title.setClickable(true);// 设置可点击状态
                text_title.setFocusableInTouchMode(true);// 设置可获得焦点
                text_title.requestFocus();// 请求获得焦点
                text_title.setText(title);
            }
        }

        // Kept in fields so that setProgress can show them later.
        int id2 = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 81), EncryptedStrings.decryptString(new byte[]{}, 80), context.getPackageName());
        messageView = (TextView) this.findViewById(id2);
        int id3 = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 34), EncryptedStrings.decryptString(new byte[]{}, 45), context.getPackageName());
        logoView = (ImageView) this.findViewById(id3);

        //关闭按钮
        int closeId = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 228), StringDecoder.decryptString(new byte[]{}, 132), context.getPackageName());
        ImageView text_close = this.findViewById(closeId);
        if (text_close != null) {
            text_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupDialog.this.dismiss();
                }
            });
        }

        //确定按钮
        int positiveButtonId = context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 23), context.getPackageName());
        // Clicks forward to positiveListener once one is stored.
        positiveButton = this.findViewById(positiveButtonId);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener == null) {
                        return;
                    }
                    positiveListener.onClick(v);
                }
            });
        }
        // The button starts hidden. setPositiveListener makes it visible only when it is given a
        // non-null listener.
        positiveButton.setVisibility(View.GONE);

        //取消按钮
        int negativeButtonId = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 100), EncryptedStrings.decryptString(new byte[]{}, 156), context.getPackageName());
        negativeButton = this.findViewById(negativeButtonId);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener == null) {
                        return;
                    }
                    negativeListener.onClick(v);
                }
            });
        }
        // The button starts hidden, matching the positive one. setNegativeListener reveals it for
        // a non-null listener.
        negativeButton.setVisibility(View.GONE);

        //获取title
        int titleId = context.getResources().getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 206), EncryptedStrings.decryptString(new byte[]{}, 243), context.getPackageName());
        // Assigned last so that setTitle can later update the text.
        titleView = this.findViewById(titleId);
    }

    /**
     * Chooses the setup path by which layout resources exist. layoutType has to be read first,
     * because setupRelativeLayout and setupAltLayout branch on it.
     */
    public void initWithLayout(Context context, int analytics, String placement) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int idRelativeLayout = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 65), EncryptedStrings.decryptString(new byte[]{}, 134), packageName);

        Resources resources1 = getContext().getResources();
        String packageName1 = getContext().getPackageName();
        int idRelativeLayoutNew = resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 5), StringDecoder.decryptString(new byte[]{}, 207), packageName1);

        layoutType = PrefsHelper.getInt(StringDecoder.decryptString(new byte[]{}, 219), EncryptedStrings.decryptString(new byte[]{}, 144), 0);
        Logger.d(StringDecoder.decryptString(new byte[]{}, 201), StringDecoder.decryptString(new byte[]{}, 228) + layoutType
                + EncryptedStrings.decryptString(new byte[]{}, 240) + analytics
                + EncryptedStrings.decryptString(new byte[]{}, 209) + idRelativeLayout
                + StringDecoder.decryptString(new byte[]{}, 93) + idRelativeLayoutNew);

        // The alternate layout takes precedence over the relative layout. The simple layout is
        // used only when both lookups return 0.
        if (idRelativeLayoutNew > 0) {
            setupAltLayout(context, analytics, placement, idRelativeLayoutNew);
        } else if (idRelativeLayout > 0) {
            setupRelativeLayout(context, analytics, placement, idRelativeLayout);
        } else {
            setupSimpleLayout(context, analytics, placement);
        }
    }

    /**
     * Shows the button only for a non-null listener, and hides it again when passed null. This
     * needs negativeButton to have been found by the chosen setup method.
     */
    public void setNegativeListener(View.OnClickListener onClickListener) {
        negativeButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        negativeListener = onClickListener;
    }

    /**
     * Inflates the alternate layout, which has two selectable rows. The positive and negative
     * buttons only move the highlight between the rows. A tap on the container then fires the
     * listener for the selected row. The window is full screen and half dimmed.
     */
    public final void setupAltLayout(final Context context, int analytics, String placement, int altLayoutId) {
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(altLayoutId, null);

        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int idRelativeLayoutNew = resources.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 36), EncryptedStrings.decryptString(new byte[]{}, 133), packageName);

        contentLayout = (LinearLayout) dialogLayout.findViewById(idRelativeLayoutNew);

        Resources resources1 = getContext().getResources();
        String packageName1 = getContext().getPackageName();

        contentView = (TextView) dialogLayout.findViewById(resources1.getIdentifier(StringDecoder.decryptString(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 170), packageName1));

        subtitleView = (TextView) dialogLayout.findViewById(resources1.getIdentifier(StringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 173), packageName1));

        positiveButton = dialogLayout.findViewById(resources1.getIdentifier(StringDecoder.decryptString(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 217), packageName1));
        negativeButton = dialogLayout.findViewById(resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 129), EncryptedStrings.decryptString(new byte[]{}, 75), packageName1));
        closeButton = (ImageView) dialogLayout.findViewById(resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 40), EncryptedStrings.decryptString(new byte[]{}, 135), packageName1));
        container = (ImageView) dialogLayout.findViewById(resources1.getIdentifier(StringDecoder.decryptString(new byte[]{}, 165), StringDecoder.decryptString(new byte[]{}, 169), packageName1));

        // Two drawable ids, one for the highlighted row background and one for the plain row
        // background.
        int idSelected = resources1.getIdentifier(StringDecoder.decryptString(new byte[]{}, 182), StringDecoder.decryptString(new byte[]{}, 139), packageName1);
        int idUnSelected = resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 42), EncryptedStrings.decryptString(new byte[]{}, 137), packageName1);

        int idRow1 = resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 125), EncryptedStrings.decryptString(new byte[]{}, 63), packageName1);
        int idRow2 = resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 198), EncryptedStrings.decryptString(new byte[]{}, 57), packageName1);

        LinearLayout contentViewRow1 = (LinearLayout) dialogLayout.findViewById(idRow1);
        LinearLayout contentViewRow2 = (LinearLayout) dialogLayout.findViewById(idRow2);
        // layoutType 0 highlights the first row and layoutType 1 highlights the second, keeping
        // firstSelected in step. Other values leave both the row backgrounds and firstSelected at
        // their defaults.
        if (layoutType == 0) {
            firstSelected = true;
            contentViewRow1.setBackgroundResource(idSelected);
            contentViewRow2.setBackgroundResource(idUnSelected);
        } else if (layoutType == 1) {
            firstSelected = false;
            contentViewRow2.setBackgroundResource(idSelected);
            contentViewRow1.setBackgroundResource(idUnSelected);
        }

        // Same hundredths conversion as the other layouts, but here the decoded text comes before
        // the number instead of after it.
        if (analytics > 0) {
            DecimalFormat df = new DecimalFormat(EncryptedStrings.decryptString(new byte[]{}, 213));
            if (subtitleView != null) {
                String formatted = df.format((double) analytics / 100.0);
                subtitleView.setText(EncryptedStrings.decryptString(new byte[]{}, 50) + formatted);
            }
        }

        // TextUtils.isEmpty also treats null as empty, so a null placement is skipped here instead
        // of being dereferenced.
        if (!TextUtils.isEmpty(placement) && contentView != null) {
            contentView.setText(placement);
            contentView.setHorizontallyScrolling(true);
            contentView.setMarqueeRepeatLimit(-1); // 无限次滚动
            contentView.setClickable(true);// 设置可点击状态
            contentView.setFocusableInTouchMode(true);// 设置可获得焦点
            contentView.requestFocus();// 请求获得焦点

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重置TextView的状态，从而重新触发跑马灯效果
                    contentView.setClickable(true);
                    contentView.setFocusableInTouchMode(true);
                    contentView.requestFocus();
                }
            });
        }

        // 设置按钮点击
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.dismiss();
            }
        });
        // In this layout the positive button only selects the first row. The listener is not
        // called until the container is tapped.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSelected = true;
                contentViewRow1.setBackgroundResource(idSelected);
                contentViewRow2.setBackgroundResource(idUnSelected);
            }
        });
        // Selects the second row. negativeListener then runs on the next container tap.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSelected = false;
                contentViewRow2.setBackgroundResource(idSelected);
                contentViewRow1.setBackgroundResource(idUnSelected);


            }
        });


        // Picks the listener for the selected row. For example, after the negative button is
        // tapped, firstSelected is false and only negativeListener is called. If that listener is
        // null, the tap is ignored.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 10) + firstSelected);
                View.OnClickListener onClickListener = null;
                if (firstSelected) {//点击第一个
                    if (positiveListener != null) {
                        onClickListener = positiveListener;
                    }
                } else {
                    if (negativeListener != null) {
                        onClickListener = negativeListener;
                    }
                }
                if (onClickListener == null) {
                    return;
                }
                onClickListener.onClick(v);

            }
        });

        final DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕尺寸
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 宽度
        int heightPixels = dm.heightPixels; // 高度

        int btnHeight = dpToPx(getContext(), 60);    // elements 的高度
        int minScreenHeightPixels = dpToPx(getContext(), 350);

        Logger.i(EncryptedStrings.decryptString(new byte[]{}, 179), StringDecoder.decryptString(new byte[]{}, 28) + minScreenHeightPixels
                + StringDecoder.decryptString(new byte[]{}, 38) + heightPixels
                + StringDecoder.decryptString(new byte[]{}, 244) + screenWidth
                + EncryptedStrings.decryptString(new byte[]{}, 198) + btnHeight);


        // In landscape, the title and subtitle shrink to 12sp when both exist. The content box
        // becomes a fixed 320dp wide, centered, with wrap-content height.
        if (screenWidth > heightPixels) { //宽屏

            TextView layoutTvTitle = (TextView) dialogLayout.findViewById(resources1.getIdentifier(EncryptedStrings.decryptString(new byte[]{}, 108), EncryptedStrings.decryptString(new byte[]{}, 194), packageName1));

            TextView layoutTvSubTitle = (TextView) dialogLayout.findViewById(
                    resources1.getIdentifier(
                            (StringDecoder.decryptString(new byte[]{}, 140)),
                            EncryptedStrings.decryptString(new byte[]{}, 231),
                            packageName1));

            if (layoutTvTitle != null && layoutTvSubTitle != null) {
                layoutTvTitle.setTextSize(12);
                layoutTvSubTitle.setTextSize(12);
                Logger.i(StringDecoder.decryptString(new byte[]{}, 115), StringDecoder.decryptString(new byte[]{}, 223));
            }

            // Takes 70% of the screen height, with a floor of 280dp. For example, 1080px gives
            // 756px, which is below 840px at density 3, so the result is 840px.
            int contentMaxHeight = (int) (heightPixels * 0.7);
            if (contentMaxHeight < dpToPx(getContext(), 280)) {
                contentMaxHeight = dpToPx(getContext(), 280);
            }
            int contentMaxWidth = dpToPx(getContext(), 320);

            Logger.i(StringDecoder.decryptString(new byte[]{}, 109), EncryptedStrings.decryptString(new byte[]{}, 8) + contentMaxWidth
                    + StringDecoder.decryptString(new byte[]{}, 155) + contentMaxHeight);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentMaxWidth, -2);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);
        }

        // Must come before setContentView, as in setupRelativeLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(dialogLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final Window window = getWindow();
        if (null != window) {
            // Unlike setupRelativeLayout, this layout hides the status bar and keeps a 50% dim
            // behind the transparent full-screen window.
            int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.addFlags(mask);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(transparentDrawable);
            //显示区铺满整个父布局
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Shows the positive button only for a non-null listener. This needs positiveButton to have
     * been found by the chosen setup method.
     */
    public void setPositiveListener(View.OnClickListener onClickListener) {
        positiveButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        positiveListener = onClickListener;
    }
}
