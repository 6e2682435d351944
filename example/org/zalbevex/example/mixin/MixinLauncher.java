// Example host part: starts Sponge Mixin for the example host and runs the Host through the mixin class loader.
package org.zalbevex.example.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

public final class MixinLauncher {
    public static final String HOST_CLASS = "org.zalbevex.example.Host";
    public static final String DEFAULT_CONFIG = "mapperplugin.mixins.json";
    private static final Pattern MIXIN_CONFIG =
            Pattern.compile("\\[\\[mixins]]\\s*(?:#[^\\n]*\\s*)*config\\s*=\\s*[\"']([^\"']+)[\"']");

    private static ExampleMixinService service;
    private static MixinClassLoader loader;
    /**
     * The config the loader was started with. A non-null loader marks Mixin as started.
     */
    private static String started;

    private MixinLauncher() { }

    /**
     * Starts Mixin with the given config resource and returns the class loader that applies it.
     * Mixin keeps one transformer per JVM: a second call with the same config returns the same loader.
     * Every mixin target is loaded before this returns, so a mixin that fails to apply fails here.
     */
    public static synchronized ClassLoader start(String configResource) {
        if (loader != null) {
            if (!configResource.equals(started)) throw new IllegalStateException("Mixin already started with " + started);
            return loader;
        }
        // name the service directly: the Mixin jar's own META-INF/services entries (LaunchWrapper, ModLauncher)
        // break ServiceLoader if they come first on the class path.
        // Mixin only warns for an @Inject that matches nothing or a missing target class: make both errors.
        setDefault("mixin.service", ExampleMixinService.class.getName());
        setDefault("mixin.bootstrapService", ExampleMixinBootstrap.class.getName());
        setDefault("mixin.debug.countInjections", "true");
        setDefault("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        Mixins.addConfiguration(configResource);
        try {
            // gotoPhase is not public, hence reflection. INIT must come before DEFAULT.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.INIT);
            gotoPhase.invoke(null, Phase.DEFAULT);
        } catch (InvocationTargetException e) {
            // Unwrapped so Mixin's own failure surfaces instead of the reflection wrapper.
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MixinEnvironment.gotoPhase not reachable", e);
        }
        IMixinService active = MixinService.getService();
        // Another service here means the mixin.service property was not used.
        if (!(active instanceof ExampleMixinService s)) throw new IllegalStateException("Mixin picked service " + active.getName());
        MixinEnvironment env = MixinEnvironment.getCurrentEnvironment();
        var transformer = s.transformer();
        MixinClassLoader l = new MixinClassLoader(s.getClassPath(), MixinLauncher.class.getClassLoader(), transformer, s);
        // Set before audit, so the targets the audit loads go through this loader.
        s.setGameLoader(l);
        transformer.couldTransformClass(env, HOST_CLASS);  // selects and prepares the configs (prepare errors throw here)
        env.audit();                                       // loads every mixin target through the loader (apply errors throw here)
        // Assigned only after audit succeeds. A failed start leaves service null, and
        // appliedMixins returns an empty list.
        service = s;
        loader = l;
        started = configResource;
        return l;
    }

    /**
     * A fresh child-first loader over the same class path and the same (only) transformer, after {@link #start}:
     * a new game with its own statics, e.g. one per test. Its classes are transformed as they load.
     */
    public static synchronized ClassLoader newLoader() {
        if (service == null) throw new IllegalStateException("MixinLauncher.start was not called");
        MixinClassLoader l = new MixinClassLoader(service.getClassPath(), MixinLauncher.class.getClassLoader(), service.transformer(), service);
        // From now on findClass resolves through this newest loader, not the earlier ones.
        service.setGameLoader(l);
        return l;
    }

    /** Names of the mixins applied so far, in order, as the config lists them (e.g. CameraMixin). */
    public static synchronized List<String> appliedMixins() {
        return service == null ? List.of() : service.applied();
    }

    /** The mixin config named in META-INF/neoforge.mods.toml ([[mixins]] config = "..."), else mapperplugin.mixins.json. */
    public static String configFromModsToml() {
        try (InputStream in = MixinLauncher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) return DEFAULT_CONFIG;
            Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : DEFAULT_CONFIG;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read META-INF/neoforge.mods.toml", e);
        }
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader cl = start(configFromModsToml());
        // Code in the host that uses the context loader then finds the transformed game classes.
        Thread.currentThread().setContextClassLoader(cl);
        Method main = Class.forName(HOST_CLASS, true, cl).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            // Unwrapped so the host's own exception propagates unchanged.
            throw e.getCause();
        }
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    private static RuntimeException rethrow(Throwable t) {
        // Always throws. The return type only lets callers write "throw rethrow(...)".
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error e) throw e;
        throw new IllegalStateException(t);
    }
}
