/*
 * Vertical strip of the letters A to Z and "#" that reports the letter under the finger.
 * dispatchTouchEvent maps the touch height to an index into LETTERS. Only when that index differs
 * from selectedIndex does it fire the listener, update the optional hint TextView and store the
 * index. onDraw reads selectedIndex to highlight that letter, and lifting the finger clears both
 * the highlight and the hint.
 */
package com.garterex.amanbocollector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

public class SideBar extends View {
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	private LetterSelectListener letterListener;
	private TextView hintView;
	/**
	 * -1 means nothing is selected; resetting to it on ACTION_UP lets a later touch on the same
	 * letter fire again.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setHintView(TextView textView) {
		this.hintView = textView;
	}

	public final void setOnLetterSelectListener(
			LetterSelectListener listener) {
		this.letterListener = listener;
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldIndex = this.selectedIndex;
		LetterSelectListener listener = this.letterListener;
		// map the touch height onto the letter list
		int index = (int) (y / getHeight() * LETTERS.length);

		// With height 540, y = 110 gives (int)(110/540*27) = 5, the letter F; a y at or past the
		// bottom gives 27 or more and is skipped below.
		switch (action) {
		case MotionEvent.ACTION_UP:
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.selectedIndex = -1;
			this.invalidate();
			if (this.hintView != null)
				this.hintView.setVisibility(View.INVISIBLE);
			break;
		default:
			this.setBackgroundResource(R.drawable.sidebar_background);
			if ((oldIndex != index) && (index >= 0) && (index < LETTERS.length)) {
				if (listener != null) {
					listener
							.onLetterSelected(LETTERS[index]);
				}
				if (this.hintView != null) {
					this.hintView.setText(LETTERS[index]);
					this.hintView.setVisibility(View.VISIBLE);
				}
				this.selectedIndex = index;
				this.invalidate();
			}
			break;
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();
		// This is integer division: height 540 gives 20 pixels per letter. Each baseline sits at
		// the bottom of its band, so A is at 20 and # at 540.
		int letterHeight = height / LETTERS.length;

		for (int i = 0; i < LETTERS.length; i++) {
			this.paint.setColor(Color.rgb(225, 137, 0));

			this.paint.setTypeface(Typeface.DEFAULT);
			this.paint.setAntiAlias(true);
			this.paint.setTextSize(30.0F);
			if (i == this.selectedIndex) {
				this.paint.setColor(Color.parseColor("#3399ff"));
				this.paint.setFakeBoldText(true);
			}
			float x = width / 2
					- this.paint.measureText(LETTERS[i]) / 2.0F;

			canvas.drawText(LETTERS[i], x, letterHeight * i + letterHeight,
					this.paint);
			// reset drops the highlight color and bold, so each pass rebuilds its paint from
			// scratch.
			this.paint.reset();
		}
	}
	
}
