/*
 * Declares the JPush common service by subclassing JCommonService, adding no behaviour.
 */
package com.norvivel.jinniu.union.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
