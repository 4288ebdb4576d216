/*
 * Sends the installed version code and the device cid to appUpdate, decrypts the data into a
 * VersionBean and compares version codes. For a newer version it posts "update" on EventBus and
 * shows CheckVersionDialogFragment with the bean. Otherwise the bean is set to null. The optional
 * listener then gets the newer bean or null, and network failures are passed on to its onFail.
 */
package com.norvivel.jinniu.union.download;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.bean.VersionBean;
import com.norvivel.jinniu.union.fragments.CheckVersionDialogFragment;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.retrofit.IdeaApiService;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.AppUtils;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新: asks the server for the latest version and, when it is newer than this app, shows
 * the update dialog.
 */
public class DownloadUtil {

    /**
     * type 0 is the silent check at launch; any other type also says when there is nothing new.
     * The listener, when given, hears the newer version (or null).
     */
    public static void updateApp(final FragmentActivity activity, final HttpResponse<VersionBean> listener, final int type) {
        final int versionCode = AppUtils.getAppVersionCode(activity);
        Map<String, Object> fields = new HashMap<>();
        fields.put("versionCode", versionCode);
        fields.put("cid", DeviceUtils.getCid(activity));
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(IdeaApiService.class).appUpdate(fields),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        VersionBean bean = null;
                        if (response.getIntValue("code") == 0) {
                            // The IV comes from the login token stored under SP_TOKEN when the
                            // response arrives, so decryption depends on the token held at that
                            // moment.
                            String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(activity, Constants.SpConstants.SP_TOKEN));
                            bean = JSONObject.parseObject(AesEncryptUtil.desEncrypt(response.getString("data"), "YOUR_AES_KEY_16B", iv), VersionBean.class);
                        }
                        // A non-zero code, a null parse result and a version that is not higher
                        // all end here with bean null. For example, installed 12 and server 12
                        // count as up to date. Only type != 0 shows the toast, even when the code
                        // was an error.
                        if (bean == null || bean.getVersionCode() <= versionCode) {
                            bean = null;
                            if (type != 0) {
                                ToastUtil.showLong(activity, "当前已是最新版本");
                            }
                        } else if (!activity.isFinishing()) {
                            // Posted before the dialog is shown; HomeFragment sets mIsUpdate on it
                            // and stops requesting the daily reward.
                            EventBus.getDefault().post("update");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dialog_fragment_intent_key", bean);
                            CheckVersionDialogFragment.newInstance(bundle).show(activity.getSupportFragmentManager(), "update");
                        }
                        if (listener != null) {
                            listener.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (listener != null) {
                            listener.onFail(msg);
                        }
                    }
                });
    }
}
