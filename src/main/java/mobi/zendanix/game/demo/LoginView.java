/*
 * A game demo view that centres the inflated plugin_login layout; tapping it opens the SDK sign-in
 * dialog. The SDK shows that dialog on its current activity.
 */
package mobi.zendanix.game.demo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdklm.zendanix.sdk.game.ZendaNixSDKManager;
import com.lorlarix.tjjs.zendanix.R;

public class LoginView extends RelativeLayout {

    public LoginView(Context context) {
        super(context);
        View loginBtn = View.inflate(getContext(), R.layout.plugin_login, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loginBtn, params);
        // The manager is fetched on each click, not kept as a field.
        loginBtn.setOnClickListener(v -> ZendaNixSDKManager.getInstance(context).sdkLogin());
    }
}
