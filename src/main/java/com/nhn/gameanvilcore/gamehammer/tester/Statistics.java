/*
 * Collects load-test counters in one process-wide instance and turns them into a text report and a
 * regression alert. Callers register packet names with setPacketNames, open recording with
 * startRecord, and then report requests, responses, timeouts and response times. Throughput goes
 * to two shared PacketStatistics objects, per-packet data goes to name-keyed AtomicLong maps, and
 * a background timer samples heap use every second. After a run, getStatistics formats the
 * collected numbers, and getPerformanceAlertMessage compares the run's totals against a rolling
 * history kept in two text files, which it rewrites.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.nhn.gameanvil.gamehammer.GameHammerInfo;
import com.nhn.gameanvilcore.gamehammer.scenario.PacketStatistics;

import io.reactivex.Observable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Statistics {

    private static final Logger logger = LoggerFactory.getLogger(Statistics.class);

    /**
     * Read by callers through isUsePerformanceAlert; getPerformanceAlertMessage does not check it
     * itself.
     */
    private boolean usePerformanceAlert = true;
    /**
     * Prefix for both history file paths, joined to the file names by plain string concatenation,
     * so it must end with a path separator unless the file names start with one.
     */
    private String resultsDirectoryPath;
    private String tpsValuesFilePath;
    private String ppsValuesFilePath;

    private final int MAX_NUM_OF_VALUES_TO_CALCULATE_TPS_RESULTS_AVG = 7; // Can be modified
    /**
     * Used as the standard when there is no TPS history, and also as a floor checked when the run
     * meets the history-based standard.
     */
    private final int MIN_TPS_TOTAL_COUNT = 7400000;
    /**
     * Has the same two roles as MIN_TPS_TOTAL_COUNT, for the PPS total.
     */
    private final int MIN_PPS_TOTAL_COUNT = 15000000;
    private final float STANDARD_DIFF = 0.975f; // 2.5% under than historical results avg.

    /**
     * Holder idiom: the JVM creates the shared instance once, on the first getInstance call, and
     * class initialisation makes it visible to all threads.
     */
    private static class LazyHolder {
        private static final Statistics instance = new Statistics();
    }

    public static Statistics getInstance() {
        return LazyHolder.instance;
    }

    /**
     * These are static, so every Statistics object, including any made through the public
     * constructor, feeds the same two throughput counters.
     */
    private static PacketStatistics tpsPacketStatistics = new PacketStatistics("TPS");
    private static PacketStatistics ppsPacketStatistics = new PacketStatistics("PPS");

    /**
     * Every name passed to timeout or the per-packet recorders must be registered through
     * setPacketNames first, because get on an unregistered name returns null and the following
     * update throws.
     */
    Map<String, AtomicLong> timeoutData = new HashMap<>();
    Map<String, AtomicLong> packetCountList = new HashMap<>();
    Map<String, AtomicLong> packetCountResponseTimeList = new HashMap<>();
    Map<String, AtomicLong> packetTotalResponseTimeList = new HashMap<>();
    Map<String, AtomicLong> packetMinResponseTimeList = new HashMap<>();
    Map<String, AtomicLong> packetMaxResponseTimeList = new HashMap<>();

    AtomicLong finishWithSuccessCount = new AtomicLong();
    AtomicLong finishWithFailCount = new AtomicLong();
    AtomicLong disconnectCount = new AtomicLong();
    AtomicLong forceDisconnectCount = new AtomicLong();    // close 당함
    AtomicLong socketExceptionCount = new AtomicLong();
    AtomicLong clientStateCheckCount = new AtomicLong();
    AtomicLong forceLeaveRoomNotiCount = new AtomicLong();

    /**
     * heapMemoryTotal is a running sum of heap samples in decimal megabytes and count is the
     * number of samples; the one-second sampler started in the constructor writes both.
     */
    MemoryMXBean memMxBean = ManagementFactory.getMemoryMXBean();
    double heapMemoryTotal = 0;
    double count = 0;

    AtomicLong timeoutCount = new AtomicLong(0);

    /**
     * Gates req, res, tpsCount, ppsCount, recordPacketCount and recordPacketResponseTime; timeout
     * is not gated.
     */
    AtomicBoolean recordFlag = new AtomicBoolean(false);

    public static PacketStatistics getTpsPacketStatistics() {
        return tpsPacketStatistics;
    }

    public static PacketStatistics getPpsPacketStatistics() {
        return ppsPacketStatistics;
    }

    public long getFinishWithSuccessCount() {
        return finishWithSuccessCount.get();
    }

    public void incrementFinishWithSuccessCount() {
        finishWithSuccessCount.incrementAndGet();
    }

    public long getFinishWithFailCount() {
        return finishWithFailCount.get();
    }

    public void incrementFinishWithFailCount() {
        this.finishWithFailCount.incrementAndGet();
    }

    public long getDisconnectCount() {
        return disconnectCount.get();
    }

    public void incrementDisconnect() {
        this.disconnectCount.incrementAndGet();
    }

    public long getForceDisconnectCount() {
        return forceDisconnectCount.get();
    }

    public void incrementForceDisconnect() {
        this.forceDisconnectCount.incrementAndGet();
    }

    public long getSocketExceptionCount() {
        return this.socketExceptionCount.get();
    }

    public void incrementSocketExceptionCount() {
        this.socketExceptionCount.incrementAndGet();
    }

    public long getClientStateCheckCount() {
        return clientStateCheckCount.get();
    }

    public void incrementClientStateCheckCount() {
        this.clientStateCheckCount.incrementAndGet();
    }

    public long getForceLeaveRoomNotiCount() {
        return this.forceLeaveRoomNotiCount.get();
    }

    public void incrementForceLeaveRoomNotiCount() {
        this.forceLeaveRoomNotiCount.incrementAndGet();
    }

    /**
     * Mean of the one-second heap samples; before the first sample count is zero, and the double
     * division yields NaN.
     */
    double getAvgHeapMemory() {
        return heapMemoryTotal / count;
    }

    /**
     * Each construction subscribes its own sampler on RxJava's interval timer, which adds the
     * current heap use and bumps the sample count every second.
     */
    public Statistics() {
        // 1초마다 힙 메모리 사용량을 누적
        Observable.interval(1, TimeUnit.SECONDS).subscribe(i -> {
            heapMemoryTotal += getHeapMemoryUsage();
            count++;
        });

    }

    public long getTimeoutCount() {
        return timeoutCount.get();
    }

    /**
     * Counts a timeout overall and for the packet; unlike the other recorders it counts even while
     * recording is off.
     */
    public void timeout(String packetName) {
        timeoutCount.incrementAndGet();
        timeoutData.get(packetName).incrementAndGet();
    }

    /**
     * putIfAbsent keeps existing counters, so a repeated call with overlapping names does not
     * reset them; the minimum is seeded at 999999999 so that a smaller first elapsed time replaces
     * it.
     */
    public void setPacketNames(Collection<String> packetNames) {
        for (String name : packetNames) {
            timeoutData.putIfAbsent(name, new AtomicLong());
            packetCountList.putIfAbsent(name, new AtomicLong());
            packetCountResponseTimeList.putIfAbsent(name, new AtomicLong());
            packetTotalResponseTimeList.putIfAbsent(name, new AtomicLong());
            packetMinResponseTimeList.putIfAbsent(name, new AtomicLong(999999999));
            packetMaxResponseTimeList.putIfAbsent(name, new AtomicLong());
        }
    }

    public boolean isUsePerformanceAlert() {
        return this.usePerformanceAlert;
    }

    public void setUsePerformanceAlert(boolean usePerformanceAlert) {
        this.usePerformanceAlert = usePerformanceAlert;
    }

    public String getResultsDirectoryPath() {
        return this.resultsDirectoryPath;
    }

    public void setResultsDirectoryPath(String resultsDirectoryPath) {
        this.resultsDirectoryPath = resultsDirectoryPath;
    }

    public void setTpsValuesFilePath(String tpsValuesFilePath) {
        this.tpsValuesFilePath = tpsValuesFilePath;
    }

    public void setPpsValuesFilePath(String ppsValuesFilePath) {
        this.ppsValuesFilePath = ppsValuesFilePath;
    }

    /**
     * Both PacketStatistics objects start before the gate opens, so no count arrives before they
     * start; stopRecord closes the gate before pausing them.
     */
    public void startRecord() {
        tpsPacketStatistics.start();
        ppsPacketStatistics.start();
        recordFlag.set(true);
    }

    public void stopRecord() {
        recordFlag.set(false);
        tpsPacketStatistics.pause();
        ppsPacketStatistics.pause();
    }

    /**
     * A request counts once toward TPS through tpsReq and once toward PPS through ppsCount.
     */
    public void req(String name) {
        if (recordFlag.get() == false) {
            return;
        }

        tpsPacketStatistics.tpsReq();
        applyReq(name);

        ppsCount();
    }

    private void applyReq(String name) {
        // 현재는 사용하지 않음
    }

    /**
     * A response also counts toward both: tpsRes on the TPS statistics and one PPS count.
     */
    public void res(String name) {
        if (recordFlag.get() == false) {
            return;
        }

        tpsPacketStatistics.tpsRes();

        ppsCount();
    }

    public void recordPacketCount(String name) {
        if (recordFlag.get() == false) {
            return;
        }

        packetCountList.get(name).incrementAndGet();
    }

    /**
     * Max and min use atomic update functions, so concurrent callers cannot lose an extreme value;
     * count and total feed the average in getStatistics.
     */
    public void recordPacketResponseTime(String name, long elapsed) {
        if (recordFlag.get() == false) {
            return;
        }

        packetMaxResponseTimeList.get(name).updateAndGet((max) -> Math.max(max, elapsed));
        packetMinResponseTimeList.get(name).updateAndGet((min) -> Math.min(min, elapsed));
        packetCountResponseTimeList.get(name).incrementAndGet();
        packetTotalResponseTimeList.get(name).addAndGet(elapsed);
    }

    private void applyRes(String name) {
        // 현재는 사용하지 않음
    }

    /**
     * Counts one transaction on both statistics objects directly, without going through ppsCount.
     */
    public void tpsCount() {
        if (recordFlag.get() == false) {
            return;
        }

        tpsPacketStatistics.tpsRes();
        ppsPacketStatistics.tpsRes();
    }

    public void ppsCount() {
        if (recordFlag.get() == false) {
            return;
        }

        ppsPacketStatistics.tpsRes();
    }

    /**
     * Converts used heap bytes to decimal megabytes: 52,428,800 bytes × 0.001 × 0.001 gives
     * 52.4288.
     */
    public double getHeapMemoryUsage() {
        MemoryUsage heapMemoryUsage = memMxBean.getHeapMemoryUsage();
        return heapMemoryUsage.getUsed() * 0.001 * 0.001;
    }

    /**
     * Builds the report in this order: the two PacketStatistics summaries, average heap, the
     * timeout total with only non-zero packets, per-packet counts sorted by name, then response
     * times.
     */
    public String getStatistics() {
        StringBuilder result = new StringBuilder();
        result.append("## Packets - Statistics ##\n");
        result.append(tpsPacketStatistics.getStatistics());
        result.append(ppsPacketStatistics.getStatistics());

        // Mem info
        result.append(String.format("Heap Memory Avg : %.1f MBytes", getAvgHeapMemory()));
        result.append(System.getProperty("line.separator"));

        result.append("## Timeout Total : ");
        result.append(timeoutCount.get());
        result.append(System.getProperty("line.separator"));
        timeoutData.forEach((key, value) -> {
            if (value.get() > 0) {
                result.append(String.format("* %s\t%s\n", key, value.get()));
            }
        });
        result.append("##################\n");

        result.append("## Packet Count\n");
        AtomicLong total = new AtomicLong();
        // Copying into a TreeMap sorts the count lines by full key; the response-time section
        // below iterates the HashMap, so its lines come in no set order.
        TreeMap<String, AtomicLong> sortedMap = new TreeMap<>(packetCountList);
        sortedMap.forEach((key, value) -> {
            long count = value.get();
            if (count > 0) {
                total.addAndGet(count);
                // Keeps only the part after the last dot, so "a.b.Login" prints as Login; a key
                // without a dot gives lastIndexOf -1, and substring(0) prints it whole.
                String name = key.substring(key.lastIndexOf(".") + 1);
                result.append(String.format("* %s\t%s\n", name, value.get()));
            }
        });
        result.append("## total : " + total.get() + "\n");
        result.append(System.getProperty("line.separator"));

        result.append("## Packet Response Time\n");
        result.append(String.format("* %20s\t%8s\t%8s\t%8s\t%8s\n", "Packet Name", "Count", "Average", "Min", "Max"));
        packetCountResponseTimeList.forEach((key, value) -> {
            long count = value.get();
            if (count > 0) {
                String name = key.substring(key.lastIndexOf(".") + 1);
                long totalTime = packetTotalResponseTimeList.get(key).get();
                // The count > 0 check above prevents division by zero, and integer division
                // truncates: a total of 1,005 over 4 responses shows 251.
                long avg = totalTime / count;
                long max = packetMaxResponseTimeList.get(key).get();
                long min = packetMinResponseTimeList.get(key).get();

                result.append(String.format("* %20s\t%8s\t%8s\t%8s\t%8s\n", name, count, avg, min, max));
            }
        });

        return result.toString();
    }

    /**
     * Throws when the version reads unknown; otherwise returns true when the version string
     * contains 11 anywhere.
     */
    private boolean checkJavaVersion() {
        String javaVersion = GameHammerInfo.getInstance().getJavaVersion();
        if (javaVersion.equals("unknown")) {
            throw new RuntimeException("TestScenario::checkJavaVersion() - you are checking unknown gameAnvilJavaVersion.");
        }

        return javaVersion.contains("11");
    }

    /**
     * Reads both histories and derives each standard from the past values before the current total
     * is added, writes the histories back with the new total, and only then compares. For TPS,
     * seven past values of 8,000,000 give a standard of 7,800,000: a total of 7,700,000 falls
     * below it and raises an alert showing 7,800,000, while 7,900,000 passes both that standard
     * and the 7,400,000 floor. Returns null when neither total falls short.
     */
    public String getPerformanceAlertMessage() throws IOException {
        boolean needed = false;
        final StringBuilder alert = new StringBuilder();

        Queue<String> tpsValues = getHistory(resultsDirectoryPath + tpsValuesFilePath);
        Queue<String> ppsValues = getHistory(resultsDirectoryPath + ppsValuesFilePath);

        float tpsStandard = getTpsStandard(tpsValues);
        float ppsStandard = getPpsStandard(ppsValues);
        long tpsTotalCount = tpsPacketStatistics.getTotalCount();
        long ppsTotalCount = ppsPacketStatistics.getTotalCount();

        Queue<String> updatedTpsValues = getUpdatedValues(tpsValues, tpsTotalCount);
        updateHistory(updatedTpsValues, resultsDirectoryPath, tpsValuesFilePath);

        Queue<String> updatedPpsValues = getUpdatedValues(ppsValues, ppsTotalCount);
        updateHistory(updatedPpsValues, resultsDirectoryPath, ppsValuesFilePath);

        // The floor is checked only when the history-based standard was met, so at most one TPS
        // block is appended; the PPS check below follows the same pattern.
        if (tpsTotalCount < tpsStandard) {
            needed = true;
            getTpsAlert(alert, tpsTotalCount, tpsStandard);
        } else if (tpsTotalCount < MIN_TPS_TOTAL_COUNT) {
            needed = true;
            getTpsAlert(alert, tpsTotalCount, MIN_TPS_TOTAL_COUNT);
        }

        if (ppsTotalCount < ppsStandard) {
            needed = true;
            getPpsAlert(alert, ppsTotalCount, ppsStandard);
        } else if (ppsTotalCount < MIN_PPS_TOTAL_COUNT) {
            needed = true;
            getPpsAlert(alert, ppsTotalCount, MIN_PPS_TOTAL_COUNT);
        }

        if (needed) {
            return alert.toString();
        }

        return null;
    }

    /**
     * Appends to the caller's builder and returns it; the standard is cast to long, so 7,799,999.5
     * shows as 7,799,999.
     */
    private StringBuilder getTpsAlert(StringBuilder alert, long tpsTotalCount, float avg) {
        alert.append("## Tps Performance has been dropped!");
        alert.append(System.getProperty("line.separator"));
        alert.append("\tTotal\t").append(tpsTotalCount);
        alert.append(System.getProperty("line.separator"));
        alert.append("\tStandard\t").append((long) avg);
        alert.append(System.getProperty("line.separator"));
        alert.append("Tps Total Count is less than Standard.");
        alert.append(System.getProperty("line.separator"));
        return alert;
    }

    /**
     * Starts with a line break so that the PPS block sits on its own line when it follows a TPS
     * block.
     */
    private StringBuilder getPpsAlert(StringBuilder alert, long ppsTotalCount, float avg) {
        alert.append(System.getProperty("line.separator"));
        alert.append("## Pps Performance has been dropped!");
        alert.append(System.getProperty("line.separator"));
        alert.append("\tTotal\t").append(ppsTotalCount);
        alert.append(System.getProperty("line.separator"));
        alert.append("\tStandard\t").append((long) avg);
        alert.append(System.getProperty("line.separator"));
        alert.append("Pps Total Count is less than Standard.");
        alert.append(System.getProperty("line.separator"));
        return alert;
    }

    private Queue<String> getHistory(String path) throws IOException {
        return fileRead(path);
    }

    /**
     * Appends the newest total, then drops the oldest entries until at most seven remain: with
     * seven stored, adding one polls the first. Changes and returns the same queue.
     */
    private Queue<String> getUpdatedValues(Queue<String> results, long newValue) {
        results.add(Long.toString(newValue));
        while (results.size() > MAX_NUM_OF_VALUES_TO_CALCULATE_TPS_RESULTS_AVG) {
            results.poll();
        }

        System.out.println();

        return results;
    }

    private void updateHistory(Queue<String> values, String resultsDirectoryPath, String valuesFilePath) throws IOException {
        fileWrite(values, resultsDirectoryPath, valuesFilePath);
    }

    /**
     * An empty history makes the fixed floor itself the standard.
     */
    private float getTpsStandard(Queue<String> tpsValues) {
        if (tpsValues.size() == 0) {
            return MIN_TPS_TOTAL_COUNT;
        }

        return getStandard(tpsValues);
    }

    private float getPpsStandard(Queue<String> ppsValues) {
        if (ppsValues.size() == 0) {
            return MIN_PPS_TOTAL_COUNT;
        }

        return getStandard(ppsValues);
    }

    /**
     * Returns true when the directory already exists or mkdirs created it along with any missing
     * parents, and false only when creation fails.
     */
    private boolean createDirectoryIfAbsent(String dirPath) throws IOException {
        File f = new File(dirPath);
        if (!f.exists()) {
            if (f.mkdirs()) {
                logger.info("Statistics::createDirectoryIfAbsent() - Created new directory. Path: {}", dirPath);
                return true;
            } else {
                logger.warn("Statistics::createDirectoryIfAbsent() - Failed to create Directory. Path: {}", dirPath);
                return false;
            }
        } else {
            logger.info("Statistics::createDirectoryIfAbsent() - Directory already exists. Path: {}", dirPath);
            return true;
        }
    }

    /**
     * Overwrites the file with one value per line. A write error is logged, not thrown, but an
     * IOException from close still propagates. Nothing is written when the directory cannot be
     * created.
     */
    private void fileWrite(Queue<String> results, String resultsDirectoryPath, String valuesFilePath) throws IOException {
        if (!createDirectoryIfAbsent(resultsDirectoryPath)) {
            logger.error("Statistics::fileWrite() - ScenarioTest results folder doesn't exist.");
            return;
        }

        String filePath = resultsDirectoryPath + valuesFilePath;
        logger.info("Statistics::fileWrite() - Current Directory: {}", System.getProperty("user.dir"));
        logger.info("Statistics::fileWrite() - Path to write the file: {}", filePath);
        BufferedOutputStream bs = null;

        try {
            bs = new BufferedOutputStream(new FileOutputStream(filePath));
            for (String s : results) {
                bs.write(s.getBytes());
                bs.write("\n".getBytes());
            }
        } catch (Exception e) {
            logger.error("Statistics::fileWrite() - Failed to write the file. Path: {}", filePath, e);
        } finally {
            if (bs != null) {
                bs.close();
            }
        }

    }

    /**
     * Returns an empty queue when the file is missing or unreadable, because every exception and
     * throwable is caught here; an empty queue then makes the standard fall back to the floor.
     */
    private Queue<String> fileRead(String filePath) throws IOException {
        logger.info("Statistics::fileRead() - Current Directory: {}", System.getProperty("user.dir"));
        logger.info("Statistics::fileRead() - Path to read the file: {}", filePath);

        Queue<String> results = new LinkedList<>();

        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(filePath);
            // The buffer is sized from available(), which for a local file is its remaining
            // length; the loop reads into it until read returns no more bytes.
            byte[] readBuffer = new byte[fileStream.available()];
            while (fileStream.read(readBuffer) > 0) {}

            String input = new String(readBuffer);
            // Content that is exactly % counts as no history. Otherwise split drops trailing empty
            // pieces, so "a\nb\n" written by fileWrite gives two entries.
            if (input != null && !input.isEmpty() && !input.equals("%")) {
                for (String s : input.split("\n")) {
                    results.add(s);
                }

                System.out.println(input);
            }
        } catch (Exception e) {
            e.getStackTrace();
        } catch (Throwable e) {
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }

        return results;
    }

    /**
     * Average times 0.975: seven entries summing to 56,000,000 average 8,000,000 and give
     * 7,800,000.
     */
    private float getStandard(Queue<String> results) {
        return average(results) * STANDARD_DIFF;
    }

    private float average(Queue<String> results) {
        return average(sum(results), results.size());
    }

    private float average(int sum, int len) {
        return (float) sum / (float) len;
    }

    /**
     * Each entry must parse as an int, so a blank or non-numeric line throws NumberFormatException
     * out of getPerformanceAlertMessage.
     */
    private int sum(Queue<String> nums) {
        int sum = 0;
        for (String n : nums) {
            sum += Integer.parseInt(n);
        }
        return sum;
    }
}
