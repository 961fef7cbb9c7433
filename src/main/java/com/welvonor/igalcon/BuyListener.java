/*
 * Dialog click handler that ignores which button fired and opens the market page for the
 * activity's own package via Welvonor.open_url.
 */
package com.welvonor.igalcon;

import android.content.DialogInterface;

class BuyListener implements android.content.DialogInterface.OnClickListener {
    final Welvonor welvonor;

    BuyListener(Welvonor activity)
    {
        this.welvonor = activity;
    }

	public void onClick(DialogInterface dialog, int which)
	{
		Welvonor.open_url("market://details?id=" + this.welvonor.getPackageName());
	}
}
