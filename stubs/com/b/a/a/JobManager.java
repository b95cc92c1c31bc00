// Stand-in for android-priority-jobqueue's JobManager (the library is not served): a small in-memory job runner.
// Jobs run on a thread pool sized by the configuration, jobs of one group run one after another, a job with a
// single-instance id is dropped while another with that id waits, network-bound jobs wait for a connection, and
// a throwing job is re-run as its shouldReRunOnThrowable says (null = retry) up to its retry limit.
package com.b.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobManager {
    private static final long NETWORK_WAIT_MS = 5000;

    private final com.b.a.a.c.a_2 config;
    private final ThreadPoolExecutor executor;
    private final Map<String, ArrayDeque<i_2>> groupQueues = new HashMap<>();
    private final Set<String> runningGroups = new HashSet<>();
    private final Set<String> waitingSingleIds = new HashSet<>();

    public JobManager(com.b.a.a.c.a_2 configuration) {
        this.config = configuration;
        executor = new ThreadPoolExecutor(configuration.maxConsumerCount, configuration.maxConsumerCount,
                configuration.consumerKeepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void addJob(final i_2 job) {
        if (job == null) {
            return;
        }
        String singleId = job.getSingleInstanceId();
        synchronized (this) {
            if (singleId != null && !waitingSingleIds.add(singleId)) {
                debug("job with single id %s already waiting, dropping the new one", singleId);
                job.cancel(i_2.SINGLE_INSTANCE_ID_QUEUED);
                return;
            }
        }
        job.onAdded();
        String group = job.getRunGroupId();
        synchronized (this) {
            if (group != null) {
                if (runningGroups.contains(group)) {
                    ArrayDeque<i_2> queue = groupQueues.get(group);
                    if (queue == null) {
                        queue = new ArrayDeque<>();
                        groupQueues.put(group, queue);
                    }
                    queue.add(job);
                    return;
                }
                runningGroups.add(group);
            }
        }
        submit(job);
    }

    public void addJobInBackground(i_2 job) {
        addJob(job);
    }

    public int count() {
        int n = executor.getQueue().size() + executor.getActiveCount();
        synchronized (this) {
            for (ArrayDeque<i_2> q : groupQueues.values()) {
                n += q.size();
            }
        }
        return n;
    }

    public void stop() {
        executor.shutdown();
    }

    private void submit(final i_2 job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runJob(job);
                } finally {
                    onJobDone(job);
                }
            }
        });
    }

    private void runJob(i_2 job) {
        String singleId = job.getSingleInstanceId();
        if (singleId != null) {
            synchronized (this) {
                waitingSingleIds.remove(singleId);
            }
        }
        int runCount = 0;
        while (true) {
            if (job.requiresNetwork()) {
                waitForNetwork();
            }
            runCount++;
            try {
                job.onRun();
                debug("job %s done after %d run(s)", job.getClass().getSimpleName(), runCount);
                return;
            } catch (Throwable t) {
                error(t, "job %s failed, run %d", job.getClass().getSimpleName(), runCount);
                if (runCount >= job.getRetryLimit()) {
                    job.cancel(i_2.REACHED_RETRY_LIMIT);
                    return;
                }
                q constraint = job.reRun(t, runCount);
                if (constraint == null) {
                    constraint = q.RETRY;
                }
                if (!constraint.shouldRetry()) {
                    job.cancel(i_2.CANCELLED_VIA_SHOULD_RE_RUN);
                    return;
                }
                if (constraint.getNewDelayInMs() > 0) {
                    try {
                        Thread.sleep(constraint.getNewDelayInMs());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    private void onJobDone(i_2 job) {
        String group = job.getRunGroupId();
        if (group == null) {
            return;
        }
        i_2 next;
        synchronized (this) {
            ArrayDeque<i_2> queue = groupQueues.get(group);
            next = queue == null ? null : queue.poll();
            if (next == null) {
                groupQueues.remove(group);
                runningGroups.remove(group);
                return;
            }
        }
        submit(next);
    }

    private void waitForNetwork() {
        while (!isNetworkAvailable()) {
            try {
                Thread.sleep(NETWORK_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean isNetworkAvailable() {
        Context context = config.context;
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void debug(String text, Object... args) {
        if (config.logger != null && config.logger.isDebugEnabled()) {
            config.logger.d(text, args);
        }
    }

    private void error(Throwable t, String text, Object... args) {
        if (config.logger != null) {
            config.logger.e(t, text, args);
        }
    }
}
