/*
 * Collects per-state throughput for scenario states in one process-wide instance and reports it as
 * text tables or as JSON posted to a remote logging endpoint. Each state name gets a StateInfo
 * whose own one-second interval moves the exits counted since the last tick into a running total,
 * a last-second count and a peak. Callers record transitions by name through add, enter and exit,
 * and getStatistics reads these counters. The ScenarioMachine overload and postTestData read the
 * machine's own per-state enter counters, and postTestData also reads the global Statistics
 * counters. startPostTestData has to run before postTestData, because it creates the request that
 * every post reuses.
 */
package com.nhn.gameanvilcore.gamehammer.scenario;

import com.google.gson.JsonObject;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.scenario.State;
import com.nhn.gameanvil.gamehammer.tester.http.RestRequest;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;

import io.reactivex.Observable;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StateStatistics {
    private static final Logger logger = LoggerFactory.getLogger(StateStatistics.class);

    /**
     * The holder class defers building the singleton until getInstance first runs, relying on
     * class initialization for one-time creation.
     */
    private static class LazyHolder {
        private static final StateStatistics instance = new StateStatistics();
    }

    public static StateStatistics getInstance() {
        return StateStatistics.LazyHolder.instance;
    }

    /**
     * transactionCounter gathers exits for the current second. maxTps, totalTransactionCount,
     * timeSec and lastCount are written only by the tick in the constructor.
     */
    private class StateInfo {
        private final String name;
        private final AtomicLong maxTps                  = new AtomicLong(0);
        private final AtomicLong totalTransactionCount   = new AtomicLong(0);
        private final AtomicLong timeSec                 = new AtomicLong(0);
        private final AtomicLong transactionCounter      = new AtomicLong(0);
        private final AtomicLong lastCount               = new AtomicLong(0);

        public long getTotalTransactionCount() {
            return totalTransactionCount.get();
        }

        public long getMaxTps() {
            return maxTps.get();
        }

        public long getTimeSec()    { return timeSec.get(); }
        public long getLastCount() { return lastCount.get(); }

        public StateInfo(String stateName) {
            this.name = stateName;

            // Ticks start one second after creation and carry indices 0, 1, 2 and so on, so
            // timeSec is one less than the number of ticks seen: after the tenth tick timeSec is
            // 9. Each tick drains transactionCounter with getAndSet, so an exit lands in exactly
            // one second's count.
            Observable.interval(1, TimeUnit.SECONDS).subscribe(index -> {
                timeSec.set(index);
                long tps = transactionCounter.getAndSet(0);
                totalTransactionCount.addAndGet(tps);
                lastCount.set(tps);

                if (maxTps.get() < tps)
                    maxTps.set(tps);
            });
        }

        private void enter() {
        }

        /**
         * Only exits count as transactions, so a state's rate is how many times it was left per
         * second.
         */
        private void exit() {
            transactionCounter.incrementAndGet();
        }

        public long getLastLoopCount() {
            return lastCount.get();
        }

        public long getTotalLoopCount() {
            return totalTransactionCount.get();
        }
    }

    StateInfos stateInfos = new StateInfos();

    private class StateInfos {
        /**
         * Entries are created on first use by name and never removed. getStatistics sorts the
         * names, so this map's iteration order never reaches the output.
         */
        Map<String, StateInfo> stateInfoMap = new HashMap<>();

        void addState(String stateName) {
            stateInfoMap.computeIfAbsent(stateName, k -> new StateInfo(stateName));
        }

        long getLastLoopCount(String stateName) {
            // Reading a count for an unknown name creates its StateInfo, which starts a new
            // interval for it, and returns 0.
            return stateInfoMap.computeIfAbsent(stateName, k -> new StateInfo(stateName)).getLastLoopCount();
        }
        long getTotalLoopCount(String stateName) {
            return stateInfoMap.computeIfAbsent(stateName, k -> new StateInfo(stateName)).getTotalLoopCount();
        }

        void enter(String stateName) {
            stateInfoMap.computeIfAbsent(stateName, k -> new StateInfo(stateName)).enter();
        }

        void exit(String stateName) {
            // computeIfPresent makes exit a no-op for a name never added or entered, so no
            // StateInfo or timer is created here.
            stateInfoMap.computeIfPresent(stateName, (k, v) -> {
                v.exit();
                return v;
            });
        }

        protected String getStatistics() {

            StringBuilder result = new StringBuilder();
            result.append("## State - Statistics ##");
            result.append('\n');
            String tap = "\t\t\t\t";
            result.append(tap);
            // Names are copied and sorted, so the columns keep the same alphabetical order on
            // every call.
            List<String> stateList = new ArrayList<>(stateInfoMap.keySet());
            stateList.sort(String::compareTo);

            stateList.forEach(state -> {
                result.append(tap);
                result.append(String.format("%15s", state));
            });
            result.append(System.getProperty("line.separator"));

            result.append("Total");
            result.append("\t| ");

            stateList.forEach(state -> {
                StateInfo value = stateInfoMap.get(state);

                result.append(tap);
                // Each cell shows total(lastSecond): for example, 900(85) means 900 exits overall
                // and 85 in the last tick.
                result.append(String.format("%15s", String.format("%s(%s)", value.getTotalTransactionCount(), value.getLastCount())));
            });
            result.append(System.getProperty("line.separator"));

            result.append("Max");
            result.append("\t\t| ");

            stateList.forEach(state -> {
                StateInfo value = stateInfoMap.get(state);
                result.append(tap);
                result.append(String.format("%15d", value.getMaxTps()));
            });
            result.append(System.getProperty("line.separator"));

            result.append("Avg");
            result.append("\t\t| ");

            stateList.forEach(state -> {
                StateInfo value = stateInfoMap.get(state);

                result.append(tap);

                // The average divides by the last tick index, with 0 treated as 1 to avoid
                // dividing by zero: a total of 900 at timeSec 9 gives 100.
                long count = value.getTimeSec();
                if (0 == count)
                    count = 1;

                result.append(String.format("%15d", value.getTotalTransactionCount() / count));
            });
            result.append(System.getProperty("line.separator"));

            result.append("## State - Statistics ##");
            result.append('\n');

            return result.toString();
        }
    }

    public void add(String stateName) {
        stateInfos.addState(stateName);
    }

    public void enter(String stateName) {
        stateInfos.enter(stateName);
    }

    public void exit(String stateName) {
        stateInfos.exit(stateName);
    }

    public long getLastLoopCount(String stateName) { return stateInfos.getLastLoopCount(stateName); }
    public long getTotalLoopCount(String stateName) { return  stateInfos.getTotalLoopCount(stateName); }

    public String getStatistics() {
        return stateInfos.getStatistics();
    }

    /**
     * Builds the same header and Total row from the machine's State objects instead of this
     * class's counters. It uses each state's enter counter in the collection's own order and has
     * no Max or Avg rows.
     */
    public <ACTOR extends ScenarioActor<ACTOR>> String getStatistics(ScenarioMachine<ACTOR> scenarioMachine) {
        Collection<State<ACTOR>> collection = scenarioMachine.getStates();

        StringBuilder result = new StringBuilder();
        result.append("## State - Statistics ##");
        result.append('\n');
        String tap = "\t\t\t\t";
        result.append(tap);

        collection.forEach(state -> {
            result.append(tap);
            result.append(String.format("%15s", state.getStateName()));
        });
        result.append(System.getProperty("line.separator"));

        result.append("Total");
        result.append("\t| ");

        collection.forEach(state -> {
            result.append(tap);
            result.append(String.format("%15s", String.format("%s", state.getEnterCounter())));
        });
        result.append(System.getProperty("line.separator"));

        result.append("##################");
        result.append('\n');

        return result.toString();
    }

    /**
     * isFinish is volatile so that the poster thread sees the stop set by a final postTestData
     * call made from another thread.
     */
    volatile boolean isFinish = false;
    RestRequest request = null;
    public  <ACTOR extends ScenarioActor<ACTOR>> void startPostTestData(ScenarioMachine<ACTOR> scenarioMachine, RemoteInfo remoteInfo) {
        isFinish = false;

        // A new request replaces any earlier one. Both the loop and any later postTestData calls
        // send through this object.
        this.request = new RestRequest();
        this.request.setPath(String.format("http://%s:%d/test_logging", remoteInfo.ip, remoteInfo.port));
        this.request.setContentType(RestRequest.ContentType.APPLICATION_JSON);

        // Posts about once per second until isFinish is set, sleeping for the rest of each second:
        // a 300 ms post is followed by a 700 ms sleep. A post of 1000 ms or more prints the delay
        // and starts the next post at once. An interrupted sleep is logged and the loop goes on.
        new Thread(() -> {
            while (!isFinish) {
                long beginTime = System.currentTimeMillis();
                // isFinish가 호출되기 전까지 1초에 한번씩 서버로 전송한다.
                postTestData(scenarioMachine, false);
                long elapsedTime = System.currentTimeMillis() - beginTime;
                if (elapsedTime < 1000) {
                    try {
                        Thread.sleep(1000 - elapsedTime);
                    }
                    catch (InterruptedException e) {
                        logger.error("Thread.sleep in postTestData throws exception.", e);
                    }
                } else {
                    System.out.println("Send Test Data Delay :" + elapsedTime);
                }
            }

        }).start();
    }

    /**
     * Builds one JSON snapshot and posts it. Any exception, including a null request when
     * startPostTestData was never called, is logged and not rethrown.
     */
    public <ACTOR extends ScenarioActor<ACTOR>> void postTestData(ScenarioMachine<ACTOR> scenarioMachine, boolean isFinish) {
        if (isFinish) { // only the final post stops the poster; its own posts must not undo that
            this.isFinish = true;
        }
        try {
            // host name
            JsonObject testDataJson = new JsonObject();
            testDataJson.addProperty("hostName", InetAddress.getLocalHost().getHostName());

            // tps
            PacketStatistics tps = Statistics.getTpsPacketStatistics();
            JsonObject tpsDataJson = new JsonObject();
            // The tps average keeps millisecond precision as a double: 4500 over 3000 ms gives
            // 1500.0. The block stays empty when no statistics object exists or no time has
            // passed.
            if (tps != null && tps.getTimeMillis() > 0) {
                // avg
                tpsDataJson.addProperty("avg", ((tps.getTotalCount() / (double) tps.getTimeMillis()) * 1000));
                // max
                tpsDataJson.addProperty("max", tps.getMaxTps());
            }
            testDataJson.add("tps", tpsDataJson);

            // pps
            PacketStatistics pps = Statistics.getPpsPacketStatistics();
            JsonObject ppsDataJson = new JsonObject();
            // The pps average uses integer division by whole seconds: 4500 over 3.4 s gives 4500 /
            // 3 = 1500. The block stays empty before the first full second.
            if (pps != null && pps.getTimeSec() > 0) {
                // avg
                ppsDataJson.addProperty("avg", (pps.getTotalCount() / pps.getTimeSec()));
                // max
                ppsDataJson.addProperty("max", pps.getMaxTps());
            }
            testDataJson.add("pps", ppsDataJson);

            // 각종 통계정보들, TPS 블럭의 값들도 모두 여기에 있다.
            JsonObject dataJson = new JsonObject();
            // Each state adds its enter counter under its own name. The fixed counter keys added
            // next would replace a state that has the same name.
            Collection<State<ACTOR>> collection = scenarioMachine.getStates();
            if (collection != null) {
                collection.forEach(state -> {
                    dataJson.addProperty(state.getStateName(), state.getEnterCounter());
                });
            }

            dataJson.addProperty("success", Statistics.getInstance().getFinishWithSuccessCount());
            dataJson.addProperty("fail", Statistics.getInstance().getFinishWithFailCount());
            dataJson.addProperty("clientStateCheck", Statistics.getInstance().getClientStateCheckCount());
            dataJson.addProperty("force-leave-room", Statistics.getInstance().getForceLeaveRoomNotiCount());
            dataJson.addProperty("timeout", Statistics.getInstance().getTimeoutCount());
            dataJson.addProperty("disconnect", Statistics.getInstance().getDisconnectCount());
            dataJson.addProperty("force-disconnect", Statistics.getInstance().getForceDisconnectCount());
            dataJson.addProperty("socket-exception", Statistics.getInstance().getSocketExceptionCount());

            if (tps != null && tps.getTimeSec() > 0) {
                dataJson.addProperty("tps-total", tps.getTotalCount());
                dataJson.addProperty("tps-sec", tps.getTimeSec());
            }

            testDataJson.add("testData", dataJson);

            // 힙 사용량
            testDataJson.addProperty("heapMemory", Statistics.getInstance().getHeapMemoryUsage());

            // This uses the parameter, not the field, so only the final call reports true, even
            // after the poster thread has been told to stop.
            testDataJson.addProperty("isFinish", isFinish);

            this.request.setContent(testDataJson.toString());
            this.request.POST();
        }
        catch (Exception e) {
            logger.error("postTestData throws exception.", e);
        }
    }
}
