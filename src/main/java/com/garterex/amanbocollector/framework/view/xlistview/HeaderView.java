/*
 * Pull-to-refresh header whose visible height XListView sets during a drag. It moves among normal,
 * ready and refreshing states, and the hint text changes to match each one. An arrow turns up on
 * entering ready and back down on returning to normal, and a progress bar replaces it while
 * refreshing. setState ignores repeats, so the arrow animates only on a real change.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

public final class HeaderView extends LinearLayout {
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

	private LinearLayout headerLayout;
    private ProgressBar progressBar;

    private ImageView arrowView;
    private TextView hintView;

    /**
     * Arrow rotation length in milliseconds.
     */
    private final int rotateDuration = 180;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private int state = STATE_NORMAL;
    
    public HeaderView(Context context) {
        super(context);
        // Height 0 hides the header at first; setVisibleHeight later changes the height in these
        // same params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(headerLayout, lp);
        // Keeps the inflated layout on the bottom edge of this view.
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Both rotations pivot on the arrow's center; fill-after holds the end angle, so the arrow
        // keeps pointing up while ready.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }
    
    /**
     * This is the height from the last layout pass, so a value just set by setVisibleHeight is
     * seen here only after the next layout.
     */
    public final int getVisibleHeight() {
        return headerLayout.getHeight();
    }
    
    public final void setState(int state) {
        if (state == this.state)
            return;
        if (state == STATE_REFRESHING) {
        	// Clearing first drops any held rotation before the arrow is hidden.
        	arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
        	arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Only a ready-to-normal change turns the arrow back down; leaving refreshing just
                // clears the animation.
                if (this.state == STATE_READY) {
                	arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                	arrowView.clearAnimation();
                }
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                	arrowView.clearAnimation();
                	arrowView.startAnimation(rotateUpAnimation);
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }
        
        this.state = state;
    }
    
    /**
     * Negative heights are clamped, so -15 becomes 0.
     */
    public final void setVisibleHeight(int height) {
        if (height < 0) {
        	height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
    }
}
