// Stand-in for Mojang Brigadier's CommandExceptionType: small working version written for this project.
package com.mojang.brigadier.exceptions;

/** Marker for the factories that create a CommandSyntaxException. */
public interface CommandExceptionType {
}
