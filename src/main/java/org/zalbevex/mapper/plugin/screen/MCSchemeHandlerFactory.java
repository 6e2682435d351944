package org.zalbevex.mapper.plugin.screen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefCallback;
import org.cef.callback.CefSchemeHandlerFactory;
import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public class MCSchemeHandlerFactory implements CefSchemeHandlerFactory {
    @Override
    public CefResourceHandler create(CefBrowser cefBrowser, CefFrame cefFrame, String schemeName, CefRequest cefRequest) {
        return new MCSchemeHandler();
    }

    /**
     * Per-request state: the stream and its size are set in processRequest and used by the header
     * and read callbacks that CEF makes afterwards.
     */
    private static class MCSchemeHandler implements CefResourceHandler {
        Minecraft mc = Minecraft.getInstance();
        InputStream inputStream;
        int dataSize;

        @Override
        public boolean processRequest(CefRequest cefRequest, CefCallback cefCallback) {
            String url = cefRequest.getURL();
            // URL form: mc://namespace:path
            url = url.split("mc://")[1];
            String namespace;
            String path;
            int colonIndex = url.indexOf(':');
            if (colonIndex != -1) {
                namespace = url.substring(0, colonIndex);
                path = url.substring(colonIndex + 1);
            } else {
                // No namespace: the default one, as in mc://textures/gui/logo.png
                namespace = "minecraft";
                path = url;
            }
            ResourceLocation resourceLocation = ResourceLocation.fromNamespaceAndPath(namespace, path);
            Optional<Resource> resource = mc.getResourceManager().getResource(resourceLocation);
            System.out.println(resourceLocation);
            if (resource.isPresent()) {
                try {
                    this.inputStream = resource.get().open();
                    // available() is the byte count readable without blocking, and it is used as
                    // the content length reported in the headers.
                    dataSize = inputStream.available();
                    cefCallback.Continue();
                    return true;
                } catch (IOException e) {
                    cefCallback.cancel();
                    throw new RuntimeException(e);
                }
            }
            // A missing resource returns false without calling the callback.
            return false;
        }

        @Override
        public void getResponseHeaders(CefResponse cefResponse, IntRef intRef, StringRef stringRef) {
            cefResponse.setMimeType("image/png");
            // The length taken in processRequest tells CEF how many bytes to expect from
            // readResponse.
            intRef.set(dataSize);
        }

        @Override
        public boolean readResponse(byte[] bytes, int bytesToRead, IntRef intRef, CefCallback cefCallback) {
            try {
                // The second argument is the number of bytes asked for, read into the buffer from
                // its start.
                int bytesRead = inputStream.read(bytes, 0, bytesToRead);
                // read returns -1 at the end of the stream. That, or 0, closes the stream and
                // returns false, which CEF takes as the response being complete.
                if (bytesRead > 0) {
                    intRef.set(bytesRead);
                    cefCallback.Continue();
                    return true;
                } else {
                    cancel();
                    intRef.set(0);
                    cefCallback.Continue();
                    return false;
                }
            } catch (IOException e) {
                cancel();
                intRef.set(0);
                cefCallback.Continue();
                return false;
            }
        }

        @Override
        public void cancel() {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
