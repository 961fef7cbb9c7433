/*
 * Ends the activity with finish() whenever its dialog button is pressed, whatever the button
 * index.
 */
package com.welvonor.igalcon;

import android.content.DialogInterface;

class QuitListener implements android.content.DialogInterface.OnClickListener {
    final Welvonor welvonor;

    QuitListener(Welvonor activity)
    {
        this.welvonor = activity;
    }

	public void onClick(DialogInterface dialog, int which)
	{
		welvonor.finish();
	}
}
