package org.zalbevex.example;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.zalbevex.example.mixin.MixinLauncher;

/**
 * Runs console lines in a fresh game of the example host, loaded through the mixin class loader as
 * the start command does, and returns what it printed.
 */
final class HostRun {
    private HostRun() {
    }

    @SuppressWarnings("unchecked")
    static List<String> run(String... lines) throws Throwable {
        // Each call builds a new loader, so host classes and their statics start fresh.
        MixinLauncher.start(MixinLauncher.configFromModsToml());
        ClassLoader loader = MixinLauncher.newLoader();
        // The host resolves classes through the context loader. This loader is left in place after
        // the call.
        Thread.currentThread().setContextClassLoader(loader);
        try {
            return (List<String>) Class.forName(MixinLauncher.HOST_CLASS, true, loader).getMethod("run", List.class).invoke(null, List.of(lines));
        } catch (InvocationTargetException e) {
            // The host's own exception is rethrown, not the reflection wrapper.
            throw e.getCause();
        }
    }

    /**
     * The printed lines after the echo of the given input line, up to the next input line.
     */
    static List<String> after(List<String> printed, String line) {
        int start = printed.indexOf("> " + line) + 1;
        // indexOf gives -1 for a missing echo, which makes start 0.
        if (start == 0) throw new AssertionError("not run: " + line);
        int end = start;
        while (end < printed.size() && !printed.get(end).startsWith("> ")) end++;
        return printed.subList(start, end);
    }
}
