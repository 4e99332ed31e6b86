/*
 * Runs one load-test scenario. It builds or reuses one actor per configured user and registers
 * each with the scenario machine. It then starts them one at a time on an RxJava interval and
 * blocks the caller until the actors' final callbacks have fired as many times as there are users.
 * An optional time limit stops the ramp-up and the machine early, and records that the run ended
 * by time rather than by loop count. Statistics, state-data posting and hammer logs are each
 * switched on by config, started before the wait and stopped after it. Actors stay in a map keyed
 * by uuid across starts; the package-level lookups read that map and return null or do nothing for
 * an unknown uuid.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.nhn.gameanvil.gamehammer.GameHammerInfo;
import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvilcore.gamehammer.log.type.EndLogType;
import com.nhn.gameanvilcore.gamehammer.scenario.StateStatistics;
import com.nhn.gameanvilcore.gamehammer.statistics.Statistics;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScenarioTest<ACTOR extends ScenarioActor<ACTOR>> {

    private final static Logger logger = LoggerFactory.getLogger(ScenarioTest.class);

    ScenarioMachine<ACTOR> machine;
    Tester tester;
    Statistics statistics;
    /**
     * Set by the time-limit callback and read after the wait to choose the end log type; reset at
     * each start.
     */
    private boolean endByTestTimeout = false;
    String serviceName;
    /**
     * Zero means unset: together with an empty or null serviceName it makes start() take both
     * values from config.
     */
    int subId;

    /**
     * Keyed by uuid 0..maxUser-1. Entries are kept between starts, so a later start with the same
     * or fewer users reuses those actors.
     */
    private Map<Integer, ScenarioActor<ACTOR>> scenarioActorMap = new HashMap<>();

    /**
     * Leaves serviceName null and subId 0, so start() fills both from config.
     */
    public ScenarioTest(ScenarioMachine<ACTOR> scenarioMachine) {
        machine = scenarioMachine;
    }

    /**
     * Sets subId to 1, so start() never replaces serviceName or subId from config, even when
     * serviceName is empty.
     */
    public ScenarioTest(ScenarioMachine<ACTOR> scenarioMachine, String serviceName) {
        this.machine = scenarioMachine;
        this.serviceName = serviceName;
        this.subId = 1;
    }

    /**
     * Returns the actor for uuid, creating it through the public no-arg constructor on first use.
     * serviceName and subId are applied only at creation, so a reused actor keeps the values from
     * its first start. A reflective failure prints its trace and then throws
     * HammerRuntimeException, and computeIfAbsent records no entry for that uuid.
     */
    private ScenarioActor<ACTOR> createScenarioActor(Tester tester, int uuid, Class<ACTOR> clazz, ScenarioMachine<ACTOR> scenarioMachine, Runnable finalCallback){
     ScenarioActor<ACTOR> scenarioActor = scenarioActorMap.computeIfAbsent(uuid, n -> {
            try {
                ACTOR actor = clazz.getConstructor().newInstance();
                actor.setServiceName(serviceName);
                actor.setSubId(subId);
                return actor;
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            throw new HammerRuntimeException("%s cannot be created: it needs a public no-arg constructor that does not throw.", clazz.getName());
        });
     // an actor kept from an earlier start is bound to this start's connection and final callback as well
     scenarioActor.initialize(tester.createConnection(uuid), scenarioMachine, this, finalCallback);
     return scenarioActor;
    }

    /**
     * Same as the full start with recording switched on.
     */
    public void start(int testId, Tester tester, Class<ACTOR> clazz, Class<? extends State<ACTOR>> startState){
        this.start(testId, tester, clazz, startState, true);
    }

    /**
     * Runs a whole test on the calling thread and returns only after the actors have finished and
     * statistics and logs are stopped.
     */
    public void start(int testId, Tester tester, Class<ACTOR> clazz, Class<? extends State<ACTOR>> startState, boolean startRecord) {
        int maxUser = tester.getConfig().getActorCount();
        int testTimelimitSecond = tester.getConfig().getTestTimeSeconds();

        logger.info(printTitle(tester, maxUser, testTimelimitSecond));

        // statistics stays null when this is off; the stop at the end checks the same flag.
        if(tester.getConfig().isStatisticsLoggingEnabled()){
            this.statistics = new Statistics(tester, this.machine, testId);
        }

        // usePerformanceAlarm 설정 값을 통계에 전달한다.
        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().setUsePerformanceAlert(tester.getConfig().getUsePerformanceAlert());

        if (checkJavaVersion()) { // javaVersion이 11인 경우
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().setResultsDirectoryPath(tester.getConfig().getStressTestJava11ResultsDirectoryPath());
        } else { // 그 외의 경우
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().setResultsDirectoryPath(tester.getConfig().getStressTestJava8ResultsDirectoryPath());
        }

        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().setTpsValuesFilePath(tester.getConfig().getStressTestTpsValuesFilePath());
        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().setPpsValuesFilePath(tester.getConfig().getStressTestPpsValuesFilePath());

        logger.info("ScenarioTest::start() - Get Info about performance alert. UsePerformaceAlarm: {}, ResultsDirectoryPath: {}"
                , tester.getConfig().getUsePerformanceAlert(), com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getResultsDirectoryPath());

        this.tester = tester;

        // Config is consulted only when neither value was given, as with the one-argument
        // constructor.
        if( (this.serviceName == null || this.serviceName.isEmpty()) && this.subId == 0){
            this.serviceName = tester.getConfig().getServiceName();
            this.subId = tester.getConfig().getSubId();
        }

        // Missing values only produce a warning; the test still runs.
        if(this.serviceName == null || this.serviceName.isEmpty() || this.subId == 0){
            logger.warn("ServiceName and subId are not set. API using server's services in ScenarioActor is not available. (serviceName: {}, subId: {})",
                    this.serviceName == null ? "null" : this.serviceName, this.subId);
        }

        // Reset because this object can be started again after a run that ended by time.
        endByTestTimeout = false;

        if (tester.getConfig().isHammerLoggingEnabled()) {
            tester.getLogs().initStart(testId, tester, machine);
        }

        // Counts final callbacks from all actors; the callback that brings it to maxUser completes
        // loopFuture.
        AtomicInteger accumulate = new AtomicInteger();
        // Emits 0, 1, 2 and so on, the first after one ramp-up delay and each next one a delay
        // later, stopping after maxUser values. With a 100 ms delay and 3 users, actors 0, 1 and 2
        // start at about 100, 200 and 300 ms.
        Observable<Long> startObservable = Observable.interval(tester.getConfig().getRampUpDelayMillis(), TimeUnit.MILLISECONDS).take(maxUser);

        long startTimeMilliSecond = System.currentTimeMillis();
        // For example 60 seconds becomes 60000 ms.
        long testTimeLimitMilliSecond = TimeUnit.SECONDS.toMillis(testTimelimitSecond);
        machine.setTestTimelimit(startTimeMilliSecond, testTimeLimitMilliSecond);

        if (tester.getConfig().isTestLoggingEnabled()) {
            StateStatistics.getInstance().startPostTestData(machine, tester.getConfig().getLoggingServer());
        }

        if (tester.getConfig().isHammerLoggingEnabled()) {
            tester.getLogs().startPostLog(tester.getConfig().getLoggingServer());
        }

        if(tester.getConfig().isStatisticsLoggingEnabled()) {
            statistics.start();
        }

        final CompletableFuture<Void> loopFuture = new CompletableFuture<>();

        // Every actor is created and prepared before the interval emits, so each index it emits
        // already has an actor; the interval's values cover the same 0..maxUser-1 range as these
        // uuids.
        for (int i = 0; i < maxUser; ++i) {
            ScenarioActor<ACTOR> scenarioActor = createScenarioActor(tester, i, clazz, machine, () -> {
                if (maxUser <= accumulate.incrementAndGet())
                    loopFuture.complete(null);
            });
            machine.prepare(scenarioActor);
        }

        // machine.start runs on the RxJava computation scheduler that interval uses, not on this
        // thread; an error is only logged.
        Disposable subscription = startObservable.subscribe(i -> {
            machine.start(i.intValue(), startState);
        }, error -> logger.error("scenarioTest Error", error));

        // An already-disposed placeholder lets the dispose after the wait run whether or not a
        // limit was set.
        Disposable testTimeLimit = Disposables.disposed();
        // Zero or a negative value means no time limit.
        if (testTimelimitSecond > 0) {
            // Emits the machine once after the limit. The callback marks the time-out, disposes
            // the ramp-up so no further actors are started, then calls setStop on the machine.
            testTimeLimit = Observable.just(machine)
                    .delay(testTimelimitSecond, TimeUnit.SECONDS)
                    .subscribe(value -> {
                        logger.info("scenarioTest end by testTime.");

                        endByTestTimeout = true;

                        if (!subscription.isDisposed()) {
                            subscription.dispose();
                        }
                        value.setStop();
                    });
        }

        // When false, recording is not started here, but stopRecord below still runs.
        if(startRecord){
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().startRecord();
        }

        try {
            // Blocks until the last final callback; an interrupt or execution failure is logged
            // and teardown continues as if the run had ended.
            loopFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Exception while scenario test.", e);
        }
        testTimeLimit.dispose(); // a run that ended first is not stopped later by its time limit

        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().stopRecord();

        if (tester.getConfig().isTestLoggingEnabled()) {
            StateStatistics.getInstance().postTestData(machine, true);
        }

        if (tester.getConfig().isHammerLoggingEnabled()) {
            // The flag set by the time-limit callback picks TestTime; otherwise the run counts as
            // ended by LoopCount.
            tester.getLogs().stopPostLog(endByTestTimeout ? EndLogType.TestTime : EndLogType.LoopCount);
        }

        if(tester.getConfig().isStatisticsLoggingEnabled()){
            statistics.stop();
        }
    }

    /**
     * Returns true when the reported version string contains "11", for example "11.0.2", and false
     * for "1.8.0". An "unknown" version throws instead of choosing a directory.
     */
    private boolean checkJavaVersion() {
        String javaVersion = GameHammerInfo.getInstance().getJavaVersion();

        if (javaVersion.equals("unknown")) {
            throw new RuntimeException("TestScenario::checkJavaVersion() - you are checking unknown gameAnvilJavaVersion.");
        }

        return javaVersion.contains("11");
    }

    final static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    static String getCurrentTime() {
        return timeFormat.format(System.currentTimeMillis());
    }

    /**
     * Builds the start banner that start() logs: time, user count, time limit, request timeout and
     * the loaded config string.
     */
    private String printTitle(Tester tester, int maxUser, long testTimelimitSecond) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n========================================");
        sb.append(System.getProperty("line.separator"));
        sb.append("Scenario Start - ");
        sb.append(getCurrentTime());
        sb.append(System.getProperty("line.separator"));
        sb.append("\tuser : ");
        sb.append(maxUser);
        sb.append(System.getProperty("line.separator"));
        sb.append("\ttest TimeLimitSecond : ");
        sb.append(testTimelimitSecond);
        sb.append(System.getProperty("line.separator"));
        sb.append("\tpacket Timeout : ");
        sb.append(tester.getConfig().getRequestTimeoutSeconds());
        sb.append(System.getProperty("line.separator"));
        sb.append("\tconfig string : ");
        sb.append(ConfigLoader.getInstance().getConfigString());
        sb.append(System.getProperty("line.separator"));
        sb.append("========================================");
        sb.append(System.getProperty("line.separator"));

        return sb.toString();
    }

    /**
     * Returns null when no actor has been created for uuid.
     */
    Connection getConnection(int uuid) {
        if (scenarioActorMap.containsKey(uuid)) {
            return scenarioActorMap.get(uuid).getConnection();
        }
        return null;
    }

    ScenarioMachine<ACTOR> getScenarioMachine(int uuid) {
        if (scenarioActorMap.containsKey(uuid)) {
            return  scenarioActorMap.get(uuid).getScenarioMachine();
        }
        return null;
    }

    /**
     * Null for an unknown uuid.
     */
    String getCurrentStateName(int uuid) {
        if (scenarioActorMap.containsKey(uuid)) {
            ScenarioActor<ACTOR> scenarioActor = scenarioActorMap.get(uuid);
            return scenarioActor.getCurrentStateName();
        }
        return null;
    }

    /**
     * Does nothing for an unknown uuid; otherwise the actor changes its own state.
     */
    void setState(int uuid, Class<? extends State<ACTOR>> state) {
        if (!scenarioActorMap.containsKey(uuid)){
            return;
        }

        ScenarioActor<ACTOR> scenarioActor = scenarioActorMap.get(uuid);
        scenarioActor.changeState(state);
    }

    /**
     * Joins the title, this machine's per-state statistics, the global statistics block and the
     * end counters, one per line, with no separator after the last counter.
     */
    public String printStatistics(String title) {
        StringBuilder result = new StringBuilder();
        result.append(title);
        result.append(System.getProperty("line.separator"));
        result.append(StateStatistics.getInstance().getStatistics(machine));
        result.append(System.getProperty("line.separator"));
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getStatistics());
        result.append(System.getProperty("line.separator"));
        result.append("## Success : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getFinishWithSuccessCount());
        result.append(System.getProperty("line.separator"));
        result.append("## Fail : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getFinishWithFailCount());
        result.append(System.getProperty("line.separator"));
        result.append("## ClientStateCheck : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getClientStateCheckCount());
        result.append(System.getProperty("line.separator"));
        result.append("## Disconnected : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getDisconnectCount());
        result.append(System.getProperty("line.separator"));
        result.append("## ForceDisconnected : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getForceDisconnectCount());
        result.append(System.getProperty("line.separator"));
        result.append("## ForceLaeaveRoomNoti : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getForceLeaveRoomNotiCount());
        result.append(System.getProperty("line.separator"));
        result.append("## SocketException : ");
        result.append(com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getSocketExceptionCount());
        return result.toString();
    }

    /**
     * Only the global statistics block, without title or counters.
     */
    public String printStatisticsForHook() {
        return com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().getStatistics();
    }

    /**
     * Names longer than 30 characters are cut to their first 30 plus "...", so a 40-character name
     * becomes 33 characters.
     */
    public static String getThreadName(){
        String threadName = Thread.currentThread().getName();
        if( threadName.length() > 30){
            threadName = threadName.substring(0, 30) + "...";
        }
        return threadName;
    }

    public static Scheduler from(Executor executor) {
        return Schedulers.from(executor);
    }

}
