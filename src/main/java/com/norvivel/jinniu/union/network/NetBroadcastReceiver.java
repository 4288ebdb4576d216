/*
 * Receives broadcasts, and on a connectivity change reads the current network state through
 * NetStateUtils and passes that int to every registered listener in registration order. Listeners
 * come and go through addListener and removeListener. Both ignore null, and the list never holds
 * duplicates, so each listener is called once per broadcast.
 */
package com.norvivel.jinniu.union.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播类，监听网络状态的变化
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * 自定义的 用于自己改变状态后 定义接口进行回调
     */
    private List<NetChangeListener> listenerList = new ArrayList<>();

    public void addListener(NetChangeListener listener) {
        if (listener == null){
            return;
        }
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!listenerList.contains(listener)){
            listenerList.add(listener);
        }
    }

    public void removeListener(NetChangeListener listener) {
        if (listener == null){
            return;
        }
        listenerList.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetBroadcastReceiver", "NetBroadcastReceiver changed");
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetStateUtils.getNetWorkState(context);
            Log.i("NetBroadcastReceiver","netWorkState : "+netWorkState);
            // 接口回调传过去状态的类型
            if (listenerList != null && listenerList.size() > 0) {
                for (int i = 0; i < listenerList.size(); i++) {
                    listenerList.get(i).onChangeListener(netWorkState);
                }
            }

        }
    }

    // 自定义接口
    public interface NetChangeListener {
        void onChangeListener(int status);
    }

}
