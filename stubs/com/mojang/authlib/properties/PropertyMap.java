// Stand-in for Mojang authlib's PropertyMap: small working version written for this project.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A multimap of property name to properties, in insertion order. */
public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }

    /** The properties under the name (a read-only, possibly empty list). */
    public Collection<Property> get(String name) {
        return List.copyOf(map.getOrDefault(name, List.of()));
    }

    public Collection<Property> removeAll(String name) {
        List<Property> removed = map.remove(name);
        return removed == null ? List.of() : removed;
    }

    public boolean containsKey(String name) {
        return map.containsKey(name);
    }

    public Set<String> keySet() { return map.keySet(); }

    public Collection<Property> values() {
        List<Property> all = new ArrayList<>();
        map.values().forEach(all::addAll);
        return all;
    }

    public int size() { return values().size(); }
    public boolean isEmpty() { return size() == 0; }
    public void clear() { map.clear(); }

    @Override
    public String toString() { return map.toString(); }
}
