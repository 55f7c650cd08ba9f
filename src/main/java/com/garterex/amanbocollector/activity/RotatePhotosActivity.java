/*
 * Lets the user turn a photo, whose path arrives in the "photoPath" extra, in 90-degree steps,
 * then save it or leave with result code 8997. Each rotate click adds 90 to a running angle,
 * disables the save button and posts a RotatePhotosRotateTask on the handler 100 ms later.
 * showRotatedPhoto decodes the file again and rotates it by that absolute angle, so it never
 * builds on the bitmap already shown. The rotated bitmap is kept in currentBitmap for the save
 * task on the thread pool, and it is recycled in onDestroy.
 */
package com.garterex.amanbocollector.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.threadpool.ThreadPoolManager;

/**
 * The Class RotatePhotosActivity.
 *
 */
public class RotatePhotosActivity extends Activity implements View.OnClickListener {
	
	/** The photo view. */
	ImageView photoView;
	
	/** The save button. */
	Button saveButton;
	
	/** The photo path. */
	String photoPath;

	/** The current bitmap. */
	Bitmap currentBitmap;

	/** The handler. */
	Handler handler = new RotatePhotosHandler(this);
	
	/**
	 * The two counters are independent. The first right click rotates by 90 and the first left
	 * click by 270 (180 + 90). Each later click of the same button adds another 90 to its own
	 * counter.
	 */
	private int rightRotation = 0;
	private int leftRotation = 180;

	/**
	 * Rotate bitmap by angle degree.
	 * 
	 * @param source
	 *            the source
	 * @param angle
	 *            rotation angle, in degrees
	 * @return the bitmap
	 */
	static Bitmap rotateBitmap(Bitmap source, int angle) {
		// Only an angle of exactly 0 skips the work, so 360 still produces a rotated copy.
		if (angle == 0 || source == null) {
			return source;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, source.getWidth() / 2f, source.getHeight() / 2f);
		Bitmap rotated = source;
		try {
			rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			// Bitmap.createBitmap can return the source itself. The source is recycled only when a
			// new bitmap came back. If memory runs out, rotated still points at the unrotated
			// source, and that source is returned.
			if (source != rotated) {
				source.recycle();
				source = null;
			}
		} catch (OutOfMemoryError e) {
		}
		return rotated;
	}

	/**
	 * Finishes with the rotate photo result code.
	 */
	final void finishWithResult(){
		setResult(8997);
		RotatePhotosActivity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotate_photo_activity);
		photoPath = getIntent().getStringExtra("photoPath");
		photoView = (ImageView) findViewById(R.id.iv_photo_view);
		TextView titleNameView = (TextView) findViewById(R.id.tv_title_name);
		titleNameView.setText(R.string.title_tuning_image);
		ImageView backArrow = (ImageView) findViewById(R.id.iv_title_back);
		backArrow.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.bt_save);
		saveButton.setOnClickListener(this);
		ImageView rotateRightView = (ImageView) findViewById(R.id.iv_rotate_right);
		rotateRightView.setOnClickListener(this);
		ImageView rotateLeftView = (ImageView) findViewById(R.id.iv_rotate_left);
		rotateLeftView.setOnClickListener(this);
		// The first display is not rotated, and currentBitmap stays null until a rotation has run.
		if(photoPath != null){
			Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
			photoView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Rotate photo.
	 * 
	 * @param currentDegrees
	 *            the current degrees
	 */
	private void rotatePhoto(final int currentDegrees) {
		saveButton.setClickable(false);
		handler.postDelayed(new RotatePhotosRotateTask(this, currentDegrees), 100L);
	}

	/**
	 * Decodes the photo again and shows it rotated by the given degrees.
	 */
	static void showRotatedPhoto(RotatePhotosActivity activity, int degrees) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		activity.currentBitmap = rotateBitmap(BitmapFactory.decodeFile(activity.photoPath, options), degrees);
		activity.photoView.setImageBitmap(activity.currentBitmap);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_rotate_right:
				rightRotation += 90;
				rotatePhoto(rightRotation);
				break;
			case R.id.iv_rotate_left:
				leftRotation += 90;
				rotatePhoto(leftRotation);
				break;
			case R.id.bt_save:
				saveButton.setBackgroundResource(R.drawable.comom_shape_rectangle_gray_white);
				saveButton.setTextColor(Color.GRAY);
				// With no rotation there is nothing new to write, so the screen finishes at once
				// with result 8997.
				if (currentBitmap == null || photoPath == null) {
					finishWithResult();
					return;
				}
				ThreadPoolManager.getInstance().execute(new RotatePhotosSaveTask(this));
				
				break;
			case R.id.iv_title_back:
				finishWithResult();
				break;
				
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(currentBitmap != null){
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}
}
