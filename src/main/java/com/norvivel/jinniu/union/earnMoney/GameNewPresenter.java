/*
 * Loads game categories and paged game lists from EarnMoneyService, decrypts each response payload
 * and hands the parsed beans or error text to the IGameView given at construction. Both requests
 * run on the IO scheduler and deliver results on the Android main thread, so view callbacks may
 * touch widgets directly. Two adapter factories render the category column and the game rows from
 * those beans. openGameDetail then picks a destination for a tapped game, using its haveDetail
 * flag first and then substrings of its detail URL.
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

public class GameNewPresenter {
    /**
     * Receives every success and error from both requests.
     */
    private IGameView mGameView;
    /**
     * Used only by openGameDetail to start activities; the adapters load images with the context
     * passed to them instead.
     */
    private Context mContext;

    private static final String TAG = "GameNewPresenter";

    public GameNewPresenter(Context context, IGameView gameView) {
        this.mContext = context;
        this.mGameView = gameView;
    }


    /**
     * 获取游戏类型
     */
    public void getGameType() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // The IV is cut from the login token. It is final so the anonymous observer can capture
        // it, and it must be the same token-derived value the server used to encrypt the payload.
        final String iv = AesEncryptUtil.subTokenSixteen(token);

        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameNewType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // Only code 0 is handled; any other code ends here without calling the
                        // view.
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            // The "data" field holds AES ciphertext. It is decrypted with the
                            // fixed key and the token IV, then parsed with fastjson into the bean.
                            String dataDecrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "getGameType+onSuccess: " + dataDecrypt);
                            GameTypeBean bean = JSONObject.toJavaObject(JSONObject.parseObject(dataDecrypt), GameTypeBean.class);
                            // No types means no games to list.
                            if (bean.getList() == null || bean.getList().isEmpty()) {
                                mGameView.onError("无游戏");
                                return;
                            }
                            // Marks the first category as selected so the left adapter draws it
                            // highlighted on first display. Later selection changes must be made
                            // on these flags by the caller.
                            bean.getList().get(0).setSelect(true);
                            mGameView.gameType(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer do its own error handling before the view is
                        // told.
                        super.onError(e);
                        mGameView.onError(e.getMessage());
                    }

                });
    }

    /**
     * Requests one page of games for a category. The body is a JSON object with gameTypeId and
     * page, sent as text/plain.
     */
    public void getGameList(int gameTypeId, int page) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gameTypeId", gameTypeId);
        jsonObject.put("page", page);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameNewList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            String dataDecrypt = AesEncryptUtil.desEncrypt(data, "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "getGameList+onSuccess: " + dataDecrypt);
                            GameListBean bean = JSONObject.toJavaObject(JSONObject.parseObject(dataDecrypt), GameListBean.class);
                            // A false second argument means more pages may follow.
                            mGameView.gameList(bean, false);
                        } else if (page > 1 && code == 100005 && msg.contains("没有数据")) {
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
     * Builds the left category list from row layout id. The adapter keeps no selection of its own;
     * it reads isSelect from each bean, so the caller flips those flags and refreshes.
     */
    public RVAdapter getLeftAdapter(Context context, int id) {
        RVAdapter adapter = new RVAdapter<GameTypeBean.ListBean>(id) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, GameTypeBean.ListBean data, int pos) {
                ImageView ivImage = holder.getView(R.id.iv_image);
                FrameLayout flItem = holder.getView(R.id.fl_item);
                TextView tvLeftValue = holder.getView(R.id.tv_left_value);
                View viewLine = holder.getView(R.id.view_line);
                ImageView ivGameBg = holder.getView(R.id.iv_game_bg);
                // The type name "游" shows a background image in place of text. Both branches set
                // visibility so a recycled row never keeps stale state.
                if ("游".equals(data.getTypeName())) {
                    ivGameBg.setVisibility(View.VISIBLE);
                } else {
                    ivGameBg.setVisibility(View.GONE);
                }
                String img = data.getImg();

                // A selected row gets a white background and bold dark text. Its indicator line
                // shows only when no http image is drawn in the text's place.
                if (data.isSelect()) {
                    if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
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
                // An image URL starting with "http" replaces the text label. Without one, the
                // label shows the type name, or an empty string for "游", so the background image
                // stands alone.
                if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                    tvLeftValue.setVisibility(View.GONE);
                    ivImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(img).into(ivImage);
                } else {
                    if ("游".equals(data.getTypeName())) {
                        holder.setText(R.id.tv_left_value, "");
                        ivImage.setVisibility(View.GONE);
                        tvLeftValue.setVisibility(View.VISIBLE);
                    } else {
                        holder.setText(R.id.tv_left_value, data.getTypeName());
                        ivImage.setVisibility(View.GONE);
                        tvLeftValue.setVisibility(View.VISIBLE);
                    }
                }

            }
        };

        return adapter;
    }


    /**
     * Builds the game row adapter from row layout id. Each row shows name, time left, description,
     * bonus tag, up to three coloured type tags, money and an icon.
     */
    public RVAdapter getRightAdapter(Context context, int id) {
        RVAdapter adapter = new RVAdapter<GameListBean.ListBean>(id) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, GameListBean.ListBean data, int pos) {
                TextView tvGameDesc2 = holder.getView(R.id.tv_game_desc2);
                ImageView ivIcon = holder.getView(R.id.iv_icon);

                holder.setText(R.id.tv_game_name, data.getName());
                holder.setText(R.id.tv_game_effective_time, data.getLeftDayStr());
                String playTagDesc = data.getPlayTag();
                // A non-empty play tag takes the place of the description.
                if (TextUtils.isEmpty(playTagDesc)) {
                    holder.setText(R.id.tv_game_desc, data.getDescription());
                } else {
                    holder.setText(R.id.tv_game_desc, playTagDesc);
                }

                // The second description line is hidden when there is no bonus tag, so recycled
                // rows don't show an old one.
                if (TextUtils.isEmpty(data.getBonusTag())) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, data.getBonusTag());
                }

                List<String> typeList = data.getTypeList();
                // Tag colours by position: slot 0 gets #E5907C, slot 1 gets #6B9DE7, slot 2 gets
                // #FFA337.
                String[] colors = {"#E5907C", "#6B9DE7", "#FFA337"};

                System.out.println("--------" + data.getName() + "-------" + typeList);
                // A row with no tags hides all three slots a recycled row may still show.
                if (typeList == null || typeList.isEmpty()) {
                    holder.getView(R.id.tv_game_effective_time0).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time1).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.tv_game_effective_time2).setVisibility(View.INVISIBLE);
                }

                // Each pass shows slot j and hides the slots after it, so exactly the first
                // min(size, 3) slots stay visible. Tags past the third are ignored. For example,
                // ["a","b"] leaves slots 0 and 1 visible and slot 2 invisible. INVISIBLE keeps the
                // row's spacing.
                for (int j = 0; typeList != null && j < typeList.size(); j++) {
                    List<String> colorList = Arrays.asList(colors);
                    TextView tvGameEffectiveTime0 = holder.getView(R.id.tv_game_effective_time0);
                    TextView tvGameEffectiveTime1 = holder.getView(R.id.tv_game_effective_time1);
                    TextView tvGameEffectiveTime2 = holder.getView(R.id.tv_game_effective_time2);
                    if (j == 0) {
                        tvGameEffectiveTime0.setBackgroundColor(Color.parseColor(colorList.get(j)));
                        tvGameEffectiveTime0.setText(typeList.get(j));
                        tvGameEffectiveTime0.setVisibility(View.VISIBLE);
                        tvGameEffectiveTime1.setVisibility(View.INVISIBLE);
                        tvGameEffectiveTime2.setVisibility(View.INVISIBLE);
                    } else if (j == 1) {
                        tvGameEffectiveTime1.setBackgroundColor(Color.parseColor(colorList.get(j)));
                        tvGameEffectiveTime1.setText(typeList.get(j));
                        tvGameEffectiveTime1.setVisibility(View.VISIBLE);
                        tvGameEffectiveTime2.setVisibility(View.INVISIBLE);
                    } else if (j == 2) {
                        tvGameEffectiveTime2.setBackgroundColor(Color.parseColor(colorList.get(j)));
                        tvGameEffectiveTime2.setText(typeList.get(j));
                        tvGameEffectiveTime2.setVisibility(View.VISIBLE);
                    }
                }

                holder.setText(R.id.tv_total_money, data.getMoney());

                // Rounds the icon's corners with a radius of 10 pixels.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(options).into(ivIcon);
            }

        };
        return adapter;
    }

    /**
     * Nothing happens for a null bean.
     */
    public void openGameDetail(GameListBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        Log.e(TAG, "openGameDetail: " + bean.getDetailUrl());
        Integer haveDetail = bean.getHaveDetail();
        String apiId = String.valueOf(bean.getId());

        // A haveDetail of 1 opens the in-app detail screen with the id passed as a String.
        // Otherwise the URL checks below run in order and the first match wins. An empty URL opens
        // nothing.
        if (haveDetail != null && haveDetail == 1) {
            //跳转自定义详情页
            Intent intent = new Intent(mContext, GameDetailsActivity.class);
            intent.putExtra("id", apiId);
            mContext.startActivity(intent);
        } else {
            String detailUrl = bean.getDetailUrl();
            if (TextUtils.isEmpty(detailUrl)) {
                return;
            }
            if (detailUrl.contains("m.playmy.cn")) {
                // For this host, PlayMeUtil opens the detail with a fixed app id and the full URL.
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYMY_APPID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                //跳转至小玩详情
                if (detailUrl.contains("&")) {
                    // Only the part before the first "&" is searched. The advert id is everything
                    // after its last "=". For example, ".../page?adid=77&u=1" gives segment
                    // ".../page?adid=77" and id "77".
                    String[] split = detailUrl.split("&");
                    String urlArg = split[0];
                    if (urlArg.contains("adid=")) {
                        String advertID = urlArg.substring(urlArg.lastIndexOf("=") + 1);
                        try {
                            // The page config takes the member id and OAID from DeviceUtils, with
                            // page type 1. If building it or jumping throws, the catch opens the
                            // same URL in the web activity instead.
                            XWADPageConfig xwadPageConfig = new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(advertID)
                                    .build();

                            XWADPage.jumpToAD(xwadPageConfig);// 跳转任务中心
                        } catch (Exception e) {
                            Intent intent = new Intent(mContext, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // A URL with no adid in its first segment, or no "&" at all, falls back to
                        // the web activity.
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
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The task id is the text after "#/detail/", whose 9 characters are skipped. For
                // example, ".../#/detail/55" gives "55".
                String taskId = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(mContext, taskId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // The task id is taken between "tasks/" and the next "?", or the end. For example,
                // ".../tasks/42?u=1" gives "42".
                int start = detailUrl.indexOf("tasks/") + 6;
                int end = detailUrl.indexOf("?", start);
                String taskId = end < 0 ? detailUrl.substring(start) : detailUrl.substring(start, end);
                // The SDK is given the member id and task id. The title bar colour is set after
                // the jump call.
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), taskId);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                // Any other URL opens in the app's web activity under the "url" extra.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }
        }
    }
}
