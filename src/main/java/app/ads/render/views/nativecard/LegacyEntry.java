/*
 * Builds a native ad card on top of ImageItemView. clearChildren inflates the card layout, finds
 * its title, subtitle, hint and image container, fills the texts from the request and registers
 * the views. Image content then arrives either through applyBitmap with a bitmap or through
 * attachView with a ready-made view. Both call bindImage to fill the container and then add the
 * source views to the card image row. The cachedBitmap shared by these paths is recycled in
 * dismiss.
 */
package app.ads.render.views.nativecard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ratiolayout.AspectRatioFrameLayout;
import com.zf.mrzl.vivo.R;

import app.ads.base.common.image.ImageLoader;
import app.config.asset.Logger;
import app.ads.control.ViewHost;
import app.ads.render.views.AdEvents;
import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdViewConfig;
import app.ui.banner.image.ImageItemView;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
* Card view built on ImageItemView with a title, subtitle, image container and card image row.
*/
public class LegacyEntry extends ImageItemView {
	static {
		// The decoded value is discarded.
		EncryptedStrings.decryptString(new byte[] {}, 160);
	}
	
	public LegacyEntry(@NonNull Context context, VideoAdViewConfig config) {
		super(context, config);
	}
	
	/**
	 * Adds an image view and a full-size overlay drawable to the container. With a bitmap, both
	 * are added at once. Otherwise, when getSourceText is non-empty, an empty image view and the
	 * overlay are added first and the bitmap is filled in when loadBitmap calls back, so the
	 * overlay stays above it. With neither, only a background color is set.
	 */
	public final void bindImage(final FrameLayout container, Bitmap image) {
		if (image != null) {
			ImageView imageView = createImageView(getContext(), image);
			container.addView(imageView,  new FrameLayout.LayoutParams(
					 ViewGroup.LayoutParams.MATCH_PARENT,
	                 ViewGroup.LayoutParams.MATCH_PARENT));
			
			ImageView imageCardEdit = new ImageView(getContext());
			imageCardEdit.setScaleType(ImageView.ScaleType.FIT_XY);
			imageCardEdit.setImageResource(R.drawable.zgi); 
			container.addView(imageCardEdit, new FrameLayout.LayoutParams(
					 ViewGroup.LayoutParams.MATCH_PARENT,
	                 ViewGroup.LayoutParams.MATCH_PARENT));			
		} else {
			String imageUrl = getSourceText();
			if (!TextUtils.isEmpty(imageUrl)) {
				final ImageView imageView2 = createImageView(getContext(), null);
				container.addView(imageView2,   new FrameLayout.LayoutParams(
						 ViewGroup.LayoutParams.MATCH_PARENT,
		                 ViewGroup.LayoutParams.MATCH_PARENT));
				
				ImageView imageCardEdit = new ImageView(getContext());
				imageCardEdit.setScaleType(ImageView.ScaleType.FIT_XY);
				imageCardEdit.setImageResource(R.drawable.zgi); 
				container.addView(imageCardEdit, new FrameLayout.LayoutParams(
						 ViewGroup.LayoutParams.MATCH_PARENT,
		                 ViewGroup.LayoutParams.MATCH_PARENT));	
				
				// Both callbacks return early when adSlot is null, leaving the container as it is.
				// A null bitmap or a failure falls back to a background color. A loaded bitmap
				// becomes cachedBitmap so that dismiss can recycle it.
				loadBitmap(imageUrl, new ImageLoader.ImageLoadListener() {
					
					@Override
					public void onLoaded(String url, Bitmap bitmap) {
						if (adSlot == null) {
							Logger.warn(EncryptedStrings.decryptString(new byte[] {}, 91), StringDecoder.decryptString(new byte[] {}, 204));
							return;
						}
						
						if (bitmap == null) {
							Logger.log(EncryptedStrings.decryptString(new byte[] {}, 158), EncryptedStrings.decryptString(new byte[] {}, 84));
							container.setBackgroundColor(Color.parseColor( EncryptedStrings.decryptString(new byte[] {}, 84) ));
						} else {
							Logger.log(StringDecoder.decryptString(new byte[] {}, 126), StringDecoder.decryptString(new byte[] {}, 74));
							cachedBitmap = bitmap;
							imageView2.setImageBitmap( LegacyEntry.this.cachedBitmap );
						}
					}
					
					@Override
					public void onFailed(String url, String error) {
						if (adSlot == null) {
							Logger.warn(StringDecoder.decryptString(new byte[] {}, 199), EncryptedStrings.decryptString(new byte[] {}, 235));
							return;
						}
						
						Logger.log(StringDecoder.decryptString(new byte[] {}, 154), EncryptedStrings.decryptString(new byte[] {}, 47) + error);										
						container.setBackgroundColor(Color.parseColor( StringDecoder.decryptString(new byte[] {}, 161)));
					}
				});			
			} else {
				container.setBackgroundColor(Color.parseColor( StringDecoder.decryptString(new byte[] {}, 185)));
			}
		}
		Logger.log(StringDecoder.decryptString(new byte[] {}, 92), StringDecoder.decryptString(new byte[] {}, 84));
	}	
	
	/**
	 * Size value passed to dpToPx. isReady uses it for the card's height, and clearChildren
	 * derives the container width from it. Because it is static, a change affects every instance.
	 */
	public static int buttonContainer = 100;

	@Override
	public String getTitle() {
		return StringDecoder.decryptString(new byte[] {}, 85);
	}
	public RelativeLayout actionText;
	public TextView subtitleText;
	public AspectRatioFrameLayout container;
	public Bitmap cachedBitmap;
	public LinearLayout cardImage;
	public ViewGroup closeButton;
	
	@Override
	public void loadPlaceholder(TextView view) {
		request.setListener(new AdEvents.Listener() {});
	}
	
	/**
	 * bitmap must be non-null, since its size is read directly. container and cardImage are
	 * assigned only in clearChildren, so that method must have run first.
	 */
	@Override
	public void applyBitmap(Bitmap bitmap) {
		final ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setId(R.id.e0_);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		FrameLayout.LayoutParams lpContainer = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		lpContainer.gravity = Gravity.CENTER;
		// Only a square bitmap under 150 pixels keeps its own size, centered. A 100x100 bitmap
		// gives a 100x100 view, while 200x200 or 100x50 fills the container.
		if (width == height) {
		    if (width < 150.0F || height < 150.0F) {
		        lpContainer.width = width;
		        lpContainer.height = height;
		    }
		}
				
		// The copy is mutable and in RGB_565, and it, not the caller's bitmap, is what dismiss
		// recycles. The centered view added next holds the original bitmap and sits above the
		// bound image.
		cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		bindImage(container, cachedBitmap);
		container.addView(imageView,lpContainer);
		addSourceViews(cardImage);
	}
	
	/**
	 * request.getImage may be null, in which case bindImage loads from the source URL or sets a
	 * fallback color. rootView is added afterwards, so it lies above the bound image.
	 */
	@Override
	public void attachView(View rootView) {	
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        bindImage(container, request.getImage());  
        container.addView(rootView, lp2);
        addSourceViews(cardImage);
		
	};
	
	@Override
	public boolean isReady() {
		// Fixes this view to full width and to the converted buttonContainer height as a side
		// effect, and always reports ready.
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				  app.http.request.widget.text.StringDecoder.dpToPx(getContext(), buttonContainer));
		setLayoutParams(lp2);
		return true;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// super.dismiss runs first. The null and isRecycled checks let dismiss run more than once
		// without recycling the bitmap twice.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}
	
	@Override
	public void setLabel(ViewHost l, String text) {
		super.setLabel(l, text);
		AnimatorSet setAnimatorSet = new AnimatorSet();
		// Animates a float property of subtitleText through 13 keyframes that swing between 15 and
		// -15 and return to 0. The set's 1000 ms duration applies to this animator, and a repeat
		// count of -1 repeats it indefinitely. Storing the set in animator keeps a reference to
		// it.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(subtitleText, EncryptedStrings.decryptString(new byte[] {}, 31), 0.0f, 15.0f, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
		rotation.setRepeatCount(-1);
		setAnimatorSet.setDuration(1000);
		setAnimatorSet.play(rotation);
		animator = setAnimatorSet;
		setAnimatorSet.start();	
	}
	

	@Override
	public void clearChildren() {
		// The layout is inflated without a parent and added at the bottom before any findViewById
		// call. The lookups search this view's children, so they would return null if the order
		// were swapped.
		closeButton = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.gb4, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		addView(closeButton, lp);

		actionText = (RelativeLayout) findViewById(R.id.zub);
		subtitleText = findViewById(R.id.zbq);
		final TextView titleText = findViewById(R.id.title_text);
		TextView hintText = findViewById(R.id.jiz);
		container = (AspectRatioFrameLayout) findViewById(R.id.ul1);		
		RelativeLayout.LayoutParams lp2;
		ImageView splashbg = (ImageView) findViewById(R.id.gun);	
		
		// The card image row is built in code and given an id so the view holder can reference it
		// through setCardImageId. It sits at the bottom right of actionText.
		cardImage = new LinearLayout(getContext());
	    cardImage.setOrientation(LinearLayout.HORIZONTAL);
		cardImage.setId(R.id.mw6); 		
		lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    actionText.addView(cardImage, lp2); 
	    

		
		// The holder wraps the inflated layout and records the ids of its subtitle, container,
		// card image row, title and hint.
		AdLayoutHelper.NativeViewHolder viewHolder = new AdLayoutHelper.NativeViewHolder(closeButton);
		viewHolder.setSubtitleId(R.id.zbq);
		viewHolder.setContainerId(R.id.ul1);
		viewHolder.setCardImageId(R.id.mw6);
		viewHolder.setTitleId(R.id.title_text);
		viewHolder.setHintId(R.id.jiz);
		pendingRequest = viewHolder;
		  
		ViewGroup.LayoutParams lp3 = container.getLayoutParams();
		// Width is 16/9 of the converted buttonContainer value, using integer division. If that
		// value is 300, the width is 300 * 16 / 9 = 533.
		lp3.width = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), buttonContainer) * 16 / 9;
		container.setLayoutParams(lp3);

		children.add(actionText);
		children.add(container); 
		
		children.add(subtitleText);
		children.add(titleText);
		
		String hintTextValue = "";
		
		if (!TextUtils.isEmpty(request.getHint())) {
			hintTextValue = request.getHint();
		} 
		
		if (!TextUtils.isEmpty(hintTextValue)) {
			hintText.setText(hintTextValue);
		} else {
			// INVISIBLE rather than GONE, so the hint keeps its space and the layout does not
			// shift.
			hintText.setVisibility(View.INVISIBLE);
		}
	
		String subtitleTextValue = request.getButtonText();
		if (!TextUtils.isEmpty(subtitleTextValue)) {
			subtitleText.setText(subtitleTextValue);
		} else {
			// A missing button text, like a missing title below, falls back to a fixed string.
			subtitleText.setText(StringDecoder.decryptString(new byte[] {}, 53));
		}
		
		String titleTextValue = request.getTitle();
		titleText.setText( !TextUtils.isEmpty(titleTextValue) ?  titleTextValue : StringDecoder.decryptString(new byte[] {}, 177));
				
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		
		// Tapping the background view dismisses the card, which also recycles cachedBitmap.
		splashbg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			       dismiss(); 
			} 
		});			

		// loadPlaceholder ignores its argument and only sets an empty AdEvents.Listener on
		// request.
		loadPlaceholder(subtitleText);
	}

}
