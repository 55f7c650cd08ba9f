/*
 * Runnable that shows the activity's photo rotated by a fixed number of degrees, set at
 * construction. Once that returns, it makes the save button clickable again.
 */
package com.garterex.amanbocollector.activity;

final class RotatePhotosRotateTask implements Runnable
{

    final RotatePhotosActivity activity;
    private final int degrees;

    RotatePhotosRotateTask(RotatePhotosActivity activity, int degrees)
    {
        super();
        this.activity = activity;
        this.degrees = degrees;
    }

    @Override
    public void run()
    {
    	// saveButton becomes clickable again only after showRotatedPhoto returns.
    	RotatePhotosActivity.showRotatedPhoto(activity, degrees);
        activity.saveButton.setClickable(true);
    }

}
