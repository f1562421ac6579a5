/*
 * A TextView that shrinks its own text to fit. Before each draw it measures the full text width.
 * If that width exceeds the space recorded by the last onMeasure, it scales the size down in
 * proportion and then clamps it between a minimum and a maximum. The bounds and the margin default
 * to dp-converted values, and three styled attributes or the setters can override them. onMeasure
 * must run before onDraw so that viewWidth holds the available width.
 */
package app.http.request.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zf.mrzl.vivo.R;

import app.common.base.support.strings.StringCipher;
import app.common.base.support.strings.StringCipher2;
import app.config.asset.Logger;

import static app.http.request.widget.text.StringDecoder.dpToPx;

@SuppressLint("AppCompatCustomView")
public class StringDecoder2 extends TextView {

    // 绘制时控制文本绘制的范围
    private int viewWidth;

    /**
     * initAttrs overwrites all three fields during construction, so these initial values never
     * reach drawing.
     */
    private float minTextSize = 4f;
    private float maxTextSize= 10f;
    private float margin = 6f;

    public StringDecoder2(Context context) {
        this(context, null);
        // The chained constructor has already run initAttrs, and this repeat recomputes the same
        // fields from the same inputs.
        initAttrs(context, null);
    }

    public StringDecoder2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public StringDecoder2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults are an 8–14 dp range and a 6 dp margin, converted to pixels. At density 2 these
        // are 16, 28 and 12 px.
        minTextSize = dpToPx(context,8f);
        maxTextSize = dpToPx(context,14f);
        margin =  dpToPx(context,6f);
        if (attrs != null) {
            // Indices follow this array's order: 0 (wpq) sets the margin, 1 (df1) the maximum and
            // 2 (ean) the minimum. getDimension returns pixels and falls back to the default when
            // an attribute is unset.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.wpq,
                            R.attr.df1,
                            R.attr.ean});
            // 获取配置的属性值
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            typedArray.recycle();
        }
    }

    /**
     * 计算指定字符串的宽度
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        // Null or empty text measures 0, which never triggers shrinking.
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before summing, so glyphs of 3.2 and 4.1 count as
                // 4 + 5 = 9.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /**
     * Example: a 20 px size, 600 px of text and a viewWidth of 300 give 300 / (600 / 20) = 10 px,
     * which is then clamped to the min–max range.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 获取当前控件字体大小
        float textSize = getTextSize();
        // 获取当前字符串在当前字体大小下占用的长度
        float textLength = measureTextWidth(getPaint(), getText().toString());
        // 需要绘制的文本长度超出控件范围
        if (textLength > viewWidth) {
            // 根据当前文本长度计算出该长度下完全显示的文字大小
            textSize = viewWidth / (textLength / textSize);
        }
        // 将字体大小规定在指定范围内
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Logger.debug(StringCipher2.decode(new byte[]{}, 102), StringCipher.decode(new byte[]{}, 163) + textSize);
        Logger.debug(StringCipher.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 236) + maxTextSize);
        // The size is set in pixels so the computed value applies unchanged, and it is set before
        // super.onDraw so this frame draws at it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is ignored and the margin is subtracted. A 400 px spec with a 12 px margin
        // leaves 388 px for text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件留给文本绘制的空间
        viewWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * Setters take pixels. A new margin applies at the next measure, and new bounds apply at the
     * next draw.
     */
    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
