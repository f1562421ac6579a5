package com.talranor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描边的TextView
 */
public class OutlinedTextView extends TextView {
	private TextView strokeView;// 描边的Text层

	public OutlinedTextView(Context context) {
		super(context);
		strokeView = new TextView(context);
		init();
	}

	public OutlinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeView = new TextView(context, attrs);
		init();
	}

	public OutlinedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		init();
	}

	public void init() {
		TextPaint tp1 = strokeView.getPaint();
		tp1.setStrokeWidth(2);// 设置描边宽度
		tp1.setStyle(Paint.Style.STROKE);// 对文字只描边
		strokeView.setTextColor(Color.BLACK);// 设置描边颜色
		strokeView.setGravity(this.getGravity());
	}

	@Override
	public void onDraw(Canvas canvas) {
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		CharSequence tt = strokeView.getText();
		if(tt == null || !tt.equals(this.getText())) {
			strokeView.setText(getText());
			postInvalidate();
		}
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}
}
