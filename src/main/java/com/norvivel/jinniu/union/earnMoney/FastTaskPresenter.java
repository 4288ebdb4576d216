/*
 * Serves the fast-task screen behind IFastTaskView. getAdapter binds each task's icon, name and
 * reward. getFastTaskList posts the type and page, then decrypts the page into a
 * FastTaskDetailBean. openFastTaskDetail builds the page address and starts HnWebActivity. The
 * view receives a page of data, an empty result with a no-more flag, or an error.
 */
package com.norvivel.jinniu.union.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.FastTaskDetailBean;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the fast tasks of one type, page by page, and opens a task's page.
 */
public class FastTaskPresenter {
    /**
     * Prefix used when a task has no detailUrl, or only a relative one.
     */
    private static final String WEB_BASE = "http://cdn.app.example/";
    private Context mContext;
    private IFastTaskView mView;

    public FastTaskPresenter(Context context, IFastTaskView view) {
        mContext = context;
        mView = view;
    }

    public RVAdapter getAdapter(final Context context, int layoutId) {
        return new RVAdapter<FastTaskDetailBean.ListBean>(layoutId) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, FastTaskDetailBean.ListBean data, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(context).load(data.getIconPath()).placeholder(R.drawable.ic_default_avatar).into(ivIcon);
                holder.setText(R.id.tv_name, data.getName());
                // The money is divided by 100f and shown as yuan, e.g. 150 shows "+1.5元".
                holder.setText(R.id.tv_money, "+" + data.getMoney() / 100f + "元");
            }
        };
    }

    /**
     * typeId "0" lists every type. The end of the list is code 100005 with "没有数据".
     */
    public void getFastTaskList(String typeId, final int page) {
        JSONObject params = new JSONObject();
        params.put("typeId", typeId);
        params.put("page", page);
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        // Sent as a raw text/plain body carrying the two keys, e.g. typeId "0" with page 2.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toJSONString());
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(EarnMoneyService.class).getFastTaskList(body),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        int code = response.getIntValue("code");
                        String msg = response.getString("msg");
                        if (code == 0) {
                            String data = AesEncryptUtil.desEncrypt(response.getString("data"), "YOUR_AES_KEY_16B", iv);
                            // The second argument is false whenever a page comes back with data.
                            mView.fastTaskDetail(JSONObject.parseObject(data, FastTaskDetailBean.class), false);
                        } else if (code == 100005 && msg != null && msg.contains("没有数据")) {
                            // An empty page 1 means no tasks at all (false); an empty later page
                            // means the end was reached, e.g. page 3 calls fastTaskDetail(null,
                            // true).
                            mView.fastTaskDetail(null, page > 1);
                        } else {
                            // Other codes, and 100005 with a different msg, are reported as
                            // errors.
                            mView.onError(msg);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        mView.onError(msg);
                    }
                });
    }

    /**
     * 任务详情: the task's page, or its fast-task page by flag when it has none.
     */
    public void openFastTaskDetail(FastTaskDetailBean.ListBean data) {
        if (data == null) {
            return;
        }
        String url = data.getDetailUrl();
        // Without a detailUrl, flag "3" picks the info2 page and any other flag, null included,
        // the fast page, each with the fastTaskId as id.
        if (TextUtils.isEmpty(url)) {
            url = WEB_BASE + ("3".equals(data.getFlag()) ? "gain@info2?id=" : "gain@fast?id=") + data.getFastTaskId();
        } else if (!url.startsWith("http")) {
            url = WEB_BASE + url;
        }
        Intent intent = new Intent(mContext, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("url", url);
        // The id also travels as its own extra, apart from the url.
        intent.putExtra("fastTaskId", data.getFastTaskId());
        mContext.startActivity(intent);
    }
}
