/*
 * Shows the start layout fading in over three seconds, then opens the main screen. The fade's end
 * listener drives the move, so no timer is involved.
 */
package com.privoro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.privoro.common.AppUtils;
import com.privoro.ui.BaseActivity;
import com.privoro.ui.MainActivity;

public class AdsActivity extends BaseActivity
{

    private Context context;

    public AdsActivity()
    {
    }

    /**
     * An absent isNewInstall key marks the first launch: the key is stored and a shortcut is
     * added, so later launches skip both. finish takes this screen off the back stack, so Back
     * from MainActivity does not return here.
     */
    final void goToMain()
    {
        ConfigStore configStore = ConfigStore.getInstance(context);
        if(configStore.getValue("isNewInstall") == null)
        {
            configStore.setValue("isNewInstall", "1"); 
            (new AppUtils()).addShortcut(context);
        }
       
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
	
     	View view = View.inflate(this, R.layout.activity_start, null);
    	setContentView(view);
      
      
    	// context must be set before the fade starts, because goToMain reads it when the fade
    	// ends.
    	context = this;
    	AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
    	animation.setDuration(3000L);
    	view.startAnimation(animation);
    	// The listener calls goToMain when the 3000 ms fade ends.
    	animation.setAnimationListener(new AdsAnimationListener(this));

    }
}
