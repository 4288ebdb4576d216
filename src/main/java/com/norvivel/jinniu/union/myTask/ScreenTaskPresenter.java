/*
 * Loads pages of screenshot tasks filtered by a schedule value for an IScreenTaskView, binds them
 * to list rows, and opens a task's detail page in HnWebActivity. screenTaskInfo posts page and
 * taskSchedule, decrypts a code-0 reply with an IV cut from the stored token and passes the
 * resulting ScreenshotInfo to the view on the main thread. A no-data reply yields null, marked as
 * the end for pages after the first. The task type fixed at construction changes only what the
 * adapter shows in the description field. Detail pages are either the task's own URL or a path
 * built on a fixed base from the task's flag and id.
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
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.HnWebActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.adapter.RVAdapter;
import com.norvivel.jinniu.union.bean.ScreenshotInfo;
import com.norvivel.jinniu.union.myTask.http.MyTaskService;
import com.norvivel.jinniu.union.retrofit.CommonObserver;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.DateUtil;
import com.norvivel.jinniu.union.utils.L;
import com.norvivel.jinniu.union.utils.StoreUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScreenTaskPresenter {
    private static final String TAG = "ScreenTaskPresenter===";
    private Context mContext;
    private IScreenTaskView mIScreenTaskView;
    /**
     * Fixed per presenter; types 2 and 3 make rows show the check time instead of the description.
     */
    private int mTaskType;

    public ScreenTaskPresenter(Context context, IScreenTaskView screenTaskView, int taskType) {
        this.mContext = context;
        this.mIScreenTaskView = screenTaskView;
        this.mTaskType = taskType;
    }

    /**
     * Requests one page of tasks for the given schedule; the result arrives later through
     * mIScreenTaskView, not as a return value.
     */
    public void screenTaskInfo(int page, int taskSchedule) {
        final String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("taskSchedule", taskSchedule);

        L.e(TAG, "screenTaskInfo: page"+page);

        // The decryption IV is derived from the stored token
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        // The JSON goes out as plain text; iv is captured by the callback, so it is computed
        // first.
        RequestBody encryptBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(MyTaskService.class).getFastTask(encryptBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        L.e(TAG, "screenTaskInfo+onSuccess: " + jsonObject.toString());
                        // Only code 0 carries data, which is decrypted, parsed and mapped to
                        // ScreenshotInfo and delivered with isEnd false.
                        if (code == 0) {
                            String decryptData = AesEncryptUtil.desEncrypt(jsonObject.getString("data"), "YOUR_AES_KEY_16B", iv);
                            L.e(TAG, "screenTaskInfo+onSuccess: " + decryptData);
                            JSONObject jo = JSONObject.parseObject(decryptData);
                            ScreenshotInfo screenshotInfo = JSONObject.toJavaObject(jo, ScreenshotInfo.class);
                            mIScreenTaskView.screenTaskSuccess(screenshotInfo,false);
                        }
                        // A 100005 no-data reply gives null with isEnd false on page 1 and with
                        // isEnd true on later pages. Page 0 or below, or any other code, produces
                        // no callback.
                        if (code == 100005 && msg.contains("没有数据") && page == 1) {
                            mIScreenTaskView.screenTaskSuccess(null,false);
                        }else if (code == 100005 && msg.contains("没有数据") && page > 1) {
                            mIScreenTaskView.screenTaskSuccess(null,true);
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After CommonObserver's handling, the view gets only the message text.
                        mIScreenTaskView.onError(e.getMessage());
                    }
                });

    }
    /**
     * The row layout must provide iv_icon, tv_name, tv_desc and tv_status.
     */
    public RVAdapter getAdapter(int layoutId) {
        return new RVAdapter<ScreenshotInfo.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, ScreenshotInfo.ListBean task, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(task.getIconPath()).apply(options).into(ivIcon);
                holder.setText(R.id.tv_name, task.getName());
                if (mTaskType == 2 || mTaskType == 3) {
                    // The check time stamp is formatted by DateUtil as year-month-day hour:minute.
                    holder.setText(R.id.tv_desc, DateUtil.stampToTime(task.getMemberFastTaskCheckTime(), "yyyy-MM-dd HH:mm"));
                } else {
                    holder.setText(R.id.tv_desc, task.getDescription());
                }
                // Status is shown as the string the server sent.
                holder.setText(R.id.tv_status, task.getStatus());
            }
        };
    }
    /**
     * Opens a tapped task in HnWebActivity, titled and tagged with its fastTaskId; a null task
     * does nothing.
     */
    public void openScreenTaskDetail(ScreenshotInfo.ListBean data) {
        if (null == data) {
            return;
        }
        Log.e(TAG, "openScreenTaskDetail: " + data.getDetailUrl());
        final String detailUrl = data.getDetailUrl();
        // With no detail URL, the page is chosen by flag: '1' and '2' share one path, '3' uses
        // another, and any other flag opens nothing.
        if (TextUtils.isEmpty(detailUrl)) {

            if (TextUtils.equals("1", data.getFlag())) {
                gotoWeb(data.getFastTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", data.getFlag())) {
                gotoWeb(data.getFastTaskId(), "gain@fast?id=");

            } else if (TextUtils.equals("3", data.getFlag())) {
                gotoWeb(data.getFastTaskId(), "gain@info2?id=");
            }

            return;
        }

        Intent intent = new Intent(mContext, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", data.getFastTaskId());
        // Absolute http or https URLs are used as is; anything else is treated as relative to the
        // fixed base, so 'task/5' becomes the base followed by 'task/5'.
        if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
            intent.putExtra("url", detailUrl);
        } else {
            intent.putExtra("url", "http://cdn.app.example/" + detailUrl);
        }
        mContext.startActivity(intent);
    }

    /**
     * Appends the id directly to the path, so path 'gain@fast?id=' and id '9' end the URL in
     * 'gain@fast?id=9'.
     */
    private void gotoWeb(String id, String url) {
        Intent intent = new Intent(mContext, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", id);
        intent.putExtra("url", "http://cdn.app.example/" + url + id);
        mContext.startActivity(intent);

    }


}
