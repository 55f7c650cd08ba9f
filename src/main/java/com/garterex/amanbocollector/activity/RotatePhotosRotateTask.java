package com.garterex.amanbocollector.activity;

final class RotatePhotosRotateTask implements Runnable
{

    final RotatePhotosActivity activity;
    private final int position;

    RotatePhotosRotateTask(RotatePhotosActivity rotatephotosactivity, int i)
    {
        super();
        activity = rotatephotosactivity;
        position = i;
    }

    @Override
    public void run()
    {
    	// saveButton becomes clickable again only after showRotatedPhoto returns.
    	RotatePhotosActivity.showRotatedPhoto(activity, position);
        activity.saveButton.setClickable(true);
    }

}
