/*
 * Constants that parts return from getType to name their kind.
 */
package org.zalbevex.mapper.plugin.hud.Part;

public enum PartTypes {
    TEXT, FETTERS, ITEM, PROGRESS, PLAYER_HEAD;
}
