package com.norvivel.jinniu.union.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.retrofit.HnHttpClient;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;
import com.norvivel.jinniu.union.widget.krv.KRecyclerView;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubserver.StubServer;

/**
 * The back end's replacement for the tests: started once on the port of the app's setting "hn.api"
 * (the pom sets it), and reset to its seed for each test.
 */
public final class Server {
    private static StubServer server;

    private Server() {
    }

    public static synchronized StubServer start() {
        try {
            if (server == null) {
                int port = java.net.URI.create(System.getProperty("hn.api")).getPort();
                server = new StubServer(port, StubServer.loadSeed("stubs/server/seed.json")).start();
            }
            server.reset(StubServer.loadSeed("stubs/server/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HnHttpClient.getInstance().setActiveDevice(false);
        return server;
    }

    /** Takes the back end away: requests fail. */
    public static synchronized void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Logs in as the seeded member 100001 (the WeChat account of the UMeng stand-in), on a device
     * already activated in this run: the token stays as it is.
     */
    public static String login() {
        String token = "hn-seeded-member-100001";
        StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, token);
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("memberId", "100001");
        HnHttpClient.getInstance().setActiveDevice(true);
        return token;
    }

    /**
     * Lets the requests still under way finish and their answers reach the screens, so nothing of
     * one test runs in the next. Each test class calls it after each test.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 5_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            quiet = runningCalls() == 0 ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static int runningCalls() {
        try {
            java.lang.reflect.Field field = HnHttpClient.class.getDeclaredField("mRetrofit");
            field.setAccessible(true);
            retrofit2.Retrofit retrofit = (retrofit2.Retrofit) field.get(HnHttpClient.getInstance());
            return ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Restarts the back end on the seed with copies of one row of a list (the list as the function
     * picks it from the seed), so that the list runs to a second page; returns that seed.
     */
    public static JSONObject seedWithCopies(Function<JSONObject, JSONArray> list, int row, int copies) {
        try {
            JSONObject seed = StubServer.loadSeed("stubs/server/seed.json");
            JSONArray rows = list.apply(seed);
            for (int i = 0; i < copies; i++) {
                rows.add(rows.getJSONObject(row).clone());
            }
            start().reset(JSON.parseObject(seed.toJSONString()));
            login();
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads the list's next page while the back end is gone, then again once it is back on the
     * seed: the rows of the page that failed come.
     */
    public static void loadMoreAcrossAnOutage(KRecyclerView list, JSONObject seed, int pageRows) {
        int shown = list.getAdapter().getItemCount();
        settle();
        down();
        list.loadMore();
        settle();
        start().reset(JSON.parseObject(seed.toJSONString()));
        login();
        list.loadMore();
        await(() -> list.getAdapter().getItemCount() == shown + pageRows);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the clock moves on too, so frames are drawn and lists laid out
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
