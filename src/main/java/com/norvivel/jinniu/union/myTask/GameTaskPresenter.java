/*
 * Loads pages of game tasks for an IGameTaskView, binds each task to a list row, and opens a
 * task's detail screen when one is chosen. getGameTaskInfo posts the page number, then on the main
 * thread decrypts the data field of a code-0 reply with an IV cut from the stored token, maps it
 * to a GameTaskBean and hands it to the view. A no-data reply becomes a null result, flagged as
 * the end of the list for pages after the first. openGameDetail picks an in-app detail activity, a
 * partner SDK screen or a web page from the task's fields and URL. The context and view given to
 * the constructor are held for the presenter's lifetime and used by the load, route and adapter
 * code.
 */
package com.norvivel.jinniu.union.myTask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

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
import com.norvivel.jinniu.union.bean.GameTaskBean;
import com.norvivel.jinniu.union.fragments.GameDetailsActivity;
import com.norvivel.jinniu.union.myTask.http.MyTaskService;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GameTaskPresenter {
    private static final String TAG = "GameTaskPresenter===";
    /**
     * Used to build and start each intent this presenter fires and as the Glide load context in
     * the adapter.
     */
    private Context mContext;
    /**
     * Receives results and errors from getGameTaskInfo; the callbacks arrive on the main thread.
     */
    private IGameTaskView mIGameTaskView;

    public GameTaskPresenter(Context context, IGameTaskView gameTaskView) {
        this.mContext = context;
        this.mIGameTaskView = gameTaskView;
    }

    /**
     * Requests one page of game tasks, with page 1 as the first page as the reply handling shows;
     * nothing is returned, and the outcome reaches mIGameTaskView later.
     */
    public void getGameTaskInfo(int page) {
        final String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);

        JSONObject jsonObject = new JSONObject();
        // The request body carries only the page number.
        jsonObject.put("page", page);

        L.e("getGameInfos===", "getFastTaskList1: page" + page);

        // The decryption IV is derived from the stored token
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        // Sends the JSON as plain text and decrypts only the reply; iv must be computed before
        // subscribing because the callback captures it.
        RequestBody encryptBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        // Network work runs on the IO scheduler and callbacks on the Android main thread, so the
        // view can be updated directly.
        HnHttpClient.getInstance().getService(MyTaskService.class).getGameInfos(encryptBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        L.e(TAG, "getGameInfos+onSuccess: " + jsonObject.toString());
                        // Only code 0 carries data: the data string is decrypted with the fixed
                        // key and the token-derived IV, parsed and mapped to GameTaskBean, and
                        // isEnd is always false here even if the page is short.
                        if (code == 0) {
                            String decryptData = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "getGameInfos+onSuccess: " + decryptData);
                            JSONObject jo = JSONObject.parseObject(decryptData);
                            GameTaskBean gameTaskBean = JSONObject.toJavaObject(jo, GameTaskBean.class);
                            mIGameTaskView.getGameTaskSuccess(gameTaskBean, false);
                        }
                        // A 100005 reply whose message contains that text means no data: page 1
                        // gets null with isEnd false, an empty list. The else branch is reached
                        // only when page is not 1, so it covers pages 2 and up with isEnd true.
                        // Pages below 1 and any other code get no callback.
                        if (code == 100005 && msg.contains("没有数据") && page == 1) {
                            mIGameTaskView.getGameTaskSuccess(null, false);
                        }else if (code == 100005 && msg.contains("没有数据") && page >= 1) {
                            mIGameTaskView.getGameTaskSuccess(null, true);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After CommonObserver's own handling, the view gets only the exception
                        // message.
                        mIGameTaskView.onError(e.getMessage());
                    }


                });

    }

    /**
     * Routes a tapped task to a native detail screen when haveDetail is 1, otherwise by substrings
     * of detailUrl checked in order, with a web page as the fallback. A null task or an empty URL
     * does nothing.
     */
    public void openGameDetail(GameTaskBean.ListBean data) {
        if (null == data) {
            return;
        }
        Log.e(TAG, "openGameDetail: " + data.getDetailUrl());
        final Integer haveDetail = data.getHaveDetail();
        final String id = String.valueOf(data.getId());
        // haveDetail wins over any URL, and the task id is passed as a string extra.
        if (haveDetail != null
                && haveDetail == 1
        ) {
            Intent intent = new Intent(mContext, GameDetailsActivity.class);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
            return;
        }

        final String detailUrl = data.getDetailUrl();
        if (TextUtils.isEmpty(detailUrl)) {
            return;
        }

        // Host checks use contains, so the first matching branch wins even if a URL matches
        // several.
        if (detailUrl.contains("m.playmy.cn")) {
            PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYMY_APP_ID", detailUrl);
        } else if (detailUrl.contains("xianwan.com")) {
            if (detailUrl.contains("&")) {
                // Keeps the text before the first '&' and takes what follows its last '='; e.g.
                // 'page?adid=123&x=1' gives 'page?adid=123' and adid '123'.
                String adUrl = detailUrl.split("&")[0];
                if (adUrl.contains("adid=")) {
                    final String adid = adUrl.substring(adUrl.lastIndexOf("=") + 1);
                    try {
                        // If the SDK jump throws, the same URL opens in HnWebActivity instead;
                        // either way the method returns here.
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                .pageType(1)
                                .msaOAID(DeviceUtils.getOaid())
                                //广告ID
                                .advertID(adid)
                                .build());
                    } catch (Exception e) {
                        Intent intent = new Intent(mContext, HnWebActivity.class);
                        intent.putExtra("url", detailUrl);
                        mContext.startActivity(intent);
                    }
                    return;
                }
            }

            // Reached when the URL has no '&' or its first segment lacks 'adid='.
            Intent intent = new Intent(mContext, HnWebActivity.class);
            intent.putExtra("url", detailUrl);
            mContext.startActivity(intent);
        } else if (detailUrl.contains("api.aibianxian")) {
            Intent intent = new Intent(mContext, AiBianXianActivity.class);
            intent.putExtra("url", detailUrl);
            mContext.startActivity(intent);
        } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
            // '#/detail/' is 9 characters, so this takes everything after its last occurrence;
            // e.g. '...#/detail/42' gives '42'.
            String taskId = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
            YwSDK_WebActivity.Companion.open(mContext, taskId);

        } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
            // Takes the text after 'tasks/' (6 characters) up to the next '?', or to the end when
            // there is none; e.g. '.../tasks/77?a=1' gives '77'.
            int start = detailUrl.indexOf("tasks/") + 6;
            int end = detailUrl.indexOf("?", start);
            String adTaskId = end < 0 ? detailUrl.substring(start) : detailUrl.substring(start, end);
            DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), adTaskId);
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
        } else {
            //第三方的，用webview显示
            Intent intent = new Intent(mContext, HnWebActivity.class);
            intent.putExtra("url", detailUrl);
            mContext.startActivity(intent);
        }

    }

    /**
     * Builds a list adapter for the given row layout, which must contain iv_icon, tv_name,
     * tv_desc, tv_status and tv_left_day.
     */
    public RVAdapter getAdapter(int layoutId) {
        return new RVAdapter<GameTaskBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameTaskBean.ListBean task, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                // Icons load through Glide into the row's ImageView with 10-pixel rounded corners.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(task.getIconPath()).apply(options).into(ivIcon);
                holder.setText(R.id.tv_name, task.getName());
                holder.setText(R.id.tv_desc, task.getDescription());

                // earnMoney is divided by 100 for display, so 250 shows as 2.5; zero or less shows
                // the in-progress label instead.
                if (task.getEarnMoney()>0){
                    holder.setText(R.id.tv_status, "已赚" + String.valueOf(task.getEarnMoney()/100f) + "元");
                }else {
                    holder.setText(R.id.tv_status, "进行中");

                }
                holder.setText(R.id.tv_left_day, task.getLeftDayStr()
                );

            }
        };
    }


}
