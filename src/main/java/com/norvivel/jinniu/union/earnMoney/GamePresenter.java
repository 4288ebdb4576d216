/*
 * Loads the game categories and the paged game list for one category from EarnMoneyService,
 * decrypts each reply's data field, and hands the parsed beans to an IGameView. It also builds the
 * two list adapters for that screen and routes a tapped game to a page. Each request runs on the
 * io scheduler and reports back on the main thread, so view callbacks can touch widgets directly.
 * getGameType marks the first category selected, and the caller can then pass a category id to
 * getGameList with page 1 and higher pages after that. The left adapter draws categories, the
 * right adapter draws games, and openGameDetail opens a tapped game in the in-app detail screen or
 * in a page chosen from its detail URL.
 */
package com.norvivel.jinniu.union.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.norvivel.jinniu.union.bean.GameTypeBean;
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
 *      desc   : 游戏 presenter
 * </pre>
 */
public class GamePresenter {

    /**
     * Used to start every activity opened by openGameDetail. The intents carry no new-task flag,
     * so this needs to be an Activity context.
     */
    private Context mContext;
    /**
     * Receives all results and errors. The callbacks arrive on the main thread.
     */
    private IGameView mGameView;
    private static final String TAG = "GamePresenter";

    public GamePresenter(Context context, IGameView gameView) {
        this.mContext = context;
        this.mGameView = gameView;
    }

    /**
     * Fetches the category list. The reply's data field is decrypted with an IV taken from the
     * stored token, parsed into a GameTypeBean, and passed to gameType with its first entry marked
     * selected. A missing or empty list is reported through onError instead, and a nonzero code
     * produces no view callback at all.
     */
    public void getGameType() {
        // The IV is computed once from the token as stored when the call starts, and the callback
        // captures it.
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject resultResponse) {
                        Integer code = resultResponse.getInteger("code");
                        if (code == 0) {
                            String data = resultResponse.getString("data");
                            // Decrypts with a fixed key and the token-derived IV. The plaintext is
                            // JSON that maps onto GameTypeBean.
                            String desEncrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "getGameType+onSuccess: " + desEncrypt);
                            JSONObject jsonObject = JSONObject.parseObject(desEncrypt);
                            GameTypeBean gameTypeBean = JSONObject.toJavaObject(jsonObject, GameTypeBean.class);
                            // No types means no games to list.
                            if (gameTypeBean.getList() == null || gameTypeBean.getList().isEmpty()) {
                                mGameView.onError("无游戏");
                                return;
                            }
                            //默认选择第一个
                            gameTypeBean.getList().get(0).setSelect(true);
                            // The view gets the bean with that flag already set, so the left
                            // adapter draws entry 0 highlighted on its first bind.
                            mGameView.gameType(gameTypeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport and parse failures reach the view as the throwable's message,
                        // after CommonObserver's own handling.
                        mGameView.onError(e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of games for a category id. A code 0 reply is decrypted into a
     * GameListBean and passed with isEnd false. Code 100005 is read by page: past page 1 with a
     * no-data message it ends paging through gameList(null, true), and on page 1 it is reported as
     * an empty category. Every other code goes to onError.
     */
    public void getGameList(int gameType, int page) {
        final String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject params = new JSONObject();
        params.put("gameTypeId", gameType);
        params.put("page", page);

        // The IV comes from the token read at call time and is captured for the callback's
        // decryption.
        final String iv = AesEncryptUtil.subTokenSixteen(token);

        // The parameters go out as a plain-text JSON body, for example {"gameTypeId":3,"page":2}.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toJSONString());
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject resultResponse) {
                        Integer code = resultResponse.getInteger("code");
                        String message = resultResponse.getString("msg");

                        if (code == 0) {
                            String data = resultResponse.getString("data");
                            // Same decryption as for the categories: the fixed key plus the
                            // token-derived IV, giving JSON that maps onto GameListBean.
                            String desEncrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "getGameList+onSuccess: " + desEncrypt);
                            JSONObject jsonObject = JSONObject.parseObject(desEncrypt);
                            GameListBean gameListBean = JSONObject.toJavaObject(jsonObject, GameListBean.class);
                            mGameView.gameList(gameListBean, false);
                        } else if (page > 1 && code == 100005 && message.contains("没有数据")) {
                            mGameView.gameList(null, true);
                        } else if (page == 1 && code == 100005) {
                            mGameView.onError("无游戏");
                        } else {
                            mGameView.onError("无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mGameView.onError(e.getMessage());
                    }
                });
    }

    /**
     * Builds the adapter for the category column. A row whose img starts with http shows that
     * image through Glide and hides the text. Any other row shows the type name as text. The
     * selected row gets a white background and bold dark text, and the others get a grey
     * background and normal grey text.
     */
    public RVAdapter getLeftAdapter(Context applicationContext, int layout) {
        return new RVAdapter<GameTypeBean.ListBean>(layout) {
            @Override
            protected void convert(ViewHolder holder, GameTypeBean.ListBean element, int position) {
                ImageView ivImage = holder.getView(R.id.iv_image);
                FrameLayout flItem = holder.getView(R.id.fl_item);
                TextView tvLeftValue = holder.getView(R.id.tv_left_value);
                View viewLine = holder.getView(R.id.view_line);
                ImageView ivGameBg = holder.getView(R.id.iv_game_bg);

                //判断是文字还是图片,如果是图片就显示图片，如果是文字就显示文字
                String img = element.getImg();
                // A type name equal to this literal shows the iv_game_bg image behind the row, and
                // the text branch below then blanks its label.
                if ("游".equals(element.getTypeName())) {
                    ivGameBg.setVisibility(View.VISIBLE);
                } else {
                    ivGameBg.setVisibility(View.GONE);
                }

                // The selection line appears only on a selected text row. A selected image row
                // keeps it hidden.
                if (element.isSelect()) {
                    if (!TextUtils.isEmpty(img) && img.startsWith("http")){
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    flItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvLeftValue.setTextColor(Color.parseColor("#FF0E0707"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


                } else {
                    viewLine.setVisibility(View.GONE);
                    flItem.setBackgroundColor(Color.parseColor("#F0ECEC"));
                    tvLeftValue.setTextColor(Color.parseColor("#9e9e9e"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Both branches set ivImage and tvLeftValue visibility explicitly, because the
                // holder may be recycled from a row of the other kind.
                if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                    //图片
                    tvLeftValue.setVisibility(View.GONE);
                    ivImage.setVisibility(View.VISIBLE);
                    Glide.with(applicationContext).load(img).into(ivImage);
                } else {
                    //文字
                    if ("游".equals(element.getTypeName())) {
                        holder.setText(R.id.tv_left_value, "");
                        ivImage.setVisibility(View.GONE);
                        tvLeftValue.setVisibility(View.VISIBLE);
                    } else {
                        holder.setText(R.id.tv_left_value, element.getTypeName());
                        ivImage.setVisibility(View.GONE);
                        tvLeftValue.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Builds the adapter for the game list. Each row shows the name, the days-left string, and the
     * play tag, or the description when the play tag is empty. It also shows an optional bonus
     * tag, up to three coloured type tags, the money, and the icon with 10-pixel rounded corners.
     */
    public RVAdapter getRightAdapter(Context applicationContext, int layout) {
        return new RVAdapter<GameListBean.ListBean>(layout) {
            @Override
            protected void convert(ViewHolder holder, GameListBean.ListBean element, int position) {
                TextView tvGameDesc2 = holder.getView(R.id.tv_game_desc2);
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, element.getName());
                holder.setText(R.id.tv_game_effective_time, element.getLeftDayStr());
                String playTag = element.getPlayTag();
                holder.setText(R.id.tv_game_desc, TextUtils.isEmpty(playTag) ? element.getDescription() : playTag);
                // The second description line is hidden when there is no bonus tag, so an empty
                // tag leaves no gap.
                if (TextUtils.isEmpty(element.getBonusTag())) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, element.getBonusTag());
                }

                List<String> typeList = element.getTypeList();
                // Tag backgrounds go by position: the first tag gets the first colour, and so on.
                // Tags after the third have no slot and are not drawn.
                String[] tagColors = {"#E5907C", "#6B9DE7", "#FFA337"};
                System.out.println("--------" + element.getName() + "-------" + typeList);
                // A row with no tags hides all three slots a recycled row may still show.
                if (typeList == null || typeList.isEmpty()) {
                    holder.getView(R.id.tv_game_effective_time0).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time1).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time2).setVisibility(View.INVISIBLE);
                }
                if (typeList != null) {
                    // Each index shows its own slot and hides the slots after it, so the last tag
                    // drawn decides what stays hidden. With two tags, i=0 shows slot 0 and hides 1
                    // and 2, then i=1 shows slot 1 and hides 2, leaving slots 0 and 1 visible.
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

                holder.setText(R.id.tv_total_money, element.getMoney());

                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(applicationContext).load(element.getIconPath()).apply(requestOptions).into(ivIcon);
            }
        };
    }

    /**
     * Opens a tapped game. A haveDetail of 1 opens GameDetailsActivity with the game id as a
     * string extra. Otherwise the detailUrl is matched against host substrings in order, and the
     * first match picks an SDK page or activity. Anything unmatched opens in HnWebActivity. A null
     * bean or an empty detailUrl opens nothing.
     */
    public void openGameDetail(GameListBean.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        Log.e(TAG, "openGameDetail: " + listBean.getDetailUrl());

        //是否有详情
        Integer isHaveDetail = listBean.getHaveDetail();
        String taskId = String.valueOf(listBean.getId());

        //1：有
        if(isHaveDetail != null && isHaveDetail == 1){

            // A null or any other haveDetail value skips this screen and falls through to URL
            // routing.
            Intent intent = new Intent(mContext, GameDetailsActivity.class);
            intent.putExtra("id", taskId);
            mContext.startActivity(intent);

        }else {

            //获取详情url
            String detailUrl = listBean.getDetailUrl();
            // With no detail screen and no URL there is nowhere to go, so the tap is ignored.
            if(TextUtils.isEmpty(detailUrl)){
                return;
            }

            //playmy
            if (detailUrl.contains("m.playmy.cn")) {
                // The host checks run in this order and the first match wins. This host hands the
                // whole URL to PlayMeUtil along with the app id.
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYMY_APP_ID", detailUrl);

                //闲玩
            } else if (detailUrl.contains("xianwan.com")) {
                // The advert id is read from the first &-separated segment, after its last equals
                // sign. For example, "...?adid=77&from=app" gives "77". A URL without & opens as a
                // web page, as does one without adid= in that segment.
                if (detailUrl.contains("&")) {
                    String[] detailUrlSplit = detailUrl.split("&");
                    String adidStr = detailUrlSplit[0];
                    if (adidStr.contains("adid=")) {
                        String idStr = adidStr.substring(adidStr.lastIndexOf("=") + 1);
                        try {
                            // The SDK page is built from the member id, the OAID and the advert id
                            // with page type 1. If building it or jumping to it throws, the same
                            // URL opens in HnWebActivity instead.
                            XWADPage.jumpToAD(
                                    new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                            .pageType(1)
                                            .msaOAID(DeviceUtils.getOaid())
                                            .advertID(idStr)
                                            .build()
                            );
                        } catch (Exception e) {
                            Intent intent = new Intent(mContext, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            mContext.startActivity(intent);
                        }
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

                // 6 is the length of "tasks/", and the id runs up to the next "?" or the end; e.g.
                // ".../tasks/5531?u=1" gives "5531".
                int startIndex = detailUrl.indexOf("tasks/") + 6 ;
                int endIndex = detailUrl.indexOf("?", startIndex) ;
                String idStr = endIndex < 0 ? detailUrl.substring(startIndex) : detailUrl.substring(startIndex,endIndex);

                // The extracted task id opens in the DyAdApi detail page under the member id.
                DyAdApi.getDyAdApi().jumpAdDetail(mContext,DeviceUtils.getMemberId(), idStr);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);

            } else {
                // Any URL that matches no host opens as a plain page in HnWebActivity.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }

        }

    }
}
