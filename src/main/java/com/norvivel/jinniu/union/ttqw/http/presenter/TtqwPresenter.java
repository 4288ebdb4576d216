/*
 * Fetches home info, the weekly ranking and the daily video reward, decodes each reply and pushes
 * the result to the ITtquView passed in at construction. Each method builds a CommonObserver and
 * hands it, with a service call, to an inherited execute method, so replies come back through
 * onSuccess or onFail. Home-info and reward replies carry an AES-encrypted data string that is
 * decrypted and parsed before use, while the ranking reply is plain JSON. getAdapter renders
 * ranking entries, with medal icons for the top three.
 */
package com.norvivel.jinniu.union.ttqw.http.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.base.BasePresenter;
import com.norvivel.jinniu.union.bean.IndexInfo;
import com.norvivel.jinniu.union.home.HomeService;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.ttqw.entity.TtqwRankingInfo;
import com.norvivel.jinniu.union.ttqw.http.ITtquView;
import com.norvivel.jinniu.union.ttqw.http.TtquService;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;

public class TtqwPresenter extends BasePresenter {


    /**
     * Used by the ranking adapter for Glide loads and drawable lookups.
     */
    private Context mContext;
    private ITtquView mITtquView;
    private static final String TAG = "TtqwPresenter==";


    public TtqwPresenter(Context context, ITtquView ttquView) {
        this.mContext = context;
        mITtquView = ttquView;

    }


    /**
     * 获取首页信息
     */
    public void getIndexInfo() {
        // 以 token 的前 16 位作为解密 IV
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        // Captures iv, which is computed from the token stored when the request is made, not when
        // the reply arrives.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                // Any other code is dropped silently, so the view gets neither indexInfo nor
                // onError.
                if (result.getIntValue("code") == 0) {

                    String data = result.getString("data");
                    // The data field is a ciphertext string; decrypting it with the key and the
                    // token-derived iv yields JSON text.
                    String decryptData = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                    Log.e(TAG, "getIndexInfo+onSuccess: " + decryptData);
                    // The decrypted JSON wraps the payload under indexInfo, which fastjson maps
                    // onto IndexInfo.
                    IndexInfo indexInfo = JSONObject.toJavaObject(JSONObject.parseObject(decryptData).getJSONObject("indexInfo"), IndexInfo.class);
                    mITtquView.indexInfo(indexInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                // The base failure handling runs first, then the view is told.
                super.onFail(msg);
                mITtquView.onError(msg);
            }
        };
        executePart(getPartService(TtquService.class).getIndexInfo(), observer);
    }


    /**
     * 获取排行榜
     */
    public void getIncomeRanking() {

        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, "123:" + result.toString());
                if (result.getIntValue("code") == 0) {

                    // Unlike the home reply, data here is an unencrypted JSON object mapped
                    // straight onto TtqwRankingInfo.
                    JSONObject data = result.getJSONObject("data");
                    Log.e(TAG, "onSuccess2: " + data.toString());
                    TtqwRankingInfo rankingInfo = JSONObject.toJavaObject(data, TtqwRankingInfo.class);
                    mITtquView.rankInfo(rankingInfo);

                } else {
                    // Non-zero codes reach the view as null, so rankInfo must accept a null
                    // argument.
                    mITtquView.rankInfo(null);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mITtquView.onError(msg);
            }
        };
        executePart(getPartService(TtquService.class).getIncomeRanking(), observer);
    }


    /// -------------------------- 首页 视频福利 -----------------//


    public void everyDayReward() {

        // There is no onFail override, so failures get only the CommonObserver default and the
        // view is not notified.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e(TAG, result.toString());
                if (result.getIntValue("code") == 0) {
                    String data = result.getString("data");
                    // The iv comes from the inherited getIv(), which is called when the reply
                    // arrives.
                    String decryptData = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + decryptData);
                    JSONObject reward = JSONObject.parseObject(decryptData);
                    // The decrypted object supplies show and money, which are passed to the view
                    // with money first.
                    int show = reward.getInteger("show");
                    float money = reward.getFloat("money");

                    mITtquView.everyDayReward(money, show);

                }
            }
        };

        // Sent through HomeService with execute, unlike the two calls above.
        execute(getService(HomeService.class).everyDayReward(), observer);
    }
    /// -------------------------- 首页 视频福利 -----------------//


    /**
     * 排行榜列表适配器
     */
    public RVAdapter getAdapter() {


        // Each call returns a new adapter bound to the rank item layout.
        return new RVAdapter<TtqwRankingInfo.ListBean>(R.layout.layout_ttqw_rank_item) {
            @Override
            protected void convert(ViewHolder holder, TtqwRankingInfo.ListBean item, int position) {

                ImageView imageView = holder.getView(R.id.iv_rank);
                TextView tvRank = holder.getView(R.id.tv_rank);
                ImageView imageViewAvatar = holder.getView(R.id.iv_avatar);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvGold = holder.getView(R.id.tv_gold);


                // The placeholder shows while the avatar loads; the fallback shows when the avatar
                // URL is null.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_default_avatar).centerCrop().circleCrop().fallback(R.drawable.ic_default_avatar);
                Glide.with(mContext).load(item.getWechatAvatar()).apply(options).into(imageViewAvatar);
                tvName.setText(item.getWechatNickName());
                tvGold.setText(item.getBalance());

                // Positions 0 to 2 show a medal image and later rows show a number. Every branch
                // sets both visibilities, because recycled holders keep the state of their
                // previous row.
                if (position == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no1));
                } else if (position == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no2));
                } else if (position == 2) {

                    imageView.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no3));

                } else {
                    imageView.setVisibility(View.GONE);
                    tvRank.setVisibility(View.VISIBLE);
                    // Positions are zero-based, so position 3 shows 4.
                    tvRank.setText(String.valueOf(position + 1));
                }
            }
        };
    }




}
