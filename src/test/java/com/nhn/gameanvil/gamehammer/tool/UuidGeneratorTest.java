/*
 * Two generators with the same prefix are called from a parallel stream, 1000 times each, since
 * even indexes go to one and odd to the other. All 2000 ids must be distinct and must start with
 * the prefix.
 */
package com.nhn.gameanvil.gamehammer.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

/** J27 */
class UuidGeneratorTest {
    @Test
    void idsAreUniqueAcrossThreadsAndGeneratorsAndCarryThePrefix() {
        UuidGenerator a = new UuidGenerator("p-");
        UuidGenerator b = new UuidGenerator("p-");
        Set<String> ids = ConcurrentHashMap.newKeySet();
        IntStream.range(0, 2000).parallel().forEach(i -> ids.add((i % 2 == 0 ? a : b).generateUniqueId()));
        assertEquals(2000, ids.size());
        assertTrue(ids.stream().allMatch(id -> id.startsWith("p-")));
    }
}
