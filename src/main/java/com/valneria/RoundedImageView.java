package com.valneria;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zf.mrzl.vivo.R;

public class RoundedImageView extends AppCompatImageView {
	private int radius = 10;
	private Paint paint;
	private Matrix matrix;

	private BitmapShader shader;
	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null); // API 18 以下使用软件绘制
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ R.attr.roundRadius });
		radius = a.getDimensionPixelOffset(0, 0);
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if(drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable)drawable).getBitmap();
		}

		int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
		// 创建和drawable一样大小的ARGB_8888位图
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(getDrawable() == null) {
			return;
		}
		if(radius < 0) {
			radius = 0;
		}
		Bitmap bitmap = drawableToBitmap(getDrawable());
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 1;
		// 如果图片大小和控件大小不相等的时候, 对bitmap进行缩放
		if(bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
			// 计算缩放比例
			float sx = getWidth() * 1f / bitmap.getWidth();
			float sy = getHeight() * 1f / bitmap.getHeight();
			scale = Math.max(sx, sy);
		}
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
}
