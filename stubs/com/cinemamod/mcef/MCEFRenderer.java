// Stand-in for MCEF's MCEFRenderer: the GL texture a browser's page is painted into; here only its id.
package com.cinemamod.mcef;

public class MCEFRenderer {
    private static int lastTextureID;
    /**
     * Ids count up from 1, and no GL texture is made.
     */
    private final int textureID = ++lastTextureID;

    public int getTextureID() {
        return textureID;
    }
}
