// Stand-in for the XianWan task-wall SDK: its download service, which has nothing to download here.
package com.xianwan.sdklibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownFileService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
