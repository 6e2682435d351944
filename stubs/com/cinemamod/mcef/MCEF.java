// Stand-in for MCEF's MCEF: the browser mod's entry point; always ready here, with one client.
package com.cinemamod.mcef;

public final class MCEF {
    private static final MCEFClient CLIENT = new MCEFClient();

    /**
     * Always true, unlike MCEF, which reports false until its setup has finished.
     */
    public static boolean isInitialized() {
        return true;
    }

    public static MCEFClient getClient() {
        return CLIENT;
    }

    public static MCEFBrowser createBrowser(String url, boolean transparent) {
        MCEFBrowser browser = new MCEFBrowser(url);
        CLIENT.browsers.add(browser);
        return browser;
    }
}
