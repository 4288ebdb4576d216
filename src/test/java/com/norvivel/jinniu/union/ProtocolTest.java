package com.norvivel.jinniu.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.bean.AdConfigBean;
import com.norvivel.jinniu.union.earnMoney.EarnMoneyService;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.retrofit.HttpResponse;
import com.norvivel.jinniu.union.retrofit.HttpUtil;
import com.norvivel.jinniu.union.support.Events;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.ttqw.http.TtquService;
import com.norvivel.jinniu.union.utils.AesEncryptUtil;
import com.norvivel.jinniu.union.utils.AppMarkUtil;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * The app's client (interceptors, AesEncryptUtil) against the back end's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @After
    public void settle() {
        Server.settle();
    }

    private StubServer server;
    @Before
    public void setUp() {
        server = Server.start();
    }

    private String token() {
        return StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    }

    @Test
    public void activationReplacesAKnownTokenAndRefusesAnUnknownOne() {
        String old = Server.login();
        HnHttpClient.getInstance().setActiveDevice(false);
        HttpUtil.getAdConfig();
        assertNotEquals(old, token());
        assertTrue(token().length() >= 19);
        assertEquals("100001", SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("memberId", ""));

        StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "hn-unknown-token-000000");
        HnHttpClient.getInstance().setActiveDevice(false);
        List<Object> events = Events.during(HttpUtil::getAdConfig);
        assertEquals("", token());
        assertTrue(events.contains("go_to_login"));
    }

    @Test
    public void adConfigIsStoredForTheAdScreens() {
        Server.login();
        HttpUtil.getAdConfig();
        AdConfigBean bean = (AdConfigBean) SharedPreferencesUtils.getInstance(ZjswApplication.getInstance())
                .getShareObject(ZjswApplication.getInstance(), Constants.SpConstants.SP_AD_CONFIG);
        assertEquals(3, bean.getSplashList().size());
    }

    @Test
    public void jumpKeyIsTheServersSetting() {
        server.api().settings().put("jumpKey", "hongbao_a");
        final String[] key = new String[1];
        new AppMarkUtil().getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String s) {
                key[0] = s;
            }

            @Override
            public void onFail(String error) {
                key[0] = "fail:" + error;
            }
        });
        Server.await(() -> key[0] != null);
        assertEquals("hongbao_a", key[0]);
    }

    @Test
    public void pagedListsEndWithNoData() {
        Server.login();
        EarnMoneyService service = HnHttpClient.getInstance().getService(EarnMoneyService.class);
        JSONObject first = service.getGameList(body("{\"gameTypeId\":1,\"page\":1}")).blockingFirst();
        String json = AesEncryptUtil.desEncrypt(first.getString("data"), "YOUR_AES_KEY_16B", AesEncryptUtil.subTokenSixteen(token()));
        assertEquals(2, JSONObject.parseObject(json).getJSONArray("list").size());
        JSONObject past = service.getGameList(body("{\"gameTypeId\":1,\"page\":2}")).blockingFirst();
        assertEquals(100005, past.getIntValue("code"));
        assertTrue(past.getString("msg").contains("没有数据"));
    }

    @Test
    public void weekRankingIsPlainJsonByBalance() {
        JSONObject reply = HnHttpClient.getInstance().getService(TtquService.class).getIncomeRanking().blockingFirst();
        assertEquals("赚钱达人", reply.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("wechatNickName"));
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("text/plain"), json);
    }
}
