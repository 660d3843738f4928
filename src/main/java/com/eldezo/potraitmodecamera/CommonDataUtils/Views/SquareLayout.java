/*
 * A LinearLayout that is always square, its side the smaller of the width and height spec sizes;
 * for example a 400 wide, 300 high spec gives 300 by 300.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

	public SquareLayout(Context context) {
		super(context);
	}
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for both dimensions, so children are measured as for a square
		// of the full width, which can be larger than the final side.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		if(width>height){
			width = height;
		}
		this.setMeasuredDimension(width, width);
	}
}
