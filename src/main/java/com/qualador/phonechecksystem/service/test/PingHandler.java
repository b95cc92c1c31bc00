/*
 * Runs a network reachability check and turns the first successful probe into a single pass, or a
 * 30-second timeout into a failure. ping() logs the system's validated-network flag, then submits
 * nine probes to a six-thread pool: six run ping -c 3 against configured hosts and one host cut
 * from the backup server URL, and three send a cache-busting HTTP GET. Worker threads report only
 * success, by posting MSG_PASS to this Handler. handleMessage records the verdict in the volatile
 * msgResult field that the workers read, calls the listener, stops the pool and clears queued
 * messages.
 */
package com.qualador.phonechecksystem.service.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qualador.phonechecksystem.sdk.CheckerManager;
import com.qualador.phonechecksystem.service.AppConfig;
import com.qualador.phonechecksystem.util.BackupUtils;
import com.qualador.phonechecksystem.util.AppLogger.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posted messages run on the looper this Handler is bound to, so the listener calls from
 * handleMessage happen there, not on the PingThread workers.
 */
public class PingHandler extends Handler {

    /**
     * 切换网络
     */
    protected static final int MSG_SWITCH_NET = 0;
    /**
     * 检测结果通过
     */
    private static final int MSG_PASS = 1;
    /**
     * 检测结果不通过
     */
    protected static final int MSG_FAILED = -1;
    /**
     * Integer.MAX_VALUE means "no verdict yet". The field is volatile because workers read it
     * while the handler thread writes it.
     */
    private volatile int msgResult = Integer.MAX_VALUE;
    private TestService.OnTestResultListener onTestResultListener;
    private ThreadPoolExecutor threadPoolExecutor;
    private AtomicInteger threadCount = new AtomicInteger();

    public PingHandler(TestService.OnTestResultListener onTestResultListener) {
        this.onTestResultListener = onTestResultListener;
        if (threadPoolExecutor == null) {
            // Six core threads with no core timeout, so the 3-second keep-alive never applies. The
            // queue is unbounded, so DiscardPolicy only drops tasks submitted after shutdown.
            threadPoolExecutor = new ThreadPoolExecutor(
                    6, 6, 3_000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<>(),
                    r -> new Thread(Thread.currentThread().getThreadGroup(), r, "PingThread-" + threadCount.incrementAndGet(), 0L),
                    new ThreadPoolExecutor.DiscardPolicy());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // MSG_PASS and MSG_FAILED end a run. shutdownNow interrupts probes still waiting, and
        // removeCallbacksAndMessages(null) drops the pending 30-second timeout along with any
        // MSG_PASS that other workers have already queued.
        switch (msg.what) {
            case MSG_PASS:
                msgResult = MSG_PASS;
                LogUtils.info("PingHandler", "all ping was byPerson, mark as MSG_PASS");
                onTestResultListener.onTestPass();
                threadPoolExecutor.shutdownNow();
                removeCallbacksAndMessages(null);
                break;
            case MSG_FAILED:
                msgResult = MSG_FAILED;
                LogUtils.error("PingHandler", "all ping was fail, mark as FAILED");
                onTestResultListener.onTestFailed(2);
                threadPoolExecutor.shutdownNow();
                removeCallbacksAndMessages(null);
                break;
            // Reports code 100 but leaves msgResult, the pool and the pending timeout untouched,
            // so probes keep running.
            case MSG_SWITCH_NET:
                onTestResultListener.onTestFailed(100);
                break;
        }
    }

    /**
     * A failing probe posts nothing, so a failed run is only reported when the 30-second timeout
     * fires. A pass is reported as soon as any one probe succeeds.
     */
    void ping() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CheckerManager.INSTANCE.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, so older devices skip this log line.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                LogUtils.info("PingHandler", "System api show capability:" + capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            }
        }
        // Reset so a repeated call doesn't see an earlier verdict, and replace the pool that an
        // earlier verdict shut down.
        msgResult = Integer.MAX_VALUE;
        if (threadPoolExecutor.isShutdown()) {
            threadPoolExecutor = new ThreadPoolExecutor(
                    6, 6, 3_000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<>(),
                    r -> new Thread(Thread.currentThread().getThreadGroup(), r, "PingThread-" + threadCount.incrementAndGet(), 0L),
                    new ThreadPoolExecutor.DiscardPolicy());
        }
        String serverIp = BackupUtils.getServerUrl();
        // Keeps the characters from index 7 up to 17 before the end. A URL shorter than 24
        // characters throws StringIndexOutOfBoundsException before any probe starts.
        String webApi = serverIp.substring(7, serverIp.length() - 17);

        // The probed hosts are a setting (AppConfig.getPingHosts/getHttpTestHosts), by default the public hosts.
        List<String> pingHosts = AppConfig.getPingHosts();
        List<String> httpHosts = AppConfig.getHttpTestHosts();
        // Needs at least five ping hosts and three HTTP hosts, otherwise get throws
        // IndexOutOfBoundsException.
        PingRunnable ping1 = new PingRunnable(pingHosts.get(0));
        PingRunnable ping2 = new PingRunnable(pingHosts.get(1));
        PingRunnable ping3 = new PingRunnable(pingHosts.get(2));
        HttpRunnable http1 = new HttpRunnable(httpHosts.get(0));
        HttpRunnable http2 = new HttpRunnable(httpHosts.get(1));
        HttpRunnable http3 = new HttpRunnable(httpHosts.get(2));
        PingRunnable ping4 = new PingRunnable(pingHosts.get(3));
        PingRunnable ping5 = new PingRunnable(pingHosts.get(4));
        PingRunnable ping6 = new PingRunnable(webApi);
        // With six threads, the first six tasks start at once (http1, ping2, ping4, http2, http3,
        // ping3). ping1, ping6 and ping5 wait in the queue until a thread frees up.
        threadPoolExecutor.execute(http1);
        threadPoolExecutor.execute(ping2);
        threadPoolExecutor.execute(ping4);
        threadPoolExecutor.execute(http2);
        threadPoolExecutor.execute(http3);
        threadPoolExecutor.execute(ping3);
        threadPoolExecutor.execute(ping1);
        threadPoolExecutor.execute(ping6);
        threadPoolExecutor.execute(ping5);
        //30秒应该返回检测结果
        this.sendEmptyMessageDelayed(MSG_FAILED, 30_000);
    }

    /**
     * 对指定地址执行 ping -c 3
     */
    private class PingRunnable implements Runnable {
        String host;

        PingRunnable(String host) {
            this.host = host;
        }

        /**
         * Reads all of stdout before waitFor, so the process cannot stall on a full output pipe.
         * The verdict is checked only after the process exits.
         */
        @Override
        public void run() {
            String result = "";
            Process p;
            BufferedReader stdInput = null;
            try {
                LogUtils.info("PingHandler", "start ping ip:" + host);
                // Runtime.exec(String) splits the command on whitespace, so a host containing
                // spaces becomes extra ping arguments.
                String command = "ping -c 3 " + host;
                p = Runtime.getRuntime().exec(command);
                stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String s;
                while ((s = stdInput.readLine()) != null) {
                    LogUtils.info("PingHandler", s);
                }
                int status = p.waitFor();
                // Once a verdict exists, the probe only logs and posts nothing more.
                if (msgResult == MSG_PASS) {
                    result = "already passed";
                } else if (msgResult == MSG_FAILED) {
                    result = "timeout fail";
                } else if (status == 0) {
                    result = "success";
                    sendEmptyMessage(MSG_PASS);
                } else {
                    result = "byApp";
                }
            } catch (IOException e) {
                result = "IOException";
            } catch (InterruptedException e) {
                // Raised when shutdownNow interrupts waitFor after another probe's verdict or the
                // timeout.
                result = "InterruptedException";
            } finally {
                if (stdInput != null) {
                    try {
                        stdInput.close();
                    } catch (IOException e) {
                    }
                }
                LogUtils.warn("PingHandler", "mobile network ip:" + host + " result = " + result);
            }
        }
    }

    /**
     * 对指定域名发起一次 http 请求
     */
    private class HttpRunnable implements Runnable {
        String host;

        HttpRunnable(String host) {
            this.host = host;
        }

        /**
         * A new client per probe with a 15-second callTimeout that covers the whole call. Any
         * exception leaves result as "byApp" and only logs.
         */
        @Override
        public void run() {
            String result = "byApp";
            try {
                LogUtils.info("PingHandler", "start http:" + host);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.callTimeout(15, TimeUnit.SECONDS);

                OkHttpClient client = builder.build();
                // The host may carry a port ("host:port", from the hosts setting).
                HttpUrl.Builder url = HttpUrl.get("http://" + host).newBuilder();
                url.scheme("http");
                // A random six-character parameter name with a UUID value, together with
                // FORCE_NETWORK, makes each request a distinct URL fetched from the network.
                url.addQueryParameter(UUID.randomUUID().toString().substring(0, 6),
                        UUID.randomUUID().toString());
                Request request = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(url.build()).get().build();
                Response response = client.newCall(request).execute();
                long responseTime = response.receivedResponseAtMillis();
                String date = response.header("date");
                LogUtils.info("PingHandler", "received Response time:" + responseTime + " date:" + date);
                // Closed before the verdict check so the connection is released whatever the
                // outcome.
                response.close();
                if (msgResult == MSG_PASS) {
                    result = "already passed";
                } else if (msgResult == MSG_FAILED) {
                    result = "timeout fail";
                } else if (responseTime > 0 && !TextUtils.isEmpty(date)) {
                    result = "success";
                    sendEmptyMessage(MSG_PASS);
                }
            } catch (Exception e) {
                LogUtils.error("PingHandler", "http test fail:" + e.getMessage());
            } finally {
                LogUtils.info("PingHandler", "http test-" + host + ":" + result);
            }
        }
    }
}
