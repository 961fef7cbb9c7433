/*
 * Clears showUnlicensedDialog so touches stop reopening the dialog, then runs checkLicense again,
 * and its result may set the flag anew.
 */
package com.welvonor.igalcon;

import android.content.DialogInterface;

class RetryListener implements android.content.DialogInterface.OnClickListener {
    final Welvonor welvonor;

    RetryListener(Welvonor activity)
    {
        this.welvonor = activity;
    }

	public void onClick(DialogInterface dialog, int which)
	{
		this.welvonor.showUnlicensedDialog = false;
		this.welvonor.checkLicense();
	}
}
