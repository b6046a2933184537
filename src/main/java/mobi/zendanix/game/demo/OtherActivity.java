/*
 * A second demo screen that only forwards resume and pause to the SDK, so the SDK can move its
 * float to whichever screen is in front.
 */
package mobi.zendanix.game.demo;

import android.app.Activity;

import com.sdklm.zendanix.sdk.game.ZendaNixSDKManager;

public class OtherActivity extends Activity {

    @Override
    protected void onResume() {
        ZendaNixSDKManager.getInstance(this).onSdkResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ZendaNixSDKManager.getInstance(this).onSdkPause(this);
        super.onPause();
    }
}
