/*
 * Feeds a list of ad feedback entries into an Android list view, building each row in code. The
 * list holds either major or minor entries. showMajorFeedback and showMinorFeedback swap the whole
 * list, and the flag they set decides the row type for every position. getView picks one of three
 * row builders from getItemViewType. Each builder creates its views only when no recycled row is
 * given, keeps them in a ViewHolder tag, then binds the entry's name and description.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Color;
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
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class FeedbackAdapter extends BaseAdapter {
    /**
     * Caches a row's child views in the row's tag so a recycled row can be rebound without
     * rebuilding it; desc stays null for rows made by buildTitle.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView divider;
    }

    private Context context;
    /**
     * False at first, set by the two show methods; getItemViewType reads it for every position, so
     * it must change before notifyDataSetChanged is called.
     */
    private boolean isShowMinor = false;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list object is kept for the adapter's life; the show methods clear it and copy entries
     * in rather than replacing it.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<ADFeedback>();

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
        // Ids are just positions, so after a list swap the same id names a different entry.
        return position;
    }

    /**
     * Minor mode overrides everything: with isShowMinor true, even an entry that has children
     * returns 1 and is drawn as a plain title. Otherwise children give 3, a non-empty description
     * gives 2, and anything else gives 0. For example, a major entry with no children and
     * description "x" yields 2.
     */
    @Override
    public int getItemViewType(int position) {
        ADFeedback feedback = getItem(position);
        if (isShowMinor) {
            return 1;
        }
        if (feedback.getChildren() != null && feedback.getChildren().size() > 0) {
            return 3;
        }
        if (!TextUtils.isEmpty(feedback.getDesc())) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Every value from getItemViewType must stay within 0 to this count minus one; types run 0
        // to 3, so the count is 4.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Types 0 and 1 both fall through to buildTitle but stay separate types, so their recycled
        // rows are pooled apart; buildTitle resets padding on each bind anyway.
        if (getItemViewType(position) == 3) {
            view = buildGroup(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = buildTitleAndDesc(position, convertView);
        } else {
            view = buildTitle(position, convertView);
        }
        // Every builder tags its row with a ViewHolder whose divider is set, so this cast and
        // access hold for all types.
        ViewHolder holder = (ViewHolder) view.getTag();
        // INVISIBLE rather than GONE keeps the divider's half-dp of space in the last row while
        // hiding the line.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private View buildTitle(int position, View convertView) {
        ViewHolder holder;
        // A null convertView means no recycled row of this type was offered, so the row is built
        // and tagged; otherwise the cached holder is reused.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView title = new TextView(context);
            // The color comes from a decoded string given to Color.parseColor, which throws
            // IllegalArgumentException if the text is not a color it can parse.
            title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 11)));

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 159)));
            layout.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));
            holder = new ViewHolder();
            holder.title = title;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        holder.title.setText(feedback.getName());
        // Padding is set on each bind, not at creation, because minor rows are tighter (14.33dp
        // top and bottom) than major title rows (19.33dp top, 20.33dp bottom).
        if (isShowMinor) {
            holder.title.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0, DensityUtils.dp2px(context, 14.33f));
        } else {
            holder.title.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }
        return convertView;
    }

    private View buildTitleAndDesc(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 150)));

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            // The title's 10.33dp top padding and the description's 9.33dp bottom padding frame
            // the two stacked lines of the row.
            title.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 14)));

            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 9.33f));
            layout.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 142)));
            layout.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));
            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        holder.title.setText(feedback.getName());
        // Only the texts are bound here; colors, sizes and padding stay as set when the row was
        // built.
        holder.desc.setText(feedback.getDesc());
        return convertView;
    }

    private View buildGroup(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            convertView = layout;
            layout.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            ImageView img = new ImageView(context);
            // Generated ids let the layout rules below refer to the image and the title.
            img.setId(ViewUtils.generateViewId());
            img.setImageDrawable(AssetsTool.getDrawable(context, EncryptedStrings.decode(new byte[]{}, 50)));
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // These margins set the row's height: the divider is placed below the image, so it
            // starts 25.67 + 13.27 + 29.73 = 68.67dp from the top of the row.
            imgParams.topMargin = DensityUtils.dp2px(context, 25.67f);
            imgParams.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            imgParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            layout.addView(img, imgParams);
            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 137)));

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(context, 14.0f), 0, 0);

            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the image stops a long title from running under it; the single-line ellipsis
            // then cuts the text at its end.
            titleParams.addRule(RelativeLayout.LEFT_OF, img.getId());
            layout.addView(title, titleParams);
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 180)));

            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 14.67f));

            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            descParams.addRule(RelativeLayout.LEFT_OF, img.getId());
            // The description is placed under the title and shares its left edge and its right
            // limit at the image.
            descParams.addRule(RelativeLayout.BELOW, title.getId());

            layout.addView(desc, descParams);
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            // The divider hangs below the image, not below the description, so the image's
            // margins, not the text, fix where it sits.
            dividerParams.addRule(RelativeLayout.BELOW, img.getId());
            layout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        holder.title.setText(feedback.getName());
        holder.desc.setText(feedback.getDesc());
        return convertView;
    }

    /**
     * Reports the mode set by the last non-empty show call; false until one is made.
     */
    public boolean isShowMinor() {
        return isShowMinor;
    }

    public void showMajorFeedback(ArrayList<ADFeedback> majorFeedbacks) {
        // A null or empty list is ignored: the previous entries and mode stay, and no refresh is
        // sent.
        if (majorFeedbacks != null && majorFeedbacks.size() > 0) {
            isShowMinor = false;
            feedbacks.clear();
            feedbacks.addAll(majorFeedbacks);
            // Called after the flag and entries change, so the list view re-reads counts and view
            // types in the new mode.
            notifyDataSetChanged();
        }
    }

    public void showMinorFeedback(ArrayList<ADFeedback> minorFeedbacks) {
        if (minorFeedbacks != null && minorFeedbacks.size() > 0) {
            // Mirrors showMajorFeedback; from here on every row is built as a plain title with
            // minor padding.
            isShowMinor = true;
            feedbacks.clear();
            feedbacks.addAll(minorFeedbacks);
            notifyDataSetChanged();
        }
    }
}
