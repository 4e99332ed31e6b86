/*
 * Tracks a running packet count and its best per-second rate for one named stream. tpsRes adds to
 * the count, and start records the begin time and enables updates. A one-second RxJava interval,
 * created in the constructor, calls process to recompute the average rate since start and keep the
 * highest value seen. pause only disables that recompute, so tpsRes still adds to the count while
 * paused. getStatistics forces one recompute and formats the name, total, average, max and elapsed
 * seconds.
 */
package com.nhn.gameanvilcore.gamehammer.scenario;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PacketStatistics {
    private final String name;
    private volatile long maxTps     = 0;

    private final AtomicLong totalCount = new AtomicLong(0);
    volatile long startTime = 0;

    volatile boolean updateFlag = false;

    public long getTotalCount() {
        return totalCount.get();
    }

    public long getMaxTps() {
        return maxTps;
    }

    public long getTimeSec()    { return startTime == 0 ? 0 : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime); }
    public long getTimeMillis() { return (System.currentTimeMillis() - startTime); }

    public void pause() {
        updateFlag = false;
    }

    public void start() {
        updateFlag = true;
        // start resets only the clock; totalCount keeps everything counted before.
        startTime = System.currentTimeMillis();
    }

    public PacketStatistics(String name) {
        this.name = name;
        Observable.interval(1, TimeUnit.SECONDS).subscribe(index -> {
            process();
        });
    }

    private synchronized void process() {
        if (!updateFlag)
            return;

        if (0 < getTimeMillis()) {
            // The rate is the count per elapsed millisecond scaled to seconds: 500 responses after
            // 2500 ms gives 500 / 2500 * 1000 = 200.
            long tps = (long)( ((double)(totalCount.get()) / (double)getTimeMillis()) * 1000 );
            if (maxTps < tps) maxTps = tps;
        }
    }

    public void tpsReq() {

    }

    public void tpsRes() {
        totalCount.incrementAndGet();
    }

    public String getStatistics() {
        process();

        StringBuilder result = new StringBuilder();
        result.append(name);                             result.append(System.getProperty("line.separator"));
        result.append("\tTotal\t");     result.append(totalCount.get());    result.append(System.getProperty("line.separator"));
        // This is an integer average over whole seconds: 500 after 2500 ms gives 500 / 2 = 250.
        // Under one second, the raw total is shown instead.
        result.append("\tAvg\t");       result.append((getTimeSec() > 0) ? totalCount.get() / getTimeSec() : totalCount.get());    result.append(System.getProperty("line.separator"));
        result.append("\tMax\t");    result.append(maxTps);    result.append(System.getProperty("line.separator"));
        result.append("\tTime\t");   result.append(getTimeSec());   result.append(System.getProperty("line.separator"));
        return result.toString();
    }
}
