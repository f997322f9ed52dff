// Stand-in for the host platform: resolves the local ids of registered artifacts; any other id,
// such as a collection's, resolves to nothing.
package com.hp.systinet.repository;

import com.hp.systinet.security.acl.ResourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ResourceInfoFactory {

    private final Map<Long, ResourceInfo> artifacts = new HashMap<>();

    public void registerArtifact(long localId, ResourceInfo resourceInfo) {
        artifacts.put(localId, resourceInfo);
    }

    public List<ResourceInfo> createResourceInfosFromLocalIds(List<Long> localIds) {
        return localIds.stream().map(artifacts::get).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
