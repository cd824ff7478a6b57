package com.evdenia;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets a finger drag the text over the image. The text is kept within the image's bounds.
 */
public class TextviewListerner {
	private TextView textView;
	private ImageView imageView;
	private float touchX, touchY;

	/**
	 * headerHeight is the height of the header above the image. The drag follows the finger's
	 * movement from where it first held the text, so no offset is needed for it.
	 */
	public TextviewListerner(TextView tv, int headerHeight, ImageView iv) {
		this.textView = tv;
		this.imageView = iv;
	}

	public void applyListener() {
		textView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Where the finger holds the text, in the text's own coordinates.
					touchX = event.getRawX() - v.getX();
					touchY = event.getRawY() - v.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float x = event.getRawX() - touchX;
					float y = event.getRawY() - touchY;
					v.setX(Math.max(imageView.getLeft(),
							Math.min(x, imageView.getRight() - v.getWidth())));
					v.setY(Math.max(imageView.getTop(),
							Math.min(y, imageView.getBottom() - v.getHeight())));
					break;
				}
				return true;
			}
		});
	}
}
