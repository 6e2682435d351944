// Stand-in for Mojang Brigadier's ParsedCommandNode: small working version written for this project.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched during parsing, with the part of the input it matched. */
public record ParsedCommandNode<S>(CommandNode<S> getNode, StringRange getRange) {
}
