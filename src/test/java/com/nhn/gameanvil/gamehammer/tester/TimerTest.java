package com.nhn.gameanvil.gamehammer.tester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** J9 timers on a connection: run once after the delay, removed ones never run, reset runs one again. */
class TimerTest extends StubGameServer {
    @Test
    void timers() throws Exception {
        Connection connection = StubGameServer.connect(StubGameServer.builder(stub, false).Build(), 1, "j9");
        BlockingQueue<Long> runs = new LinkedBlockingQueue<>();
        long start = System.currentTimeMillis();
        Timer timer = connection.setTimer(() -> runs.add(System.currentTimeMillis()), 200);
        AtomicInteger removedRuns = new AtomicInteger();
        Timer removed = connection.setTimer("removed", removedRuns::incrementAndGet, 100);
        assertTrue(connection.removeTimer(removed));

        assertTrue(runs.poll(5, TimeUnit.SECONDS) - start >= 200);
        assertEquals(0, removedRuns.get());
        assertNull(runs.poll(300, TimeUnit.MILLISECONDS)); // once only

        // reset moves the target one delay on; set again, the same timer runs a second time
        timer.reset();
        assertTrue(connection.setTimer(timer));
        assertTrue(runs.poll(5, TimeUnit.SECONDS) - start >= 400);
    }
}
