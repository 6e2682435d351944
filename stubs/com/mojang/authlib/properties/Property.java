// Stand-in for Mojang authlib's Property: small working version written for this project.
package com.mojang.authlib.properties;

/** One named value of a profile (e.g. "textures"), with an optional signature. */
public record Property(String name, String value, String signature) {
    public Property(String name, String value) {
        this(name, value, null);
    }

    public boolean hasSignature() { return signature != null; }
}
