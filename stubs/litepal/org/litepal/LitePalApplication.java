/*
 * Stand-in for LitePal's LitePalApplication (LitePal is served by no registry here): the application
 * base class that hands its Context to the object store in org.litepal.crud.DataSupport.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	/** The Context whose database directory holds the store. */
	public static Context getContext() {
		return context;
	}
}
