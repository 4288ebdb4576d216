/*
 * Requests the fast-task types and reports to an IApplicationView. With code 0, the data is
 * decrypted and parsed into a FastTaskTypeBean for fastType. Any other code, or a network failure,
 * goes to onError.
 */
package com.norvivel.jinniu.union.earnMoney;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.FastTaskTypeBean;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

/**
 * Loads the fast-task types of the application page.
 */
public class ApplicationPresenter {
    private Context mContext;
    private IApplicationView mView;

    public ApplicationPresenter(Context context, IApplicationView view) {
        mContext = context;
        mView = view;
    }

    public void getFastTaskType() {
        // The IV is read from the stored token when the request starts, not when it returns, so a
        // token that changes in between is not seen by this decryption.
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(EarnMoneyService.class).getFastTaskType(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.getIntValue("code") == 0) {
                            String data = AesEncryptUtil.desEncrypt(response.getString("data"), "YOUR_AES_KEY_16B", iv);
                            mView.fastType(JSONObject.parseObject(data, FastTaskTypeBean.class));
                        } else {
                            // The server's msg is passed on as received and may be null if the
                            // response carries none.
                            mView.onError(response.getString("msg"));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        mView.onError(msg);
                    }
                });
    }
}
