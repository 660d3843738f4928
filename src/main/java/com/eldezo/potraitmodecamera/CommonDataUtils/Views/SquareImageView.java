/*
 * An ImageView that measures as usual and then sets its height to its measured width, so it is
 * always square with the width as its side; for example 240 wide by 180 high becomes 240 by 240.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // set the height

	}

}
