/*
 * Runs a paged game search by name against EarnMoneyService, decrypts each reply's data field into
 * a GameListBean, and hands it to an ISearchView. The request runs on the io scheduler and reports
 * back on the main thread. getAdapter draws result rows with the same layout ids as the game list.
 * openGameDetail routes a tapped result to the detail screen, to an SDK page chosen by URL host,
 * or to HnWebActivity.
 */
package com.norvivel.jinniu.union.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.activities.AiBianXianActivity;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.GameListBean;
import com.norvivel.jinniu.union.fragments.GameDetailsActivity;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.DeviceUtils;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.PlayMeUtil;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <pre>
 *      desc   : 搜索 presenter
 * </pre>
 */
public class SearchPresenter {
    private static final String TAG = "SearchPresenter";
    /**
     * Starts every activity opened by openGameDetail. The intents carry no new-task flag, so this
     * needs to be an Activity context.
     */
    private Context mContext;
    private ISearchView mISearchView;

    public SearchPresenter(Context context, ISearchView iSearchView) {
        this.mContext = context;
        this.mISearchView = iSearchView;
    }

    /**
     * Sends the search word and page as a plain-text JSON body, e.g. {"name":"x","page":2}. Code 0
     * yields the decrypted results with isEnd false. Code 100005 with a no-data message yields
     * searchResult(null, true) on any page, page 1 included. Every other code passes the server's
     * msg to onError.
     */
    public void searchGame(String searchWord, int page) {
        final String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);

        L.e(TAG, "searchGame:page=" + page);
        //{"name":"鹰","page":1}
        JSONObject params = new JSONObject();
        params.put("name", searchWord);
        params.put("page", page);

        // The IV is computed from the token read at call time and captured for the callback.
        final String iv = AesEncryptUtil.subTokenSixteen(token);

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toJSONString());

        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .searchGame(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject resultResponse) {
                        Integer code = resultResponse.getInteger("code");
                        String message = resultResponse.getString("msg");
                        L.e(TAG, "searchGame: " + code);
                        L.e(TAG, "searchGame: " + resultResponse.getString("msg"));
                        if (code == 0) {
                            String data = resultResponse.getString("data");

                            // Same decryption as the game list: the fixed key plus the
                            // token-derived IV, giving JSON that maps onto GameListBean.
                            String desEncrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "searchGame+onSuccess: " + desEncrypt);

                            JSONObject jsonObject = JSONObject.parseObject(desEncrypt);
                            GameListBean gameListBean = JSONObject.toJavaObject(jsonObject, GameListBean.class);

                            mISearchView.searchResult(gameListBean, false);
                        } else if (code == 100005 && message.contains("没有数据")) {
                            mISearchView.searchResult(null, true);
                        } else {
                            mISearchView.onError(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport and parse failures reach the view as the throwable's message,
                        // after CommonObserver's handling.
                        mISearchView.onError(e.getMessage());
                    }
                });


    }

    /**
     * Uses the same routing as the game screen. haveDetail 1 opens GameDetailsActivity with the
     * id; otherwise the detail URL's host picks the target, and an empty URL opens nothing. The
     * bean must be non-null, since its URL is read first.
     */
    public void openGameDetail(GameListBean.ListBean listBean) {
        Log.e(TAG, "openGameDetail: " + listBean.getDetailUrl());

        //是否有详情
        Integer isHaveDetail = listBean.getHaveDetail();
        String taskId = String.valueOf(listBean.getId());

        //1：有
        if(isHaveDetail != null && isHaveDetail == 1){

            // A null or any other haveDetail value falls through to URL routing.
            Intent intent = new Intent(mContext, GameDetailsActivity.class);
            intent.putExtra("id", taskId);
            mContext.startActivity(intent);

        }else{
            //获取详情url
            String detailUrl = listBean.getDetailUrl();
            if(TextUtils.isEmpty(detailUrl)){
                return;
            }

            //playmy
            if (detailUrl.contains("m.playmy.cn")) {
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYMY_APP_ID", detailUrl);

                //闲玩
            } else if (detailUrl.contains("xianwan.com")) {
                // The advert id comes from the first &-separated segment, after its last equals
                // sign. For example, "...?adid=77&from=app" gives "77". Without & or adid=, the
                // URL opens in HnWebActivity.
                if (detailUrl.contains("&")) {
                    String[] detailUrlSplit = detailUrl.split("&");
                    String adidStr = detailUrlSplit[0];
                    if (adidStr.contains("adid=")) {
                        String idStr = adidStr.substring(adidStr.lastIndexOf("=") + 1);
                        // The SDK page is configured with the member id, the OAID and that advert
                        // id, with page type 1.
                        XWADPage.jumpToAD(
                                new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                        .pageType(1)
                                        .msaOAID(DeviceUtils.getOaid())
                                        .advertID(idStr)
                                        .build()
                        );

                    } else {
                        Intent intent = new Intent(mContext, HnWebActivity.class);
                        intent.putExtra("url", detailUrl);
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, HnWebActivity.class);
                    intent.putExtra("url", detailUrl);
                    mContext.startActivity(intent);
                }

            } else if (detailUrl.contains("api.aibianxian")) {
                // This host gets its own activity, which receives the full URL.
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
                //娱玩汇
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // 9 is the length of "#/detail/", so the id is the rest of the URL after its last
                // occurrence. For example, "...#/detail/812" gives "812".
                String idStr = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(mContext,idStr);
            }
            else if(detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")){

                // 6 is the length of "tasks/", and the id ends at the next "?" or the end; e.g.
                // ".../tasks/5531?u=1" gives "5531".
                int startIndex = detailUrl.indexOf("tasks/") + 6 ;
                int endIndex = detailUrl.indexOf("?", startIndex) ;
                String idStr = endIndex < 0 ? detailUrl.substring(startIndex) : detailUrl.substring(startIndex,endIndex);

                // The task id opens in the DyAdApi detail page under the member id.
                DyAdApi.getDyAdApi().jumpAdDetail(mContext,DeviceUtils.getMemberId(), idStr);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);

            }else{
                // Any URL that matches no host opens as a web page.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);

            }

        }

    }

    /**
     * Builds the result-row adapter. Rows show the same fields as the game list: name, days left,
     * the play tag falling back to the description, an optional bonus tag, up to three coloured
     * type tags, money, and a rounded icon.
     */
    public RVAdapter getAdapter(Context applicationContext, int layout) {

        return new RVAdapter<GameListBean.ListBean>(layout) {
            @Override
            protected void convert(ViewHolder holder, GameListBean.ListBean element, int position) {
                TextView tvGameDesc2 = holder.getView(R.id.tv_game_desc2);

                ImageView ivIcon = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, element.getName());
                holder.setText(R.id.tv_game_effective_time, element.getLeftDayStr());
                holder.setText(R.id.tv_game_desc, element.getDescription());

                holder.setText(R.id.tv_total_money, element.getMoney());

                String playTag = element.getPlayTag();
                // This overwrites the description set above whenever a play tag is present, so the
                // tag takes precedence.
                holder.setText(R.id.tv_game_desc, TextUtils.isEmpty(playTag) ? element.getDescription() : playTag);

                // An empty bonus tag hides the second line entirely, so a recycled row does not
                // keep an older tag.
                if (TextUtils.isEmpty(element.getBonusTag())) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, element.getBonusTag());
                }
                List<String> typeList = element.getTypeList();
                // Colours go by tag position. A fourth tag onward has no slot and is skipped.
                String[] tagColors = {"#E5907C", "#6B9DE7", "#FFA337"};
                // A row with no tags hides all three slots a recycled row may still show.
                if (typeList == null || typeList.isEmpty()) {
                    holder.getView(R.id.tv_game_effective_time0).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time1).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time2).setVisibility(View.INVISIBLE);
                }
                if (typeList != null) {
                    // Each index shows its own slot and hides the later ones. For example, one tag
                    // leaves slot 0 visible and slots 1 and 2 hidden.
                    for (int i = 0; i < typeList.size(); i++) {
                        List<String> tagColorList = Arrays.asList(tagColors);
                        TextView tvGameEffectiveTime0 = holder.getView(R.id.tv_game_effective_time0);
                        TextView tvGameEffectiveTime1 = holder.getView(R.id.tv_game_effective_time1);
                        TextView tvGameEffectiveTime2 = holder.getView(R.id.tv_game_effective_time2);

                        if (i == 0) {
                            tvGameEffectiveTime0.setBackgroundColor(Color.parseColor(tagColorList.get(i)));
                            tvGameEffectiveTime0.setText(typeList.get(i));
                            tvGameEffectiveTime0.setVisibility(View.VISIBLE);
                            tvGameEffectiveTime1.setVisibility(View.INVISIBLE);
                            tvGameEffectiveTime2.setVisibility(View.INVISIBLE);
                        } else if (i == 1) {
                            tvGameEffectiveTime1.setBackgroundColor(Color.parseColor(tagColorList.get(i)));
                            tvGameEffectiveTime1.setText(typeList.get(i));
                            tvGameEffectiveTime1.setVisibility(View.VISIBLE);
                            tvGameEffectiveTime2.setVisibility(View.INVISIBLE);
                        } else if (i == 2) {
                            tvGameEffectiveTime2.setBackgroundColor(Color.parseColor(tagColorList.get(i)));
                            tvGameEffectiveTime2.setText(typeList.get(i));
                            tvGameEffectiveTime2.setVisibility(View.VISIBLE);
                        }

                    }
                }

                // The icon gets 10-pixel rounded corners, the same as on the game list rows.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(applicationContext).load(element.getIconPath()).apply(requestOptions).into(ivIcon);

            }
        };
    }
}
