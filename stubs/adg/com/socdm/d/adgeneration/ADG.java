/*
 * Stand-in for the ad service's view (not the real SDK): only what ClsAdView calls. It shows an
 * empty frame and makes no network call.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.View;

public class ADG extends View
{
	public enum AdFrameSize { SP }

	public ADG(Context context)
	{
		super(context);
	}

	public void setLocationId(String locationId)
	{
	}

	public void setAdFrameSize(AdFrameSize size)
	{
	}

	public void start()
	{
	}
}
