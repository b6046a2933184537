/*
 * Demonstrates the game SDK. onCreate shows a login view and initialises ZendaNixSDKManager with
 * this activity's listener, the debug flag and an ext JSON string. The listener turns SDK status
 * codes into toasts; a successful login swaps the content to MainGameView, and logout swaps back
 * to the same LoginView. Lifecycle calls are forwarded to the SDK, and a back press hands over to
 * the SDK exit flow.
 */
package mobi.zendanix.game.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdklm.entity.CallbackInfo;
import com.sdklm.entity.SDKInitInfo;
import com.sdklm.listener.OnSDKListener;
import com.sdklm.zendanix.sdk.game.ExitCallback;
import com.sdklm.zendanix.sdk.game.ZendaNixSDKManager;
import com.lorlarix.tjjs.zendanix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    private ZendaNixSDKManager sdk;
    
    private LoginView loginView;
    
    /**
     * 测试代码打印开关
     */
    private static final boolean debug = true;
    
    /**
     * Code 0 means success for every callback. For pay, 402 means the result is pending; for
     * login, 201 is cancel and 203 is failure, and any other nonzero login code shows no toast.
     */
    private OnSDKListener onSDKListener = new OnSDKListener() {
        @Override
        public void onPay(int stateCode) {
            if (stateCode == 0) {
                makeToast("支付成功");
            } else if (402 == stateCode) {
                makeToast("支付结果待确认");
            } else {
                makeToast("支付失败");
            }
        }

        @Override
        public void onLogout(int stateCode) {
            backToLogin();
        }

        @Override
        public void onLogin(CallbackInfo callbackInfo, int stateCode) {
            if (stateCode == 0) {
                makeToast("登录成功");
                entryGame(callbackInfo);
            } else if (201 == stateCode) {
                makeToast("取消登录");
            } else if (203 == stateCode) {
                makeToast("登录失败");
            }
        }

        @Override
        public void onInit(int stateCode) {
            if (stateCode == 0) {
                makeToast("初始化成功");
            } else {
                makeToast("初始化失败");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView replaces this layout straight away with the LoginView.
        setContentView(R.layout.plugin_login);
        init();
    }

    private void init() {
        initView();
        // The view is built first, so loginView exists before any SDK callback can reach
        // backToLogin.
        initSDK();
    }

    private void initView() {
        loginView = new LoginView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(loginView, params);
    }

    private void initSDK() {
        sdk = ZendaNixSDKManager.getInstance(this);
        SDKInitInfo sdkInitInfo = new SDKInitInfo();
        sdkInitInfo.setContext(this);
        sdkInitInfo.setDebug(debug);
        sdkInitInfo.setSdkListener(onSDKListener);
        // Produces the ext string {"sdkIslandspace":true}.
        JSONObject extStr = new JSONObject();
        try {
            extStr.put("sdkIslandspace", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdkInitInfo.setExtStr(extStr.toString());
        sdk.sdkInit(sdkInitInfo);
    }

    private void entryGame(CallbackInfo callbackInfo) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(new MainGameView(this, callbackInfo), params);
    }

    @Override
    protected void onResume() {
        // sdk is assigned during onCreate, so it is set before onResume, onPause and onDestroy use
        // it.
        sdk.onSdkResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sdk.onSdkPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.sdkDestroy();
        super.onDestroy();

    }

    private void backToLogin() {
        // Reuses the LoginView created in initView, which replaces the game view.
        setContentView(loginView);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the SDK reports onExit; cancel keeps it open, and
        // super.onBackPressed is never called.
        ZendaNixSDKManager.getInstance(this).exit(this, new ExitCallback() {

            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void makeToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

}
