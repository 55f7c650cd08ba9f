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
    	// rotateButton becomes clickable again only after rotatePhoto returns.
    	RotatePhotosActivity.rotatePhoto(activity, position);
        activity.rotateButton.setClickable(true);
    }

}
