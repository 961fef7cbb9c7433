/*
 * Reacts to license results for the activity. a() only logs. a(m) logs the reason and then treats
 * it as a denial through b(). b() sets showUnlicensedDialog and shows dialog 0 unless the activity
 * is finishing.
 */
package com.welvonor.igalcon;

import android.util.Log;

import com.android.vending.licensing.l;
import com.android.vending.licensing.m;
import com.qixin.wigalconp.R;

class LicenseCallback implements l {
    final Welvonor welvonor;

    LicenseCallback(Welvonor activity)
    {
        this.welvonor = activity;
    }

    public void a()
    {
        Log.v("allow()", this.welvonor.getString(R.string.allow));
        if(welvonor.isFinishing())
        {
            // Don't update UI if Activity is finishing.
            return;
        }
    }

    public void a(m policyReason)
    {
        String applicationError = this.welvonor.getString(R.string.application_error);
        Log.v("applicationError", String.format(applicationError, policyReason));
        b();
        if(welvonor.isFinishing())
        {
            // Don't update UI if Activity is finishing.
            return;
        }
    }

    public void b()
    {
        Log.v("dontAllow()", welvonor.getString(R.string.dont_allow));
        // Set before the finishing check, so onTouchEvent keeps reopening the dialog on every
        // touch until RetryListener clears the flag.
        welvonor.showUnlicensedDialog = true;
        if(welvonor.isFinishing())
        {
            // Don't update UI if Activity is finishing.
            return;
        }
        welvonor.showDialog(0);
    }
}
