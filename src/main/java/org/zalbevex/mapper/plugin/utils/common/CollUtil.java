/*
 * Null-tolerant emptiness check for any collection, returning a boxed Boolean.
 */
package org.zalbevex.mapper.plugin.utils.common;

import java.util.Collection;

public class CollUtil {
    public static Boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
