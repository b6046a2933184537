/*
 * Builds the post-login game screen from an inflated layout, shows the user's ID and account, and
 * wires four buttons to one click handler. The handler compares the clicked view with the stored
 * button fields to start a payment, toggle the SDK float, open OtherActivity or log out. Each
 * payment is built from the amount field plus fixed demo values and sent through the shared
 * ZendaNixSDKManager instance.
 */
package mobi.zendanix.game.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdklm.entity.CallbackInfo;
import com.sdklm.entity.SDKPaymentInfo;
import com.sdklm.zendanix.sdk.game.ZendaNixSDKManager;
import com.lorlarix.tjjs.zendanix.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppressed because the only constructor takes a CallbackInfo, so the view cannot be created from
 * XML.
 */
@SuppressLint("ViewConstructor")
public class MainGameView extends RelativeLayout implements View.OnClickListener {

    private TextView userInfoTextView;

    private EditText amountEdit;
    private CheckBox payType;

    private Button logoutBtn;
    private Button payBtn;
    private Button entryInOtherActivity;
    private Button controlFloatBoxVisible;

    /**
     * The value sent by the next sdkFloat call; it starts false and flips after each call.
     */
    private boolean isShow = false;

    public MainGameView(Context context, CallbackInfo callbackInfo) {
        super(context);
        initView(callbackInfo);
    }

    private void initView(CallbackInfo callbackInfo) {
        View view = View.inflate(getContext(), R.layout.plugin_ads, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);

        amountEdit = findViewById(R.id.image_close);
        // Starts the amount at 1, the same value getAmount falls back to.
        amountEdit.setText("1");

        userInfoTextView = findViewById(R.id.image_ad);
        userInfoTextView.setText("用户ID：" + callbackInfo.getUserId() + "\n账号：" + callbackInfo.getUserAccount());

        // payBtn is looked up on the inflated view and the others on this layout; both searches
        // cover the same tree, because the inflated view is a child of this one.
        payBtn = view.findViewById(R.id.txt_username);
        payBtn.setOnClickListener(this);

        controlFloatBoxVisible = findViewById(R.id.txt_password);
        controlFloatBoxVisible.setOnClickListener(this);

        entryInOtherActivity = findViewById(R.id.tips);
        entryInOtherActivity.setOnClickListener(this);

        payType = findViewById(R.id.username);

        logoutBtn = findViewById(R.id.password);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == payBtn) {
            sdkPay();
        }
        if (v == controlFloatBoxVisible) {
            sdkFloat();
        }
        if (v == entryInOtherActivity) {
            Intent intent = new Intent(getContext(), OtherActivity.class);
            getContext().startActivity(intent);
        }
        if (v == logoutBtn) {
            sdkLogout();
        }
    }

    private void sdkPay() {
        SDKPaymentInfo payInfo = new SDKPaymentInfo();
        // A random UUID gives each payment a new order id.
        payInfo.setCpOrderId(UUID.randomUUID().toString());
        payInfo.setGameGold("元宝");
        payInfo.setMoney(getAmount());
        payInfo.setRate(10);
        // A checked box selects pay type 1 and an unchecked box selects 0.
        payInfo.setPayType(payType.isChecked() ? 1 : 0);
        payInfo.setProductName("元宝");
        payInfo.setRoleId("4103");
        payInfo.setRoleName("无名");
        JSONObject params = new JSONObject();
        try {
            params.put("serverId", "91");
        } catch (JSONException e) {
        }
        payInfo.setExtStr(params.toString());
        ZendaNixSDKManager.getInstance(getContext()).sdkPay(payInfo);
    }

    private void sdkFloat() {
        // The toast and the call use isShow before the flip: the first tap sends false with
        // "隐藏浮标", and the second sends true.
        Toast.makeText(getContext(), isShow ? "显示浮标" : "隐藏浮标", Toast.LENGTH_SHORT).show();
        ZendaNixSDKManager.getInstance(getContext()).sdkFloat(isShow);
        isShow = !isShow;
    }

    private void sdkLogout() {
        ZendaNixSDKManager.getInstance(getContext()).sdkLogout();
    }

    /**
     * Falls back to 1 when the text is not an integer, with an error toast, or when it is zero or
     * negative; "abc" and "-5" both give 1, while "30" gives 30.
     */
    private int getAmount() {
        int amount = 1;
        try {
            amount = Integer.parseInt(amountEdit.getText().toString());
        } catch (Exception e) {
            Toast.makeText(getContext(), "错误的金额", Toast.LENGTH_SHORT).show();
        }
        if (amount <= 0) {
            amount = 1;
        }
        return amount;
    }
}
