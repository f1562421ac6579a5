/*
 * Fills a LinearLayout with justified text views built from one string. fillContent may first
 * rewrite one substring, then either adds the whole string as a single view or splits it on a
 * delimiter and adds one view per piece. createTextView gives every view the same style, and
 * addText does the appending. addText ignores any target that is not a LinearLayout.
 */
package app.http.request.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.text.JustifiedTextView;

import app.common.base.support.strings.StringCipher;
import app.common.base.support.strings.StringCipher2;
import app.config.asset.Logger;

public class StringDecoder {

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 1.5 gives 15.5, which truncates to 15.
        return (int) (dp * scale + 0.5f);
    }

    public static void addText(String text, View view) {
        // Any other view type is skipped silently, so the text is dropped.
        if (view instanceof LinearLayout) {
            TextView textView = createTextView(((LinearLayout) view).getContext());
            textView.setText(text);
            ((LinearLayout) view).addView(textView);
        }
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dpToPx(context, 10), 1.0F);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16.0F);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes full width and only the
        // height its text needs. The top margin of 4 is raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public static void fillContent(String str, View view) {
        if (view == null) {
            return;
        }
        // The substitution runs only for non-empty input that contains the marker.
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(StringCipher.decode(new byte[]{}, 36))) {
                str = str.replace(StringCipher2.decode(new byte[]{}, 119), StringCipher.decode(new byte[]{}, 165));
            }
        }
        if (!str.contains(StringCipher.decode(new byte[]{}, 176))) {
            Logger.log(StringCipher.decode(new byte[]{}, 191), StringCipher.decode(new byte[]{}, 153));
            addText(str, view);
            return;
        }
        String[] split = str.split(StringCipher.decode(new byte[]{}, 48));
        // If str consists only of delimiters, split drops every empty piece and returns an empty
        // array, so the whole string goes into one view.
        if (split == null || split.length <= 0) {
            Logger.log(StringCipher2.decode(new byte[]{}, 201), StringCipher2.decode(new byte[]{}, 24));
            addText(str, view);
            return;
        }
        // Pieces are appended in their original order, one TextView each.
        for (String tmp : split) {
            addText(tmp, view);
        }
    }

}
