/*
 * Uploads statistics to the configured logging server over HTTP, with protobuf bytes sent as
 * octet-stream. start posts the test start info and then launches a thread that, about once per
 * second, posts each completed sample slot in key order. stop clears the enabled flag and joins
 * that thread, which then posts the remaining slots and the finish info. recordStart posts a
 * separate record-start message whenever it is called.
 */
package com.nhn.gameanvilcore.gamehammer.statistics;

import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.http.RestRequest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatisticsSender
{
    private static final Logger logger = LoggerFactory.getLogger(StatisticsSender.class);

    private final Statistics           statistics;
    private final Tester               tester;
    private final ScenarioMachine<?>   scenarioMachine;

    /**
     * Built from the logging server's ip and port; all four paths are null when no logging server
     * is configured.
     */
    private final String loggingStartPath;
    private final String loggingPostPath;
    private final String loggingEndPath;

    private final String recordStartPath;

    private Thread thread;
    /**
     * Volatile so that the clear done by stop on the caller's thread is seen by the sending loop.
     */
    private volatile boolean enabled = true;

    /**
     * Pacing step of the sending loop in milliseconds.
     */
    private static final int postInterval = 1000;

    public StatisticsSender(Statistics statistics, Tester tester, ScenarioMachine<?> scenarioMachine) {
        this.statistics = statistics;
        this.tester = tester;
        this.scenarioMachine = scenarioMachine;

        if (tester.getConfig().getLoggingServer() != null) {
            loggingStartPath = String.format("http://%s:%d/statisticsLoggingStart",
                                             tester.getConfig().getLoggingServer().ip,
                                             tester.getConfig().getLoggingServer().port);

            loggingPostPath = String.format("http://%s:%d/statisticsLoggingPost",
                                            tester.getConfig().getLoggingServer().ip,
                                            tester.getConfig().getLoggingServer().port);

            loggingEndPath = String.format("http://%s:%d/statisticsLoggingEnd",
                                           tester.getConfig().getLoggingServer().ip,
                                           tester.getConfig().getLoggingServer().port);

            recordStartPath = String.format("http://%s:%d/statisticsRecordStart",
                                            tester.getConfig().getLoggingServer().ip,
                                            tester.getConfig().getLoggingServer().port);

        } else {
            loggingStartPath = null;
            loggingPostPath = null;
            loggingEndPath = null;

            recordStartPath = null;
        }
    }

    public void start() {
        try {
            new RestRequest()
                    .setPath(loggingStartPath)
                    .setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM)
                    .setContent(statistics.getTestStartInfo().toByteArray())
                    .POST();
        } catch (IOException e) {
            // A failed start post is rethrown unchecked, so the sending thread is not created.
            throw new RuntimeException(e);
        }

        thread = new Thread(()-> {
            // One request object is reused for every slot, with setContent called before each
            // POST.
            RestRequest restRequest = new RestRequest()
                    .setPath(loggingPostPath)
                    .setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM);

            long prevTimeMillis = System.currentTimeMillis();

            // prev starts at the slot that is open when the thread begins, so the first pass sends
            // nothing and earlier slots are never sent.
            long prev = statistics.getKeyFromTime(prevTimeMillis);
            while (enabled) {
                long curr = statistics.getKeyFromTime(System.currentTimeMillis());

                // send every completed sampling slot up to the current one
                for (; prev != curr; prev = statistics.getNextKey(prev)) {
                    try {
                        // Slots with no events have no entry and are skipped. A failed POST is
                        // logged and the loop moves on, so that slot is not resent.
                        if (statistics.statisticsData.containsKey(prev)) {
                            restRequest
                                    .setContent(statistics.statisticsData.get(prev).toMsg(statistics.testId).toByteArray())
                                    .POST();
                        }
                    } catch (IOException e) {
                        logger.error("StatisticsSender::start()", e);
                    }
                }

                try {
                    // Advances a fixed schedule instead of measuring from now. A thread that
                    // starts at 10500 waits until 12500 first, then until 13500, 14500 and so on.
                    // When a pass overruns, sleepMillis is not positive and the next pass starts
                    // at once.
                    prevTimeMillis = prevTimeMillis + postInterval;

                    long nowMillis = System.currentTimeMillis();
                    long sleepMillis = (prevTimeMillis + postInterval) - nowMillis;

                    if (sleepMillis > 0) {
                        Thread.sleep(sleepMillis);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread through this exception and skips the final
                    // flush and the end post.
                    throw new RuntimeException(e);
                }
            }

            try {
                // send the slots not sent yet, up to and including the current one
                for (long last = statistics.getKeyFromCurrentTime(); prev <= last; prev = statistics.getNextKey(prev)) {
                    StatisticsData lastData = statistics.statisticsData.get(prev);
                    if (lastData != null) {
                        restRequest
                                .setContent(lastData.toMsg(statistics.testId).toByteArray())
                                .POST();
                    }
                }

                // The end post runs only after the flush; since both share this try, an
                // IOException during the flush skips it.
                new RestRequest()
                        .setPath(loggingEndPath)
                        .setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM)
                        .setContent(statistics.getTestFinishInfo().toByteArray())
                        .POST();
            } catch (IOException e) {
                logger.error("StatisticsSender::start()", e);
            }
        });

        thread.start();
    }

    public void stop() {
        enabled = false;

        try {
            // Blocks until the final flush and end post finish; start must have been called first,
            // or thread is null.
            thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Independent of the sending thread; posts a timestamped record-start message for this test
     * and rethrows failures unchecked.
     */
    public void recordStart() {
        try {
            new RestRequest()
                    .setPath(recordStartPath)
                    .setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM)
                    .setContent(statistics.getRecordStartInfo().toByteArray())
                    .POST();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
