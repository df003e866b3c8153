/*
 * Embeds PhoneGapActivity in this group, passing on this intent's extras and using the started
 * activity's window as this screen's content, so a tab can show it.
 */
package com.cyvotia.app356595.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, PhoneGapActivity.class);
    	intent.putExtras(this.getIntent().getExtras());
        Window w = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        setContentView(w.getDecorView());
    }
}
