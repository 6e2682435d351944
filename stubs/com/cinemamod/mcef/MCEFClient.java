// Stand-in for MCEF's MCEFClient: the CEF client handle and the browsers open on it.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;

import org.cef.CefClient;

public class MCEFClient {
    private final CefClient handle = new CefClient();
    public final List<MCEFBrowser> browsers = new ArrayList<>();

    public CefClient getHandle() {
        return handle;
    }
}
