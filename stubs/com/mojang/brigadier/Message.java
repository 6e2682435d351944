// Stand-in for Mojang Brigadier's Message: small working version written for this project.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
