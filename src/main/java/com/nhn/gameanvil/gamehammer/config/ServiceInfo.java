/*
 * A service's id, name and channel ids, with a resettable next-channel accessor.
 */
package com.nhn.gameanvil.gamehammer.config;

import java.util.List;

public interface ServiceInfo {
    int getServiceId();

    String getServiceName();

    List<String> getChannelIdList();

    void resetNextChannelId();

    String getNextChannelId();
}
