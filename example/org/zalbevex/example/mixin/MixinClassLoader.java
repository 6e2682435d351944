// Example host part: child-first class loader that defines the game's and the mod's classes from bytes passed through Mixin's transformer.
package org.zalbevex.example.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassLoader extends URLClassLoader {
    static { ClassLoader.registerAsParallelCapable(); }

    /** The mod's mixin package: its classes only ever pass through Mixin (accessor interfaces pass, real mixins are refused). */
    public static final String MIXIN_PACKAGE = "org.zalbevex.mapper.plugin.mixin.";
    /** Loaded by the parent, so the launcher, Mixin, ASM, logging, JUnit and Gson/Guava stay one copy. */
    private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "com.google.", "org.zalbevex.example.mixin.");
    /** Classes Mixin generates itself (e.g. @ModifyArgs' Args subclasses): defined here from transformer output. */
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    private final IMixinTransformer transformer;
    private final ExampleMixinService service;
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();

    MixinClassLoader(URL[] urls, ClassLoader parent, IMixinTransformer transformer, ExampleMixinService service) {
        super("mixin-game", urls, parent);
        this.transformer = transformer;
        this.service = service;
    }

    static boolean isShared(String name) {
        // Checked before SHARED, because this prefix also starts with the shared
        // "org.spongepowered.".
        if (name.startsWith(SYNTHETIC)) return false;
        for (String prefix : SHARED) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            // Child-first: anything not shared is defined here even if the parent could load it,
            // so each loader gets its own statics.
            if (c == null) c = isShared(name) ? getParent().loadClass(name) : defineTransformed(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> defineTransformed(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        // findResource searches only this loader's URLs, never the parent's.
        URL url = findResource(path);  // own class path only
        byte[] bytes = null;
        if (url != null) {
            try (InputStream in = url.openStream()) { bytes = in.readAllBytes(); }
            catch (IOException e) { throw new ClassNotFoundException(name, e); }
        }
        // The transformer is called even when bytes is null, so classes Mixin generates can still
        // be defined.
        byte[] out = transformer.transformClassBytes(name, name, bytes);  // throws if a required mixin fails to apply
        // Only when a class file existed. A different array means the transformer changed the
        // class, otherwise the reported mixins are dropped.
        if (bytes != null) service.confirm(name, out != bytes);
        if (out == null) {
            // Mixin-package classes never fall through to the parent, so no untransformed copy can
            // load.
            if (name.startsWith(MIXIN_PACKAGE)) throw new ClassNotFoundException(name);
            return getParent().loadClass(name);  // not on the class path: JDK and the like
        }
        // Classes with no URL, such as generated ones, get no domain of their own.
        return defineClass(name, out, 0, out.length, url == null ? null : domain(url, path));
    }

    /** One protection domain per class path root, so getCodeSource() still names the jar or folder. */
    private ProtectionDomain domain(URL url, String path) {
        // "jar:file:/m.jar!/a/B.class" with path "a/B.class" gives "jar:file:/m.jar!/", then
        // "file:/m.jar".
        String s = url.toString(), root = s.substring(0, s.length() - path.length());
        if (root.startsWith("jar:") && root.endsWith("!/")) root = root.substring(4, root.length() - 2);
        return domains.computeIfAbsent(root, r -> {
            try {
                return new ProtectionDomain(new CodeSource(URI.create(r).toURL(), (Certificate[]) null), null, this, null);
            } catch (Exception e) {
                // A null from computeIfAbsent is not stored, so a root that fails is tried again
                // on its next class.
                return null;
            }
        });
    }
}
