/*
 * Shows the user's profile page (avatar, nickname, gold balance and ID) and the entry rows that
 * lead from it to web pages, settings, a gold exchange and app exit. The profile is first taken
 * from an IndexInfo intent extra and later replaced by getIndexInfo, which runs after a successful
 * login returned through onActivityResult with request code 1002. Rows that need a login check the
 * stored token and show the shared mHnDialog prompt when it is empty; the prompt's login button
 * starts LoginActivity for that result. Gold exchange runs from ChangeGoldDialog's confirm
 * callback into changeGold, which updates mIndexInfo and the labels. Both network replies carry an
 * encrypted "data" string, decrypted with an IV cut from the token at the moment the request is
 * built.
 */
package com.norvivel.jinniu.union.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.BaseActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.dialog.ChangeGoldDialog;
import com.norvivel.jinniu.union.dialog.HnDialog;
import com.norvivel.jinniu.union.listener.OnCloseDialogListener;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.mine.MineService;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.ttqw.http.TtquService;
import com.norvivel.jinniu.union.utils.ActivityUtils;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MaJiaMineActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvGold;
    private ImageView mIvAvatar;
    /**
     * Latest known profile; null until the intent extra or a getIndexInfo reply supplies it, and
     * the exchange row does nothing while it is null.
     */
    private IndexInfo mIndexInfo;
    private LinearLayout mLlQuestionLog;
    private LinearLayout mLlSetting;
    private LinearLayout mLlContract;
    private LinearLayout mLlChange;
    /**
     * Login prompt shared by the question-log and gold-exchange rows; its two buttons are wired in
     * initListener.
     */
    private HnDialog mHnDialog;
    private TextView mTvExitApp;
    private TextView mTvProtocol;
    private TextView mTvHide;
    private ChangeGoldDialog mChangeGoldDialog;
    private TextView mTvUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_jia_mine);
        ImmersionBar.with(this).statusBarColor(R.color.color_ttqw_bg).fitsSystemWindows(true).keyboardEnable(true).init();

        // The extra may be absent, in which case the labels keep their layout defaults until a
        // refresh after login.
        mIndexInfo = (IndexInfo) getIntent().getSerializableExtra("indexInfo");
        mTvName = findViewById(R.id.tv_name);
        mTvGold = findViewById(R.id.tv_my_gold);
        mTvUserId=findViewById(R.id.id_user_tv);
        mHnDialog = new HnDialog(this);
        mHnDialog.setContent("您还未登录,请登录!");
        // The left button is the login action and the right one cancels, matching the listeners
        // set later.
        mHnDialog.setLeftDesc("登录");
        mHnDialog.setRightDesc("取消");

        mIvAvatar = findViewById(R.id.iv_avatar);
        if (!(mIndexInfo == null)){
            setAvatarAndName(mIndexInfo.getNickName(),mIndexInfo.getWechatAvatar());
            mTvGold.setText(String.valueOf(mIndexInfo.getGold()));
            mTvUserId.setText("ID："+mIndexInfo.getMemberId());
        }

        mChangeGoldDialog = new ChangeGoldDialog(this);

        // initView must run first: initListener sets listeners on the row fields that initView
        // assigns, and would hit null fields otherwise.
        initView();
        initListener();

    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLlQuestionLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no login, so the prompt is shown instead of opening the
                // page.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                 return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://dcdn.quizapp.example/question_a/enterName.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class,bundle);
            }
        });

        mLlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MajiaSettingActivity.class);
            }
        });

        mLlContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://dcdn.quizapp.example/question_a/Customer.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });

        mLlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                    return;
                }
                // The dialog is seeded with the current balance, so it only opens once a profile
                // is known.
                if (!(mIndexInfo == null)){
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }
            }
        });

        mTvExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit order: clear the stored token, set the exit flag in shared preferences,
                // mark the client's device inactive, then finish every activity.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });

        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHnDialog.disMiss();
            }
        });

        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHnDialog.disMiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_part",true);
                // Request code 1002 is the one onActivityResult matches to refresh the profile.
                startActivityForResult(LoginActivity.class,bundle,1002);
            }
        });

        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog dialog) {
                // The dialog closes only at 100 gold or more, but changeGold is called in each
                // case and applies its own check; with gold 100 the dialog closes and changeGold
                // then shows its toast, because 100 <= 100.
                if (!(mIndexInfo==null) && mIndexInfo.getGold()>=100){
                    dialog.dismissDialog();
                }
                changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog dialog) {
                dialog.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying an Intent counts as a login; returning without one leaves the
        // page as it was. On success the profile is reloaded and the same "loginSuccess" event
        // that changeGold posts is sent to other subscribers.
        if (requestCode==1002){
            if (data!=null){
                getIndexInfo();
                EventBus.getDefault().post("loginSuccess");
            }
        }
    }

    private void initView() {
        mLlQuestionLog = findViewById(R.id.ll_question_log);
        mLlSetting = findViewById(R.id.ll_setting);
        mLlContract = findViewById(R.id.ll_contract);
        mLlChange = findViewById(R.id.ll_gold_change);
        mTvExitApp = findViewById(R.id.tv_exit_app);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvHide = findViewById(R.id.tv_hide);
        mTvProtocol.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    /**
     * Glide shows the default avatar while loading and when the url is null, and crops the image
     * to a circle.
     */
    private void setAvatarAndName(String name, String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar).centerCrop().
                circleCrop().
                fallback(R.drawable.ic_default_avatar);
        Glide.with(this).load(url).apply(options).into(mIvAvatar);
        mTvName.setText(name);
    }

    @Override
    public void onClick(View view) {
        // Only the protocol and privacy labels registered in initView reach this handler; each
        // opens its page in WebViewActivity.
        switch (view.getId()){
            case R.id.tv_protocol:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "http://dcdn.quizapp.example/question_a/protocol.html");
                bundle1.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle1);
                break;
            case R.id.tv_hide:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "http://dcdn.quizapp.example/question_a/hide.html");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle2);
                break;
                default:
                    break;
        }
    }


    /**
     * 获取首页详细信息
     */
    public void getIndexInfo() {
        // The IV is derived from the current token here and captured by the observer, so
        // decryption uses the token that was active when the request was made.
        final String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());
        CommonObserver<JSONObject> jsonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("123==", jsonObject.toString());
                // Code 0 is success; any other code is ignored here, and failures go to the base
                // onFail.
                if (0 == jsonObject.getIntValue("code")) {
                    String data = jsonObject.getString("data");
                    // "data" is an encrypted string; once decrypted it is JSON whose "indexInfo"
                    // object maps onto IndexInfo.
                    String decrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                    Log.e("123==", "getIndexInfo+onSuccess: " + decrypt);
                    JSONObject dataJson = JSONObject.parseObject(decrypt);
                    IndexInfo indexInfo = JSONObject.toJavaObject(dataJson.getJSONObject("indexInfo"), IndexInfo.class);
                    // Replacing mIndexInfo makes later exchanges use the refreshed balance.
                    mIndexInfo = indexInfo;
                    setAvatarAndName(indexInfo.getNickName(),indexInfo.getWechatAvatar());
                    mTvGold.setText(String.valueOf(indexInfo.getGold()));
                    mTvUserId.setText("ID："+indexInfo.getMemberId());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        };
        TtquService ttquService = HnHttpClient.getInstance().getService(TtquService.class);
        // Runs through the client's execute helper, while changeGold sets its threads by hand.
        HnHttpClient.getInstance().execute(ttquService.getIndexInfo(), jsonObserver);
    }



    /**
     * 兑换金币
     *
     */
    public void changeGold(int gold) {
        // Balances of 100 or less are refused with a toast (100 is refused, 101 proceeds); the
        // request itself carries no amount.
        if (gold <= 100) {
            ToastUtil.showCenterToast(this, "金币数额大于100才可兑换!");
            return;
        }

        String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());
        CommonObserver<JSONObject> jsonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (0 == jsonObject.getIntValue("code")) {
                    String data = jsonObject.getString("data");
                    String decrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                    JSONObject dataJson = JSONObject.parseObject(decrypt);
                    // The balance returned by the server replaces both the stored profile value
                    // and the label.
                    int newGold = dataJson.getIntValue("gold");
                    mIndexInfo.setGold(newGold);
                    mTvGold.setText(String.valueOf(newGold));
                    mTvUserId.setText("ID："+dataJson.getInteger("memberId"));
                    EventBus.getDefault().post("loginSuccess");
                }else {
                    // A non-zero code shows the server's message as a toast and leaves the balance
                    // unchanged.
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showCenterToast(MaJiaMineActivity.this,msg);
                }
            }
        };

        MineService mineService = HnHttpClient.getInstance().getService(MineService.class);
        // Subscribes on the io scheduler and delivers on the main thread, so onSuccess can update
        // views directly.
        mineService.changeGold().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObserver);
    }
}
