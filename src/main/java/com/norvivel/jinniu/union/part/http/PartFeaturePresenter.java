/*
 * Loads two job lists and supplies the adapters that render them. hotList and
 * detailEverybodySelect each post a request with no body and share one reply path. On code 0 the
 * data string is AES-decrypted, parsed and mapped to PartHotInfo, then routed to featureInfo or
 * everybodySelect respectively, while any other code or a transport failure goes to onError. Both
 * adapters bind PartHotInfo.ListBean rows and turn payCycle into a settlement label. The top
 * adapter also adds work times and hides the divider after its last row.
 */
package com.norvivel.jinniu.union.part.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BasePresenter;
import com.norvivel.jinniu.union.part.entity.PartHotInfo;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;

public class PartFeaturePresenter extends BasePresenter {
    private static final String TAG = "Feature";
    private IPartFeatureView mPartFeatureView;
    private Context mContext;

    public PartFeaturePresenter(IPartFeatureView partFeatureView, Context context) {
        mPartFeatureView = partFeatureView;
        mContext = context;
    }

    public void hotList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // A missing code reads as 0 through getIntValue, so such a reply is treated as
                // success.
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getString("data");
                    // The IV comes from getIv in BasePresenter, and the decrypted text must be a
                    // JSON object or the parse below fails.
                    String decrypted = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "hotList+onSuccess: " + decrypted);
                    JSONObject dataJson = JSONObject.parseObject(decrypted);

                    PartHotInfo result = JSONObject.toJavaObject(dataJson, PartHotInfo.class);
                    mPartFeatureView.featureInfo(result);
                } else {
                    mPartFeatureView.onError(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mPartFeatureView.onError(message);
            }
        };

        executePart(getPartService(PartService.class).hotList(), observer);
    }

    public void detailEverybodySelect() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getString("data");
                    String decrypted = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "hotList+onSuccess: " + decrypted);
                    JSONObject dataJson = JSONObject.parseObject(decrypted);

                    PartHotInfo result = JSONObject.toJavaObject(dataJson, PartHotInfo.class);
                    // Same unwrapping as hotList, but the result is delivered to everybodySelect.
                    mPartFeatureView.everybodySelect(result);
                } else {
                    mPartFeatureView.onError(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mPartFeatureView.onError(message);
            }
        };

        // Runs independently of hotList, and each reply reaches its own view callback, so the two
        // requests can be issued in any order.
        executePart(getPartService(PartService.class).detailEverybodySelect(), observer);
    }

    public RVAdapter getTopAdapter() {
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.layout_part_feature_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean bean, int position) {
                holder.setText(R.id.tv_item_title, bean.getTitle());
                holder.setText(R.id.tv_item_reward, bean.getPrice());

                StringBuilder sb = new StringBuilder();
                String payCycle = bean.getPayCycle();
                // TextUtils.equals is null-safe. "1" gives 日结 (daily pay) and "2" gives 月结
                // (monthly), while any other value, null included, falls through to 周结 (weekly).
                if (TextUtils.equals("1", payCycle)) {
                    sb.append("日结");
                } else if (TextUtils.equals("2", payCycle)) {
                    sb.append("月结");
                } else {
                    sb.append("周结");
                }
                sb.append("|");
                // Fields are joined with |. For example, payCycle "2", work times "weekends" and
                // condition "students" give 月结|weekends|students, and a null field appends the
                // text null.
                sb.append(bean.getWorkTimes())
                        .append("|")
                        .append(bean.getLimitCondition());
                holder.setText(R.id.tv_company_name, sb.toString());

                View lineView = holder.getView(R.id.line);
                // Hides the divider only under the last row: with 5 items, position 4 gets GONE
                // and positions 0–3 get VISIBLE. Setting both states means a holder bound again
                // for another position does not keep GONE from its earlier row.
                if (position == getDataSize() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    public RVAdapter getBottomAdapter() {
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.layout_part_feature_bottom_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon_item);
                // RoundedCorners(10) clips the loaded bitmap to a 10-pixel corner radius before it
                // is shown.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(bean.getJobIcon()).apply(requestOptions).into(imageView);

                holder.setText(R.id.tv_title, bean.getTitle());

                StringBuilder sb = new StringBuilder();
                String payCycle = bean.getPayCycle();
                // Same payCycle mapping as the top adapter, with 周結 replaced by nothing: 周结 is the
                // fallback for null or unknown values.
                if (TextUtils.equals("1", payCycle)) {
                    sb.append("日结");
                } else if (TextUtils.equals("2", payCycle)) {
                    sb.append("月结");
                } else {
                    sb.append("周结");
                }
                sb.append("|");
                // Only the condition follows the cycle here, for example 日结|students, and work
                // times are not shown in this row.
                sb.append(bean.getLimitCondition());
                holder.setText(R.id.tv_limitCondition, sb.toString());
                holder.setText(R.id.tv_price, bean.getPrice());
            }
        };
    }

}
