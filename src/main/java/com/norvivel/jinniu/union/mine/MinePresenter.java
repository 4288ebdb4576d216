/*
 * Drives the mine screen: it fetches index info, the menu configuration, the WeChat bind state and
 * gold exchanges through MineService, and hands the results to an IMineView. Each fetch reads the
 * stored token and derives an IV from it. It then runs the request on an IO thread and handles the
 * reply on the main thread, where a code of 0 means the data field goes through
 * AesEncryptUtil.desEncrypt with AES_KEY before fastjson parses it. Menu rows from MineConfigBean
 * are drawn by the three adapter factories and dispatched by clickItem to pages, cache clearing,
 * phone binding or the WeChat flow. The WeChat flow chains gotoWechat, then bindWeChat, then
 * bindWeChatStatus on the view.
 */
package com.norvivel.jinniu.union.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.MyTaskActivity;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.bean.MineConfigBean;
import com.norvivel.jinniu.union.bean.WechatBindInfo;
import com.norvivel.jinniu.union.fragments.SettingActivity;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.AppCleanMgr;
import com.norvivel.jinniu.union.utils.ApplicationUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.FoxCustomerTmUtil;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ThreadPoolUtil;
import com.norvivel.jinniu.union.utils.ToastUtil;
import com.norvivel.jinniu.union.widget.HnItemView;
import com.iBookStar.views.YmConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MinePresenter {

    /**
     * One key shared by every decryption in this class; only the IV changes, derived from the
     * current token for each request.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * Tag for most log calls here; bindWeChat and gotoWechat log under their own literal tags
     * instead.
     */
    private String TAG = "MinePresenter===";
    /**
     * Receives every result and error, always from CommonObserver callbacks that observe on
     * AndroidSchedulers.mainThread(), so view updates land on the main thread.
     */
    private IMineView mMineView;
    /**
     * Used for toasts, Glide loads and intents, and cast to Activity in gotoWechat, so it must be
     * an Activity whenever the WeChat path runs or a ClassCastException is thrown.
     */
    private Context mContext;
    /**
     * Created once in the constructor and reused by gotoGiftFarm, so the ad loaded there is the
     * one shown later.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;

    /**
     * Construction has a side effect: the ad load starts here, once per instance, so each new
     * presenter issues its own load.
     */
    public MinePresenter(Context mContext, IMineView mMineView) {
        this.mContext = mContext;
        this.mMineView = mMineView;
        //预加载广告
        foxCustomerTmUtil = new FoxCustomerTmUtil(mContext);
        foxCustomerTmUtil.loadAd(381272);
    }

    /**
     * Requests index info. On code 0 only the indexInfo member of the decrypted object is mapped
     * to IndexInfo and passed to the view. A non-zero code is ignored, and a transport error
     * reaches the view as onError with the exception message.
     */
    public void getIndexInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        // The IV is computed before the request and captured by the callback, so if the token
        // changes while the call is in flight, decryption still uses the IV from the token read
        // here.
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, jsonObject.toString());
                        // The envelope (code, msg, data) is read as plain JSON; only the data
                        // field is decrypted, and only when code is 0.
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            data = AesEncryptUtil.desEncrypt(data, AES_KEY, iv);
                            Log.e(TAG, "onSuccess: " + data);
                            JSONObject object = JSONObject.parseObject(data);
                            IndexInfo indexInfo = JSONObject.toJavaObject(object.getJSONObject("indexInfo"), IndexInfo.class);
                            mMineView.indexInfo(indexInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // CommonObserver's own onError runs first, then the raw exception message
                        // goes to the view.
                        mMineView.onError(e.getMessage());

                    }
                });
    }

    /**
     * 我的师傅信息
     */
    public void getMasterInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getMasterInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getMasterInfo:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getMasterInfo: " + data);
                            data = AesEncryptUtil.desEncrypt(data, AES_KEY, iv);
                            L.e(TAG, "getMasterInfo: " + data);
                            JSONObject object = JSONObject.parseObject(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any transport failure is shown as the fixed text 无师傅 (no master) rather
                        // than the exception message.
                        mMineView.onError("无师傅");

                    }
                });
    }

    /**
     * 是否绑定过微信
     */
    public void getWechatBind() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getWechatBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getWechatBind:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getWechatBind: " + data);
                            data = AesEncryptUtil.desEncrypt(data, AES_KEY, iv);
                            L.e(TAG, "getWechatBind: " + data);
                            JSONObject object = JSONObject.parseObject(data);
                            // Unlike getIndexInfo, the whole decrypted object is mapped here, not
                            // a nested member.
                            WechatBindInfo wechatBindInfo = JSONObject.toJavaObject(object, WechatBindInfo.class);
                        } else {
                            // A non-zero code passes the server's msg to the view as an error.
                            mMineView.onError(jsonObject.getString("msg"));
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMineView.onError(e.getMessage());

                    }
                });
    }

    /**
     * Sends the authorized WeChat profile to the bind endpoint together with the device's uid, cid
     * and oaid. The reply is not decrypted; only its code is checked. Code 0 shows a success toast
     * and reports status 1, while any other code or a transport error shows a failure toast and
     * reports status 0.
     */
    public void bindWeChat(JSONObject wxInfo) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", DeviceUtils.getUid(mContext));
        jsonObject.put("cid", DeviceUtils.getCid(mContext));
        jsonObject.put("oaid", DeviceUtils.getOaid());
        // wxInfo is embedded in its string form, so the server receives params as a JSON text
        // field rather than a nested object.
        jsonObject.put("params", wxInfo.toString());

        // The body is the JSON text sent as text/plain; MineService declares bindWechat without
        // the RequestNotNeedEncrypt header that the other endpoints carry.
        RequestBody body = RequestBody
                .create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(MineService.class)
                .bindWechat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e("getWechatBind=====", jsonObject.toString());
                        int code = jsonObject.getIntValue("code");
                        if (code == 0) {
                            String msg = jsonObject.getString("msg");
                            Log.e("getWechatBind=====", msg);
                            ToastUtil.showCenterToast(ApplicationUtil
                                    .getInstance()
                                    .getApplicationContext(), "绑定成功");
                            mMineView.bindWeChatStatus(1);
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCenterToast(ApplicationUtil
                                    .getInstance()
                                    .getApplicationContext(), "绑定失败");
                            mMineView.bindWeChatStatus(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMineView.bindWeChatStatus(0);
                        ToastUtil.showCenterToast(ApplicationUtil
                                .getInstance()
                                .getApplicationContext(), "绑定失败");
                    }
                });
    }

    /**
     * Exchanges gold for balance. A gold value of 100 or less is refused locally with a toast and
     * no request is sent: 100 is rejected, 101 goes through. The argument only gates the call,
     * since the endpoint takes no parameters and the new gold and balance come back in the
     * decrypted data.
     */
    public void changeGold(int gold) {
        if (gold <= 100) {
            ToastUtil.showCenterToast(mContext,
                    "金币数额大于100才可兑换!");
            return;
        }
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .changeGold()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "changeGold:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "changeGold: " + data);
                            data = AesEncryptUtil.desEncrypt(data, AES_KEY, iv);
                            L.e(TAG, "changeGold: " + data);
                            JSONObject object = JSONObject.parseObject(data);
                            // The view gets gold first and balance second, matching
                            // changeGoldSuccess(gold, balance).
                            int balance = object.getIntValue("balance");
                            int goldCnt = object.getIntValue("gold");
                            mMineView.changeGoldSuccess(goldCnt, balance);
                        } else {
                            // A refused exchange shows the server's msg as a toast instead of
                            // calling the view.
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCenterToast(mContext, msg);
                        }
                    }
                });
    }


    /**
     * 拉起微信授权，成功后绑定微信
     */
    public void gotoWechat() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(config);
        // getPlatformInfo needs an Activity; any other context type throws ClassCastException here
        // before authorization starts.
        UMShareAPI.get(mContext).
                getPlatformInfo((Activity) mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i("微信信息-onStart-", share_media.getName());
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Builds one "key : value" line per returned field for the log. Any key
                        // containing token in any letter case is masked: access_token logs as
                        // "access_token : ***", while openid logs as is.
                        StringBuilder result = new StringBuilder();
                        for (String key : data.keySet()) {
                            // 令牌类字段不写入日志
                            String value = key != null && key.toLowerCase().contains("token") ? "***" : data.get(key);
                            result.append(key).append(" : ").append(value).append("\n");
                        }
                        Log.i("微信信息-onComplete-", result.toString());
                        // Platform field names are renamed for the server: name becomes nickName,
                        // iconurl becomes avatar and gender becomes sex. A field the platform did
                        // not return is stored as null.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("openid", data.get("openid"));
                            jsonObject.put("nickName", data.get("name"));
                            jsonObject.put("avatar", data.get("iconurl"));
                            jsonObject.put("sex", data.get("gender"));
                            jsonObject.put("country", data.get("country"));
                            jsonObject.put("province", data.get("province"));
                            jsonObject.put("city", data.get("city"));
                            jsonObject.put("unionid", data.get("unionid"));
                            // Binding starts only after authorization completes; the error and
                            // cancel paths only show a toast, so the view gets no bindWeChatStatus
                            // in those cases.
                            bindWeChat(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Log.i("授权失败", platform.getName() + t.getMessage());
                        ToastUtil.showLong(mContext,
                                platform.getName() + "授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.i("用户已取消", platform.getName());
                        ToastUtil.showLong(mContext, "您已取消授权");
                    }
                });
    }

    /**
     * Loads the menu configuration behind the three adapters and clickItem. On code 0 the whole
     * decrypted object becomes a MineConfigBean, which goes to the view first and is then stored
     * on ZjswApplication; any other code passes the server's msg to the view as an error.
     */
    public void getMineConfigInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);
        String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(MineService.class)
                .getMineConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getMineConfig:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getMineConfig: " + data);
                            data = AesEncryptUtil.desEncrypt(data, AES_KEY, iv);
                            L.e(TAG, "getMineConfig: " + data);
                            JSONObject object = JSONObject.parseObject(data);
                            MineConfigBean mineConfigBean = JSONObject.toJavaObject(object, MineConfigBean.class);
                            mMineView.getConfigSuccess(mineConfigBean);
                            // This runs after the view callback, so anything reading the bean from
                            // ZjswApplication during getConfigSuccess still sees the previous
                            // value.
                            ZjswApplication.getInstance().setMineConfigBean(mineConfigBean);
                        } else {
                            mMineView.onError(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMineView.onError(e.getMessage());
                    }
                });
    }


    /**
     * Runs the reader setup on a ThreadPoolUtil thread, not on the caller's. initNovel comes
     * first, then the user id from DeviceUtils.getMemberId and the title bar colours, so these are
     * set before openReader is called; every call repeats the initialization.
     */
    public void openReader() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(),
                        "YOUR_NOVEL_APP_ID");
                YmConfig.setOutUserId(
                        DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }

    /**
     * Shows the ad loaded through the same foxCustomerTmUtil instance in the constructor.
     */
    public void gotoGiftFarm() {
        foxCustomerTmUtil.showAd();
    }


    /**
     * Adapter for List3Bean rows drawn inside an HnItemView; the layout passed in must contain
     * R.id.hn_item_view.
     */
    public RVAdapter getAdapter(int layoutId) {
        return new RVAdapter<MineConfigBean.List3Bean>(layoutId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List3Bean item,
                    int position) {
                HnItemView hnItemView = holder.getView(R.id.hn_item_view);
                ImageView itemIcon = hnItemView.getItemIcon();
                Glide.with(mContext)
                        .load(item.getImgPath())
                        .into(itemIcon);
                // Only the row named exactly 我的师傅 shows the master text on the right. Every other
                // row sets null on purpose, so a recycled view does not keep the text of an
                // earlier master row.
                if (TextUtils.equals("我的师傅", item.getName())) {
                    hnItemView.setItemTvRightDesc(item.getMaster());
                } else {
                    hnItemView.setItemTvRightDesc(null);
                }
                hnItemView.setItemTvLeftDesc(item.getName());
            }
        };
    }

    /**
     * Adapter for List1Bean rows; the layout must contain R.id.iv_icon and R.id.tv_item_name, and
     * icons load through Glide from getImgPath.
     */
    public RVAdapter getFirstAdapter(int layoutId) {
        return new RVAdapter<MineConfigBean.List1Bean>(layoutId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List1Bean item,
                    int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getImgPath()).into(iv_icon);
                holder.setText(R.id.tv_item_name, item.getName());
            }
        };
    }

    /**
     * Same binding as getFirstAdapter but for List2Bean rows, so both layouts need the same two
     * view ids.
     */
    public RVAdapter getSecondAdapter(int layoutId) {
        return new RVAdapter<MineConfigBean.List2Bean>(layoutId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List2Bean item,
                    int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getImgPath()).into(iv_icon);
                holder.setText(R.id.tv_item_name, item.getName());
            }
        };
    }

    /**
     * Dispatches a tapped List3Bean row by its type. Type 1 opens WebViewActivity at the fixed
     * base address plus the item url, type 3 opens BrowserActivity with the url unchanged, and
     * types 2 and 4 treat the url as an action keyword. Null items, unknown types and unknown
     * keywords do nothing.
     */
    public void clickItem(MineConfigBean.List3Bean item) {
        if (item == null) {
            return;
        }
        // Rows whose name contains 我的师傅 only display the master, so a tap on them returns here.
        if (!TextUtils.isEmpty(item.getName()) &&
                item.getName().contains("我的师傅")) {
            return;
        }
        if (item.getType() == 1) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", item.getName());
            // The item url is appended straight after the base address's trailing slash, so a url
            // of help becomes the base address followed by help.
            intent.putExtra("url",
                    "http://dcdn.example/" + item.getUrl());
            mContext.startActivity(intent);
        } else if (item.getType() == 3) {
            Intent intent = new Intent(mContext, BrowserActivity.class);
            intent.putExtra("url", item.getUrl());
            mContext.startActivity(intent);
        } else if (item.getType() == 2 || item.getType() == 4) {
            if (TextUtils.equals("cleanApplicationData",
                    item.getUrl())) {
                //清理缓存
                AppCleanMgr.cleanApplicationData(ApplicationUtil
                        .getInstance()
                        .getApplicationContext());
                ToastUtil.showLong(mContext, "清除成功!");
            } else if (TextUtils.equals("bindPhone", item.getUrl())) {
                //绑定手机
                if (item.getBindPhone() == 1) {
                    ToastUtil.showLong(mContext,
                            "已绑定手机号码!");
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", "绑定手机");
                    intent.putExtra("url",
                            "http://dcdn.example/wxPhone");
                    mContext.startActivity(intent);
                }
            } else if (TextUtils
                    .equals("bindWeChat", item.getUrl())) {
                //绑定微信
                if (item.getBindWechat() == 1) {
                    ToastUtil.showLong(mContext,
                            "已绑定微信!");
                } else {
                    gotoWechat();
                }
            } else if (TextUtils.equals("setting", item.getUrl())) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            } else if (TextUtils.equals("myTaskActivity", item.getUrl())) {
                Intent intent = new Intent(mContext, MyTaskActivity.class);
                mContext.startActivity(intent);
            }
        }
    }
}
