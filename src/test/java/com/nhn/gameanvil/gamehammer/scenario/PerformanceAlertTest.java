/*
 * First runs a one-actor scenario whose config string points both results-directory paths at a
 * temp directory and names the tps and pps values files, so that Statistics takes its paths from
 * the config. alert() then writes a history into those files, counts responses between startRecord
 * and stopRecord, and returns the alert message. The test checks the Total and Standard figures of
 * each message and how each values file is rewritten.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import static org.junit.jupiter.api.Assertions.*;

import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: the paths come from the config JSON through a scenario run; the alert reads and rewrites the values files. */
class PerformanceAlertTest {
    @TempDir static Path dir;

    public static class Actor extends ScenarioActor<Actor> {}

    static class Done extends State<Actor> {
        /**
         * The actor ends its only loop at once, because the run exists only to load the config.
         */
        protected void onEnter(Actor actor) { actor.finish(true); }
        protected void onExit(Actor actor) {}
    }

    @BeforeAll
    static void runScenario() {
        // "%1$s" reuses the single argument, so both results-directory keys get the temp
        // directory.
        System.setProperty("config.string", String.format("{\"actorCount\": 1, \"scenarioLoopCount\": 1, "
            + "\"testTimeSeconds\": 0, \"stressTestJava11ResultsDirectoryPath\": \"%1$s\", "
            + "\"stressTestJava8ResultsDirectoryPath\": \"%1$s\", \"stressTestTpsValuesFilePath\": \"/tps.txt\", "
            + "\"stressTestPpsValuesFilePath\": \"/pps.txt\"}", dir));
        Tester tester = Tester.newBuilderWithConfig().Build();
        ScenarioTest<Actor> test = new ScenarioTest<>(new ScenarioMachine<Actor>("alert").addState(new Done()));
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> test.start(1, tester, Actor.class, Done.class));
    }

    /**
     * Both values files are overwritten with the given history on each call, while Statistics is
     * one instance for all calls. The expected totals below show that the counts carry over from
     * call to call.
     */
    static String alert(List<String> tps, List<String> pps, int responses) throws Exception {
        Files.write(dir.resolve("tps.txt"), tps);
        Files.write(dir.resolve("pps.txt"), pps);
        Statistics statistics = Statistics.getInstance();
        statistics.tpsCount(); // a response while nothing is recorded: not counted
        statistics.startRecord();
        for (int i = 0; i < responses; i++) {
            statistics.tpsCount(); // a response received: one TPS and one PPS
            statistics.ppsCount(); // a packet sent
        }
        statistics.stopRecord();
        // The message is null when neither total falls below its standard (see the calls with
        // 7,500,000 and 0 responses).
        return statistics.getPerformanceAlertMessage();
    }

    @Test
    void alertsBelowHistoryOrMinimumAndKeepsSevenValues() throws Exception {
        String n = System.lineSeparator();
        List<String> tps = List.of("9000000", "10000000", "10000000", "10000000", "10000000", "10000000", "11000000");
        // 1000 responses give a TPS total of 1000 and a PPS total of 2000. The expected standards,
        // 9,750,000 and 19,500,000, are 97.5% of the histories' means: 70,000,000/7 = 10,000,000
        // and 140,000,000/7 = 20,000,000.
        String text = alert(tps, List.of("30000000", "20000000", "20000000", "20000000", "20000000", "20000000", "10000000"), 1000);
        assertTrue(text.contains("Tps Performance has been dropped!" + n + "\tTotal\t1000" + n + "\tStandard\t9750000"), text);
        assertTrue(text.contains("Pps Performance has been dropped!" + n + "\tTotal\t2000" + n + "\tStandard\t19500000"), text);
        // The oldest value, 9000000, is dropped and the new total 1000 is appended, so seven
        // values remain.
        assertEquals(List.of("10000000", "10000000", "10000000", "10000000", "10000000", "11000000", "1000"),
            Files.readAllLines(dir.resolve("tps.txt")));
        assertEquals(List.of("20000000", "20000000", "20000000", "20000000", "20000000", "10000000", "2000"),
            Files.readAllLines(dir.resolve("pps.txt")));

        List<String> low = List.of("10", "20");
        // No new responses are counted, yet the totals stay 1000 and 2000 from the first call. The
        // standards shown are the code's minimum totals, 7,400,000 and 15,000,000, not figures
        // derived from the short history.
        text = alert(low, low, 0); // above the history, below the code's minimum totals
        assertTrue(text.contains("\tTotal\t1000" + n + "\tStandard\t7400000"), text);
        assertTrue(text.contains("\tTotal\t2000" + n + "\tStandard\t15000000"), text);
        // A history of fewer than seven values keeps all of them and gains the new total.
        assertEquals(List.of("10", "20", "1000"), Files.readAllLines(dir.resolve("tps.txt")));

        // 7,500,000 more responses bring the totals to 7,501,000 and 15,002,000, which are at or
        // above both minimums, so no alert is raised.
        assertNull(alert(low, low, 7_500_000));

        List<String> none = List.of(); // empty values files: the history is empty, the code's minimum totals apply
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> alert(none, none, 0)));
        // The empty history gets just the carried-over TPS total, 7,501,000.
        assertEquals(List.of("7501000"), Files.readAllLines(dir.resolve("tps.txt")));
    }
}
