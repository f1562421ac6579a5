/*
 * Supplies the rows of the feedback option list, one row per ADFeedback, built in code and
 * recycled through a ViewHolder kept in the row's tag. showMajorFeedback replaces the items and
 * records which page level is shown, and that page level controls whether the icon slot keeps its
 * space. Icons load asynchronously, and each callback checks the image view's tag so a recycled
 * row never shows another item's image. When setIsFeedBack is true, the last row is restyled as a
 * special clickable entry.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.ArrayList;

import app.display.cutout.util.EncryptedStrings;
import app.text.codec.cipher.decode.StringDecoder;

/**
 * 处理反馈选项listview的item
 */
public class UnifiedFeedbackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; showMajorFeedback copies the caller's items into it instead of keeping
     * the caller's list.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<>();
    //用于标记刷新的页面，0指一级页面，即第一次弹出的页面
    private int pageIndex;
    //是否反馈过，反馈过则最后一项使用特殊样式
    private boolean isFeedBack;

    public UnifiedFeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public ADFeedback getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildGroup(position, convertView);
    }

    /**
     * 创建item的view
     */
    private View buildGroup(final int position, View convertView) {
        ViewHolder holder = null;
        // The row hierarchy is built only for a new row; recycled rows reuse the holder stored in
        // the tag, so every per-item property must be reset below.
        if (convertView == null) {
            holder = new ViewHolder();
            RelativeLayout rootView = new RelativeLayout(context);
            ImageView next;
            TextView desc;
            ImageView iconView = null;
            TextView title;
            ImageView divider;
            RelativeLayout.LayoutParams params;
            // The row height is fixed at 67.6dp; the text block fills it and is centred
            // vertically.
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f)));
            next = new ImageView(context);
            next.setId(ViewUtils.generateViewId());
            // Arrow on the right, shown later only for items that have children.
            Drawable iconNext = AssetsTool.getDrawable(context, EncryptedStrings.decryptString(new byte[]{}, 187));
            next.setImageDrawable(iconNext);
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dp2px(context, 20.53f);
            params.rightMargin = DensityUtils.dp2px(context, 20.53f);
            rootView.addView(next, params);

            iconView = new ImageView(context);
            iconView.setId(ViewUtils.generateViewId());
            //默认给icon占位
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20),
                    DensityUtils.dp2px(context, 20));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dp2px(context, 19);
            // Starts invisible so the slot takes up space before any image loads.
            iconView.setVisibility(View.INVISIBLE);
            rootView.addView(iconView, params);
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            textLayout.setGravity(Gravity.CENTER_VERTICAL);
            title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            textLayout.addView(title);

            desc = new TextView(context);
            desc.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 233)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            textLayout.addView(desc);
            // Copies the MATCH_PARENT width and height set on the text block just above.
            params = new RelativeLayout.LayoutParams(textLayout.getLayoutParams());
            // Placed right of the icon; when the icon is GONE, RelativeLayout treats the gone
            // anchor as the parent's left edge, so the text moves left.
            params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            params.leftMargin = DensityUtils.dip2px(context, 17);
            params.rightMargin = DensityUtils.dip2px(context, 46);
            rootView.addView(textLayout, params);

            divider = new ImageView(context);
            // A 0.5dp line along the bottom edge separates rows.
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 77)));
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(divider, params);

            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;
            holder.next = next;
            holder.rootView = rootView;
            holder.icon = iconView;
            rootView.setTag(holder);
            convertView = rootView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ADFeedback feedback = getItem(position);
        // Page 0 keeps the 20dp slot plus 19dp margin so titles line up whether or not an item has
        // an icon; deeper pages collapse it with GONE.
        if (pageIndex == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(feedback.getName());
        // Reset because a recycled row may have had the last-row colour.
        holder.title.setTextColor(Color.BLACK);
        // An empty description is hidden, so the title is centred alone.
        if (!TextUtils.isEmpty(feedback.getDesc())) {
            holder.desc.setText(feedback.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        final String icon = feedback.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            // The tag records which URL this row now expects; callbacks for older URLs fail the
            // comparison and are ignored.
            holder.icon.setTag(icon);
            holder.icon.setVisibility(View.INVISIBLE);
            final ViewHolder finalHolder = holder;
            VivoImageloader.get().loadImage(icon, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError vivoAdError) {
                    //holder.icon的tag应该等于icon，否则view复用后会出现图片显示混乱的问题
                    Object imgPath = finalHolder.icon.getTag();
                    if (imgPath instanceof String && TextUtils.equals((String) imgPath, icon)) {
                        if (pageIndex == 0) {
                            finalHolder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            finalHolder.icon.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSuccess(String imgPath, Bitmap bitmap) {
                    Object imgPat = finalHolder.icon.getTag();
                    if (imgPat instanceof String && TextUtils.equals((String) imgPat, icon)) {
                        finalHolder.icon.setVisibility(View.VISIBLE);
                        finalHolder.icon.setImageBitmap(bitmap);
                    }

                }
            });
        } else {
            // Clearing the tag makes any pending load from this row's previous item fail its
            // check.
            holder.icon.setTag(null);
        }
        // The arrow stays invisible rather than gone, so its margins keep the text width the same
        // on every row.
        if (feedback.getChildren() != null && feedback.getChildren().size() > 0) {
            holder.next.setVisibility(View.VISIBLE);
        } else {
            holder.next.setVisibility(View.INVISIBLE);
        }
        //如果是最后一项，取消分隔线
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        //默认不可点击
        holder.rootView.setClickable(false);
        // For the last row when feedback was already given, the item's own title, description,
        // arrow and divider settings are overridden. For example, with four items and the flag
        // set, position 3 gets the special text and colour and becomes clickable.
        if (position == getCount() - 1 && isFeedBack) {
            holder.rootView.setClickable(true);
            holder.icon.setColorFilter(ColorUtil.parseColor(EncryptedStrings.decryptString(new byte[]{}, 187)));
            holder.title.setText(StringDecoder.decryptString(new byte[]{}, 211));
            holder.title.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 255)));
            holder.desc.setVisibility(View.GONE);
            holder.next.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Resets the filter a recycled last-row view may still carry.
            holder.icon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Does not refresh the list; the flag applies from the next bind, such as the one triggered by
     * showMajorFeedback.
     */
    public void setIsFeedBack(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView desc;
        public ImageView divider;
        public ImageView next;
        public View rootView;
    }

    /**
     * 更新反馈内容
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedbacks, int pageIndex) {
        // The page index is updated even for a null or empty list, but then items are not replaced
        // and no refresh happens, so the old rows remain until the next bind.
        this.pageIndex = pageIndex;
        if (feedbacks != null && feedbacks.size() > 0) {
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }
    }
}
