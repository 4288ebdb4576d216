/*
 * Requests two job payloads and supplies the adapter for list rows. detailTag queries tag 8 and
 * hands the result to getBannerInfo, while recList fetches the recommended list and hands it to
 * getHomeInfo. Both unwrap replies the same way: on code 0 the data string is AES-decrypted,
 * parsed and mapped to PartHomeInfo, and other codes and transport failures go to onError. The two
 * requests are independent and can run in any order, since each reports through its own callback.
 */
package com.norvivel.jinniu.union.part.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BasePresenter;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class PartHomePresenter extends BasePresenter {
    private static final String TAG = "PartHomePresenter";
    private IPartHomeView mPartHomeView;
    private Context mContext;

    public PartHomePresenter(IPartHomeView partHomeView, Context context) {
        mPartHomeView = partHomeView;
        mContext = context;
    }

    public void detailTag() {
        Map<String, Object> map = new HashMap<>();
        // Unlike PartActPresenter.detailTag, the tag id is fixed here rather than passed in.
        map.put("tagId", 8);

        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // getIntValue returns 0 when code is absent, so such a reply is also treated as
                // success.
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getString("data");
                    // The IV comes from getIv in BasePresenter, and the decrypted output must be a
                    // JSON object for the parse below.
                    String decrypted = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "detailTag+onSuccess: " + decrypted);
                    JSONObject dataJson = JSONObject.parseObject(decrypted);
                    PartHomeInfo homeInfo = JSONObject.toJavaObject(dataJson, PartHomeInfo.class);
                    // Tag results feed the banner callback, not getHomeInfo.
                    mPartHomeView.getBannerInfo(homeInfo);
                } else {
                    mPartHomeView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String message) {
                // The base observer handles the failure first, then the view shows the message.
                super.onFail(message);
                mPartHomeView.onError(message);
            }
        };

        executePart(getPartService(PartService.class).detailTag(map), observer);
    }

    public void recList() {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", 8);

        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getString("data");
                    String decrypted = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "recList+onSuccess: " + decrypted);
                    JSONObject dataJson = JSONObject.parseObject(decrypted);

                    PartHomeInfo homeInfo = JSONObject.toJavaObject(dataJson, PartHomeInfo.class);
                    mPartHomeView.getHomeInfo(homeInfo);
                } else {
                    mPartHomeView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mPartHomeView.onError(message);
            }
        };

        // Posts to the recommended-list endpoint with no body, and the reply reaches getHomeInfo
        // through the observer above.
        executePart(getPartService(PartService.class).recList(), observer);
    }

    public RVAdapter getAdapter() {
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_home_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean bean, int position) {
                holder.setText(R.id.tv_item_title, bean.getTitle());
                // Company and work times share one text view, separated by a single space.
                holder.setText(R.id.tv_company_name, bean.getCompany() + " " + bean.getWorkTimes());
                holder.setText(R.id.tv_item_reward, bean.getPrice());
            }
        };
    }

}
