/*
 * Names the two sort modes a part can carry and parses one from JSON, falling back to FOLLOW.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import com.google.gson.JsonElement;

public enum Sort {
    FOLLOW,
    WRAP;

    public static Sort getSortFromJson(JsonElement jsonElement) {
        // Matching ignores case, so "wrap" gives WRAP; a missing, non-primitive or unknown value
        // yields FOLLOW.
        if (jsonElement != null && jsonElement.isJsonPrimitive()) {
            String name = jsonElement.getAsString();
            try {
                return name != null ? Sort.valueOf(name.toUpperCase()) : FOLLOW;
            } catch (IllegalArgumentException e) {
                return FOLLOW;
            }
        }
        return FOLLOW;
    }
}
