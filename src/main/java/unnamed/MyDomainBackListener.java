/*
 * Click handler that closes the space screen by finishing the UI_MyDomainActivity it was built
 * with.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class MyDomainBackListener implements View.OnClickListener {
	private UI_MyDomainActivity activity;

    public MyDomainBackListener(final UI_MyDomainActivity source) {
    	this.activity = source;
    }
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
