/*
 * Holds one service's id, name and channel ids, and hands out the channel ids in round-robin order
 * to many threads at once. The constructors copy the given channels into a new list.
 * resetNextChannelId rewinds the shared index, and getNextChannelId moves it forward with a
 * compare-and-set loop.
 */
package com.nhn.gameanvilcore.gamehammer.config;

import com.nhn.gameanvil.gamehammer.config.ServiceInfo;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceInfoImpl implements ServiceInfo {

    int serviceId;
    String serviceName;
    List<String> channelIdList = Collections.emptyList();
    /**
     * The field is transient, so it is left out of serialization. It can be null when an instance
     * is built without running field initializers, and resetNextChannelId replaces it in that
     * case.
     */
    transient AtomicInteger nextChannelIdIndex = new AtomicInteger();

    public ServiceInfoImpl(int serviceId, String serviceName, Collection<String> channelIdList) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.channelIdList = new ArrayList<>(channelIdList);
    }

    public ServiceInfoImpl(int serviceId, String serviceName, String... channelIds) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.channelIdList = new ArrayList<>(Arrays.asList(channelIds));
    }

    @Override
    public int getServiceId() {
        return serviceId;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public List<String> getChannelIdList() {
        return channelIdList;
    }

    @Override
    public void resetNextChannelId() {
        if (nextChannelIdIndex == null) {
            nextChannelIdIndex = new AtomicInteger();
        }
        nextChannelIdIndex.set(0);
    }

    @Override
    public String getNextChannelId() {

        // The index moves forward before the read, so after a reset the first id returned is at
        // index 1: with [a, b, c] successive calls yield b, c, a, b. A failed compareAndSet means
        // another thread moved the index first, so the loop retries with the fresh value.
        if(channelIdList.size() > 1) {

            int current;
            int next;
            boolean success;
            do {
                current = nextChannelIdIndex.get();
                next = current + 1;

                if (next >= channelIdList.size()) {
                    next = 0;
                }

                success = nextChannelIdIndex.compareAndSet(current, next);
            } while (!success);

            return channelIdList.get(next);

        } else if(channelIdList.size() == 0) {
            throw new HammerRuntimeException("ChannelIdList is empty.");

        } else {
            return channelIdList.get(0);
        }
    }
}
