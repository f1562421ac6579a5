/*
 * Builds a small vertical list row with a title line above a smaller description line, and fills
 * it from a Permission item. bindData writes into the two TextViews that initView creates, so
 * initView has to run before any bind.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class PermissionHolder extends BaseHolder<Permission> {

    private TextView mTvTitle;

    private TextView mTvDes;

    private LinearLayout mItemView;

    public PermissionHolder(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        Permission data = getData();
        // With no item bound, the method returns without touching the views, so they keep whatever
        // text they had before.
        if (data == null) {
            return;
        }
        mTvTitle.setText(data.getTitle());
        // The description text is followed by a string from StringDecoder, appended at bind time.
        mTvDes.setText(data.getDescribe() + StringDecoder.decryptString(new byte[]{}, 52));
    }

    @Override
    public View initView() {
        if (mContext == null) {
            return null;
        }
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTvTitle.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 164)));
        mTvDes = new TextView(mContext);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDes.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 53)));
        mItemView = new LinearLayout(mContext);
        mItemView.setOrientation(LinearLayout.VERTICAL);
        mItemView.addView(mTvTitle);
        mItemView.addView(mTvDes);
        // Sizes go through dp2px so the padding scales with screen density; the row gets 20 dp on
        // the left and 10 dp on top, while right and bottom stay zero.
        int padding = DensityUtils.dp2px(mContext, 20);
        int paddingDes = DensityUtils.dp2px(mContext, 10);
        int des_width = DensityUtils.dp2px(mContext, 38.33f);
        int des_height = DensityUtils.dp2px(mContext, 23);
        mItemView.setPadding(padding, paddingDes, 0, 0);
        return mItemView;
    }

}
