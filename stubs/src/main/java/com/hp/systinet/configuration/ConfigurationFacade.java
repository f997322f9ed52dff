// Stand-in for the host platform: configuration values by scope and name, in memory.
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.iterate.ConfigurationRecord;
import com.hp.systinet.configuration.scope.Scope;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationFacade {

    private final Map<Scope, Map<String, Object>> values = new LinkedHashMap<>();

    public Object getProperty(Scope scope, String name) {
        return values.getOrDefault(scope, Map.of()).get(name);
    }

    public void setProperty(Scope scope, String name, Object value) {
        values.computeIfAbsent(scope, key -> new LinkedHashMap<>()).put(name, value);
    }

    public void removeProperty(Scope scope, String name) {
        values.getOrDefault(scope, new HashMap<>()).remove(name);
    }

    /**
     * Walks the live store: changing it while an iterator is open makes that iterator fail.
     */
    public Iterable<ConfigurationRecord> getIterable() {
        return () -> values.entrySet().stream()
                .flatMap(scope -> scope.getValue().entrySet().stream()
                        .map(value -> new ConfigurationRecord(scope.getKey(), value.getKey(),
                                new ConfigurationRecord.ValueHolder(value.getValue()))))
                .iterator();
    }
}
