/*
 * Fetches job listings for a chosen tag and supplies the list adapters that render them. The
 * observer in detailTag turns a code-0 reply into a PartHomeInfo for getFindInfo and sends any
 * other code, or a transport failure, to onError. The adapters do not depend on the request and
 * bind PartHomeInfo.ListBean rows, one of them loading icons with Glide through the stored
 * Context.
 */
package com.norvivel.jinniu.union.part.http;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BasePresenter;
import com.norvivel.jinniu.union.part.entity.PartHomeInfo;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class PartActPresenter extends BasePresenter {
    private IPartActView mPartActView;
    private Context mContext;
    private static final String TAG = "Find";

    public PartActPresenter(Context context, IPartActView partActView) {
        mContext = context;
        mPartActView = partActView;
    }

    /**
     * The id is the only entry of the JSON request body, and the result comes back later through
     * the observer rather than as a return value.
     */
    public void detailTag(int tagId) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);

        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // fastjson's getIntValue yields 0 when code is absent, so a reply without a code
                // also takes this success path.
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getString("data");
                    // Decrypts with the fixed key and the IV from getIv in BasePresenter, and the
                    // plaintext must be a JSON object for the parse below.
                    String decrypted = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "detailTag+onSuccess: " + decrypted);
                    JSONObject dataJson = JSONObject.parseObject(decrypted);
                    PartHomeInfo homeInfo = JSONObject.toJavaObject(dataJson, PartHomeInfo.class);
                    mPartActView.getFindInfo(homeInfo);
                } else {
                    mPartActView.onError(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mPartActView.onError(message);
            }
        };

        executePart(getPartService(PartService.class).detailTag(map), observer);
    }

    public RVAdapter getAdapter() {
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_act_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                // The icon URL comes from jobIcon, and loading is tied to the Context given to the
                // constructor.
                Glide.with(mContext).load(bean.getJobIcon()).into(imageView);
                holder.setText(R.id.tv_desc, bean.getTitle());
            }
        };
    }

    public RVAdapter getPositionAdapter() {
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_position_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean bean, int position) {
                holder.setText(R.id.tv_item_title, bean.getTitle());
                holder.setText(R.id.tv_item_reward, bean.getPrice());
                // Company and work times share one text view, separated by a single space.
                holder.setText(R.id.tv_company_name, bean.getCompany() + " " + bean.getWorkTimes());
            }
        };
    }


}
