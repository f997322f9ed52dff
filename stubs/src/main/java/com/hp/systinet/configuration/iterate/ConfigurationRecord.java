// Stand-in for the host platform: one configuration value with its scope and name.
package com.hp.systinet.configuration.iterate;

import com.hp.systinet.configuration.PropertyType;
import com.hp.systinet.configuration.scope.Scope;

public record ConfigurationRecord(Scope scope, String name, ValueHolder valueHolder) {

    public Scope getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public ValueHolder getValueHolder() {
        return valueHolder;
    }

    /**
     * The value, typed by what it holds.
     */
    public record ValueHolder(Object value) {

        public PropertyType getPropertyType() {
            return value instanceof String ? PropertyType.STRING : PropertyType.OBJECT;
        }

        public String getString() {
            return value instanceof String ? (String) value : null;
        }
    }
}
