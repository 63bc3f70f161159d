/*
 * Handles player joins by checking an aplu-to-TabBlocker lookup and then either applying the
 * blocker to the joining player or running a call that takes the listener. Every one of these
 * calls, and getPlugin, goes through a helper that links a call site on first use through
 * bootstrap, stores the site or its LinkageError in a shared atomic cell, and invokes it with an
 * exact type. Class initialisation first fills an integer table. It then decrypts strings from
 * cipher inputs found in the source file name and from literal AES data. Last, it arranges those
 * strings into the member descriptors that bootstrap parses.
 */
package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.Main.aplu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {
    /**
     * Index table filled by initInts; the other initialisers and the cipher setup read their
     * counts, indices and mode from it, so it must be filled before anything else runs.
     */
    private static int[] ints;
    private final aplu plugin;
    /**
     * Pieces of the source file name, split on "ö"; initStrings reads them as pairs of cipher text
     * and key, then sets the field to null.
     */
    private static String[] parts;
    /**
     * Member descriptors, indexed by the call-site name that bootstrap parses; each entry is a
     * string from strings, in the order initNames sets.
     */
    private static String[] names;
    /**
     * Field types for getter and setter descriptors, chosen by the numeric fourth part of a
     * descriptor; only index 0, aplu, is filled.
     */
    private static Class[] classes;
    /**
     * Decrypted values: index 0 is the separator that bootstrap splits descriptors on, and indices
     * 1 to 6 feed names.
     */
    private static String[] strings;

    static {
        // Order matters: every initialiser indexes ints, initStrings needs parts, and initNames
        // copies from strings.
        initInts();
        initParts();
        initStrings();
        initNames();
    }

    // The cipher inputs and keys are carried in the source file name recorded in the stack trace.
    private static void initParts() {
        // Frame 0 of a fresh stack trace is initParts itself, so this is JoinListener's recorded
        // source file name; if the class carries none, getFileName returns null and class
        // initialisation fails.
        String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
        // Keeps the text after the first "ä" up to the last "ü" and splits it on "ö"; with no "ä"
        // the start is index 0, and with no "ü" substring throws.
        parts = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
    }

    private static void initNames() {
        // Six descriptors, filled as names[2]=strings[1], names[1]=strings[2],
        // names[0]=strings[3], names[4]=strings[4], names[5]=strings[5] and names[3]=strings[6];
        // the call-site names "0" to "5" pick from these slots.
        names = new String[ints[6]];
        names[ints[3]] = strings[ints[1]];
        names[ints[1]] = strings[ints[3]];
        names[ints[0]] = strings[ints[2]];
        names[ints[4]] = strings[ints[4]];
        names[ints[5]] = strings[ints[5]];
        names[ints[2]] = strings[ints[6]];

        // One field type, aplu, at index 0, used by any descriptor whose fourth part is "0".
        classes = new Class[ints[1]];
        classes[ints[0]] = aplu.class;
    }

    /**
     * Returns what call site "0" yields for this listener, resolved through the descriptor in
     * names[0] rather than by reading the plugin field here.
     */
    public aplu getPlugin() {
        return pluginForGetter(this);
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    public JoinListener(aplu plugin) {
        this.plugin = plugin;
    }

    private static void initStrings() {
        // The first four values come from file-name parts as (cipher text, key) pairs at parts
        // indices 0-1, 2-3, 4-5 and 6-7, so at least eight parts are needed, or initialisation
        // throws.
        strings = new String[ints[7]];
        strings[ints[0]] = decryptBlowfish(parts[ints[0]], parts[ints[1]]);
        strings[ints[1]] = decryptDes(parts[ints[3]], parts[ints[2]]);
        strings[ints[3]] = decryptDes(parts[ints[4]], parts[ints[5]]);
        strings[ints[2]] = decryptDes(parts[ints[6]], parts[ints[7]]);
        // The last three values come from Base64 AES data and short keys held here rather than in
        // the file name.
        strings[ints[4]] = decryptAes("R/pj3vg1cb8TRPBSuT/25HRW1MBjhdrHJNnob/Gpicb8rUtzN40oJvnFQQ5nN/hWF7dmzYIMB+QolD3koUxFUCAsu2x+TKWmhn8fL3ACo149BXD1lbNMg3nD/gqc1fNw", "qGmVb");
        strings[ints[5]] = decryptAes("0TzlQHwDlKJuvqHKVnDFWRwe/LNFhjkrJQE7Okk4Ol4wXZGSjv+OwZmNg9hytuQY77okP2lu/nrJd3AW4fLNDozdT5FNN0/LDAdWRsBFn2MpNgZhjmQBOiU1FwU2jj7H", "oCTTs");
        strings[ints[6]] = decryptAes("GLi6aFarC2wnGXNtocg2F7xplCrqu4qAdZVCjV7eSVYoJjJ+TxjpRWFuVDzAqD4s63n0eAFsfqYa/tRdlI8WAIrpqL467qQgzEPDM5YnZOo=", "KFgFZ");

        // The parts are not read again after class initialisation.
        parts = null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            // SHA-256 yields 32 bytes, so the key is 256-bit AES; Cipher.getInstance("AES") uses
            // the provider's default mode and padding, which the encrypting side must match.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key or bad padding, is printed and leaves
            // null in place of the string.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean equal(int a, int b) {
        return a == b;
    }

    private static void initInts() {
        // Nine entries holding 0,1,3,2,4,5,6,7,8 at indices 0 to 8, so ints[2] is 3 and ints[3] is
        // 2, while every other index equals its value.
        ints = new int[9];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 3;
        ints[3] = (1 << 1);
        ints[4] = (1 << (1 << 1));
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // MD5 gives 16 bytes, and copyOf keeps the first ints[8] = 8, the DES key length.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // The whole 16-byte MD5 digest becomes a 128-bit Blowfish key.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the plugin and its TabBlocker through sites "1" and "2". If that result is null, site
     * "3" runs with this listener. Otherwise both are fetched again through separate cells, and
     * site "5" receives the blocker and the joining player from site "4".
     */
    @EventHandler
    public void onLogin(PlayerJoinEvent event) {
        if (isNull(tabBlockerForCheck(pluginForCheck(this)))) {
            onMissingTabBlocker(this);
        } else {
            applyTabBlocker(tabBlockerForApply(pluginForApply(this)), playerOf(event));
        }
    }

    // Resolves an encoded member reference (owner, member, kind, type) into a call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String index, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        try {
            // index is the call-site name, a decimal slot in names; the descriptor splits on
            // strings[0] into class name, member name, a kind string, and either a method
            // descriptor or a classes index.
            String[] descriptor = names[Integer.parseInt(index)].split(strings[ints[0]]);
            Class<?> owner = Class.forName(descriptor[ints[0]]);
            String memberName = descriptor[ints[1]];
            MethodHandle handle = null;
            // Only the kind string's length matters: 0 or 1 means static method, 2 virtual method,
            // 3 instance getter, 4 static getter, 5 instance setter, and anything longer static
            // setter.
            int kindLength = descriptor[ints[2]].length();
            if (lessOrEqual(kindLength, ints[3])) {
                // Types named in the descriptor string are resolved with JoinListener's class
                // loader.
                MethodType methodType = MethodType.fromMethodDescriptorString(descriptor[ints[3]], JoinListener.class.getClassLoader());
                if (equal(kindLength, ints[3])) {
                    // The lookup passed in is created inside JoinListener, so access is checked as
                    // from this class.
                    handle = lookup.findVirtual(owner, memberName, methodType);
                } else {
                    handle = lookup.findStatic(owner, memberName, methodType);
                }

            } else {
                Class fieldType = classes[Integer.parseInt(descriptor[ints[3]])];
                if (equal(kindLength, ints[2])) {
                    handle = lookup.findGetter(owner, memberName, fieldType);
                } else if (equal(kindLength, ints[4])) {
                    handle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (equal(kindLength, ints[5])) {
                    handle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    handle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            // A ConstantCallSite fixes the target permanently; Linkage.site then compares its type
            // with the requested one.
            return new ConstantCallSite(handle);
        } catch (Exception e) {
            // Returning null makes Linkage.site reject the result as not a CallSite, so the caller
            // stores a BootstrapMethodError in its cell.
            e.printStackTrace();
            return null;
        }
    }

    // Each call site is linked once; the result or the linkage failure is cached in its cell.
    private static aplu pluginForGetter(JoinListener listener) {
        Linkage linked = Linkage.cells.get(0);
        // Two threads may both find the cell empty and both link; keep stores only the first
        // result and both go on with it.
        if (linked == null) {
            try {
                // Links with name "0" and the listener-to-aplu type; a failure here, or one from
                // bootstrapHandle, is stored instead of a site.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", Linkage.listenerToPluginType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // The (aplu) cast is part of the invokeExact call type. Without it the call returns
            // Object, no longer matches listenerToPluginType and throws WrongMethodTypeException.
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(listener);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked or not, without wrapping; the throw
            // keyword only tells the compiler the path ends.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // bootstrap is private, so the handle must come from JoinListener's own lookup;
                // cell 1 shares it among all sites.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(JoinListener.class, "bootstrap", Linkage.bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures become the matching LinkageError so they can be stored and
                // rethrown like other link failures.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the stored error if finding bootstrap failed; the calling site then stores that
        // error in its own cell.
        return (MethodHandle) linked.get();
    }

    private static TabBlocker tabBlockerForCheck(aplu owner) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", Linkage.pluginToBlockerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            // The (TabBlocker) cast makes the exact call type aplu-to-TabBlocker, matching
            // pluginToBlockerType.
            return (TabBlocker) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static aplu pluginForCheck(JoinListener listener) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                // Uses descriptor "1", not the "0" that getPlugin uses, though both sites have the
                // listener-to-aplu type.
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", Linkage.listenerToPluginType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The parameter is declared as Listener because invokeExact uses the argument's static type,
     * and this site is linked with listenerToVoidType, which takes Listener.
     */
    private static void onMissingTabBlocker(Listener listener) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                // Linkage.site accepts only a target whose type is exactly (Listener)void.
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", Linkage.listenerToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void applyTabBlocker(TabBlocker tabBlocker, Player player) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                // The target must be exactly (TabBlocker, Player)void, so a virtual method here
                // needs TabBlocker as its owner, since findVirtual adds the owner as the first
                // parameter.
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", Linkage.blockerPlayerToVoidType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(tabBlocker, player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static TabBlocker tabBlockerForApply(aplu owner) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                // Same descriptor "2" as tabBlockerForCheck but its own cell, so the two sites are
                // linked and stored separately.
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", Linkage.pluginToBlockerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (TabBlocker) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static aplu pluginForApply(JoinListener listener) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", Linkage.listenerToPluginType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Player playerOf(PlayerJoinEvent event) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                // Descriptor "4" must give a target of exactly (PlayerJoinEvent)Player.
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", Linkage.eventToPlayerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(event);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static final class Linkage {
        /**
         * Nine cells: cells 0 and 2 to 8 hold call sites, and cell 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet from null means the first stored result wins, and reading the cell
            // back returns that winner even when this call lost the race.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        Object get() {
            if (error != null) {
                // A stored failure is rethrown as the same error object on every later call,
                // without another linking attempt.
                throw error;
            }
            return value;
        }
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // arguments are (lookup, name, type), so arguments[2] is the type the caller will
                // invoke with.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The target type must equal the requested type exactly, because the callers'
                // invokeExact relies on it.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                // Errors pass through unchanged, while other throwables are wrapped in
                // BootstrapMethodError, a LinkageError the callers store.
                throw new BootstrapMethodError(thrown);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is reused as it stands.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the default, and the checks below replace it by
            // exception type; for example, a NoSuchMethodException becomes a NoSuchMethodError.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is the original cause, or the exception itself when it has none.
            error.initCause((thrown.getCause() == null) ? thrown : thrown.getCause());
            return error;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private static MethodType bootstrapType() {
            // Matches bootstrap's (Lookup, String, MethodType)CallSite signature exactly, as
            // findStatic requires.
            Class<?>[] parameterTypes = { MethodHandles.Lookup.class, String.class, MethodType.class };
            return MethodType.methodType(CallSite.class, parameterTypes);
        }

        private static MethodType listenerToPluginType() {
            Class<?>[] parameterTypes = {JoinListener.class};
            return MethodType.methodType(aplu.class, parameterTypes);
        }

        private static MethodType pluginToBlockerType() {
            Class<?>[] parameterTypes = {aplu.class};
            return MethodType.methodType(TabBlocker.class, parameterTypes);
        }

        private static MethodType listenerToVoidType() {
            Class<?>[] parameterTypes = {Listener.class};
            return MethodType.methodType(void.class, parameterTypes);
        }

        private static MethodType blockerPlayerToVoidType() {
            Class<?>[] parameterTypes = {TabBlocker.class, Player.class};
            return MethodType.methodType(void.class, parameterTypes);
        }

        private static MethodType eventToPlayerType() {
            Class<?>[] parameterTypes = {PlayerJoinEvent.class};
            return MethodType.methodType(Player.class, parameterTypes);
        }
    }
}
