package com.norvivel.jinniu.union;

/**
 * App-wide keys.
 */
public class Constants {

    /**
     * SharedPreferences keys. The per-day keys get "yyyyMMdd" appended.
     */
    public static class SpConstants {
        // 登录token(hnauthorization)
        public static final String SP_TOKEN = "sp_token";
        // 服务器返回的设备uid
        public static final String EARN_UID = "earn_uid";
        // 广告配置(AdConfigBean)
        public static final String SP_AD_CONFIG = "sp_ad_config";
        // 退出登录标记
        public static final String SP_EXIT_APP = "sp_exit_app";
        // 开屏广告轮换计数(按天)
        public static final String SP_LASH_AD_KEY = "sp_splash_ad_";
        // 激励视频轮换计数(按天)
        public static final String SP_REWARD_VIDEO_TYPE = "sp_reward_video_type_";
        // banner广告轮换计数(按天)
        public static final String SP_BANNER_TYPE = "sp_banner_type_";
        // 红包最后点击时间(毫秒)
        public static final String RED_PAPER_CLICK_TIME = "red_paper_click_time";
    }
}
