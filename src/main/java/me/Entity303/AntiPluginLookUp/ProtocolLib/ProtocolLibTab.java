/*
 * Gets ProtocolLib objects and makes calls on them through method handles that are linked on first
 * use. The static initializer first computes small index constants. It then cuts ciphertext pieces
 * out of this class's source file name and decrypts them with Blowfish, DES or AES into member
 * descriptors, which it files under site numbers "0" to "4". Each fetch or call helper asks the
 * private bootstrap method to turn one descriptor into a constant call site, and keeps that site,
 * or the linkage error, in its own Linkage cell. The constructor gets a manager, a priority and a
 * packet type from sites "0" to "2" and passes a new ProtocolLibTab$1 listener to site "3".
 * breakConnection gets the manager again and passes the plugin to site "4".
 */
package me.Entity303.AntiPluginLookUp.ProtocolLib;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketListener;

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

import org.bukkit.plugin.Plugin;

public class ProtocolLibTab {
    /**
     * Index constants filled by initNumbers; after that it holds {1, 0, 3, 2, 4, 5, 6, 7, 8}, so
     * numbers[1] is 0 and numbers[0] is 1 wherever they are used below.
     */
    private static int[] numbers;
    /**
     * Pieces cut from the source file name; indexes 0 to 7 are read as ciphertext and key pairs,
     * then the field is set to null.
     */
    private static String[] fileNameParts;
    /**
     * Five descriptors, indexed by the call-site name "0" to "4" that bootstrap parses with
     * Integer.parseInt.
     */
    private static String[] siteDescriptors;
    /**
     * Field types picked by the number in a field descriptor's last part: index 0 is
     * ListenerPriority and index 1 is PacketType.
     */
    private static Class[] siteFieldTypes;
    /**
     * Six decrypted texts; strings[0] is the separator bootstrap splits descriptors on, and
     * strings[1] to strings[5] become the descriptors.
     */
    private static String[] strings;

    static {
        // The order is required: each later step indexes numbers, decryptStrings reads
        // fileNameParts and initSiteTables reads strings, so any other order fails class
        // initialization with a NullPointerException.
        initNumbers();
        readFileNameParts();
        decryptStrings();
        initSiteTables();
    }

    public static void breakConnection(final aplu plugin) {
        // Uses cell 6 rather than cell 0, so this link is made and cached apart from the
        // constructor's, though both use descriptor "0".
        ProtocolLibTab.callWithPlugin(ProtocolLibTab.fetchProtocolManagerAgain(), plugin);
    }

    private static void initSiteTables() {
        // numbers[5] is 5 slots; the mapping is descriptor 0 from strings[2], 1 from strings[4], 2
        // from strings[3], 3 from strings[1] and 4 from strings[5].
        siteDescriptors = new String[ProtocolLibTab.numbers[5]];
        ProtocolLibTab.siteDescriptors[ProtocolLibTab.numbers[2]] = ProtocolLibTab.strings[ProtocolLibTab.numbers[0]];
        ProtocolLibTab.siteDescriptors[ProtocolLibTab.numbers[1]] = ProtocolLibTab.strings[ProtocolLibTab.numbers[3]];
        ProtocolLibTab.siteDescriptors[ProtocolLibTab.numbers[3]] = ProtocolLibTab.strings[ProtocolLibTab.numbers[2]];
        ProtocolLibTab.siteDescriptors[ProtocolLibTab.numbers[0]] = ProtocolLibTab.strings[ProtocolLibTab.numbers[4]];
        ProtocolLibTab.siteDescriptors[ProtocolLibTab.numbers[4]] = ProtocolLibTab.strings[ProtocolLibTab.numbers[5]];
        // numbers[3] is 2 slots; numbers[0] is 1 and numbers[1] is 0, so PacketType goes to index
        // 1 and ListenerPriority to index 0.
        siteFieldTypes = new Class[ProtocolLibTab.numbers[3]];
        ProtocolLibTab.siteFieldTypes[ProtocolLibTab.numbers[0]] = PacketType.class;
        ProtocolLibTab.siteFieldTypes[ProtocolLibTab.numbers[1]] = ListenerPriority.class;
    }

    // The encrypted string parts are kept in the source file name, between the marker characters.
    private static void readFileNameParts() {
        // numbers[1] is 0, so this reads the frame of readFileNameParts itself, whose file name is
        // this class's recorded source file; if no name is recorded, getFileName gives null and
        // the next line throws.
        final String fileName = new Exception().getStackTrace()[ProtocolLibTab.numbers[1]].getFileName();
        // indexOf plus numbers[0] (1) skips the opening marker and lastIndexOf leaves out the
        // closing one; if the opening marker is absent, indexOf gives -1 and the cut starts at
        // index 0.
        ProtocolLibTab.fileNameParts = fileName.substring(fileName.indexOf("\u00e4") + ProtocolLibTab.numbers[0], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    /**
     * Used by bootstrap to tell method kinds (marker length up to 2) from field kinds.
     */
    private static boolean lessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static void decryptStrings() {
        // numbers[6] is 6 slots. Blowfish turns piece 0 with key 1 into strings[0]; DES turns
        // pieces 2/3 into strings[1] and 4/5 into strings[2]; AES turns 6/7 into strings[3];
        // strings[4] and strings[5] come from inline literals.
        ProtocolLibTab.strings = new String[ProtocolLibTab.numbers[6]];
        ProtocolLibTab.strings[ProtocolLibTab.numbers[1]] = decryptBlowfish(ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[1]], ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[0]]);
        ProtocolLibTab.strings[ProtocolLibTab.numbers[0]] = decryptDes(ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[3]], ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[2]]);
        ProtocolLibTab.strings[ProtocolLibTab.numbers[3]] = decryptDes(ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[4]], ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[5]]);
        ProtocolLibTab.strings[ProtocolLibTab.numbers[2]] = decryptAes(ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[6]], ProtocolLibTab.fileNameParts[ProtocolLibTab.numbers[7]]);
        ProtocolLibTab.strings[ProtocolLibTab.numbers[4]] = decryptAes("EIFVgi2dm7Q819ItUd5Fgy8lZfJoT9Klds951N/2pgueeA/e4nVXt147PUWSoWLkQkTG7j9Kreii0ncHFH4E2A==", "UEjtR");
        ProtocolLibTab.strings[ProtocolLibTab.numbers[5]] = decryptDes("92H1/IYBeR8IKshKqHyhsSiicMJT1+wwzC5JHfwVMplBBCucpAJB64hqdkaAgBAgHzqJ59wSxDwumfpSL7NLeSRtp15tqT2e1AIsMYDeRbdecJ4OFeCeW7GOf29eUNVS", "MgNFn");
        // Cleared once all eight pieces are read; calling decryptStrings again would fail with a
        // NullPointerException on the first lookup.
        ProtocolLibTab.fileNameParts = null;
    }

    // Bootstrap for the call sites; the name is the index of the site descriptor to link.
    private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType type) throws IllegalAccessException, NoSuchMethodException {
        try {
            // String.split takes a regular expression, so strings[0] acts as a pattern. The parts
            // are: 0 the owner class, 1 the member name, 2 a kind marker, 3 a method descriptor or
            // a field-type index. A name that is not a number throws NumberFormatException, which
            // the catch below handles.
            final String[] split = ProtocolLibTab.siteDescriptors[Integer.parseInt(name)].split(ProtocolLibTab.strings[ProtocolLibTab.numbers[1]]);
            // Class.forName(String) uses the defining loader of this class, the same one used for
            // the method descriptor below.
            final Class<?> owner = Class.forName(split[ProtocolLibTab.numbers[1]]);
            final String memberName = split[ProtocolLibTab.numbers[0]];
            MethodHandle methodHandle = null;
            // Only the marker's length matters: 2 means virtual method, 0 or 1 static method, 3
            // getter, 4 static getter, 5 setter, and any longer length static setter.
            final int kind = split[ProtocolLibTab.numbers[2]].length();
            if (lessOrEqual(kind, ProtocolLibTab.numbers[3])) {
                // Types named in the descriptor are loaded through this class's loader, so
                // ProtocolLib types resolve as they do for the rest of the class.
                final MethodType methodType = MethodType.fromMethodDescriptorString(split[ProtocolLibTab.numbers[3]], ProtocolLibTab.class.getClassLoader());
                if (isEqual(kind, ProtocolLibTab.numbers[3])) {
                    // A virtual handle takes the receiver as its first parameter, ahead of the
                    // parameters the descriptor lists.
                    methodHandle = lookup.findVirtual(owner, memberName, methodType);
                    "".length();
                    if (((0xc1 ^ 0xaa ^ " ".length() << ("   ".length() << " ".length())) & ((0xec ^ 0xc7) << " ".length() ^ (0xe0 ^ 0x9d) ^ -" ".length())) > 0) {
                        return null;
                    }
                }
                else {
                    methodHandle = lookup.findStatic(owner, memberName, methodType);
                }
                "".length();
                if (" ".length() == " ".length() << " ".length()) {
                    return null;
                }
            }
            else {
                // Only 0 and 1 are valid indexes here; any other value throws
                // ArrayIndexOutOfBoundsException, which the catch below handles.
                final Class fieldType = ProtocolLibTab.siteFieldTypes[Integer.parseInt(split[ProtocolLibTab.numbers[3]])];
                if (isEqual(kind, ProtocolLibTab.numbers[2])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                    "".length();
                    if (" ".length() != " ".length()) {
                        return null;
                    }
                }
                else if (isEqual(kind, ProtocolLibTab.numbers[4])) {
                    // A static getter has type ()fieldType, the no-argument shape that
                    // Linkage.site compares against the requested type.
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                    "".length();
                    if (-" ".length() > " ".length() << (" ".length() << " ".length())) {
                        return null;
                    }
                }
                else if (isEqual(kind, ProtocolLibTab.numbers[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                    "".length();
                    if (" ".length() << " ".length() != " ".length() << " ".length()) {
                        return null;
                    }
                }
                else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            // The target is fixed for good, so each Linkage cell holding this site always calls
            // the same member.
            return new ConstantCallSite(methodHandle);
        }
        catch (final Exception ex) {
            // After the stack trace is printed, the null result makes Linkage.site throw a
            // ClassCastException wrapped in BootstrapMethodError, and the fetch helpers then cache
            // that error in their cell.
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // The key is the 16-byte MD5 digest of the key text, and the ciphertext is Base64.
            // numbers[3] is 2, the value of Cipher.DECRYPT_MODE. On failure the method prints the
            // trace and returns null.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ProtocolLibTab.numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(final String encrypted, final String key) {
        try {
            // SHA-256 gives a 32-byte key, so this is AES with a 256-bit key; decoding and mode 2
            // work as in decryptBlowfish.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(ProtocolLibTab.numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            // DES needs an 8-byte key and numbers[8] is 8, so only the first 8 of the 16 MD5 bytes
            // are kept.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ProtocolLibTab.numbers[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ProtocolLibTab.numbers[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Used by bootstrap to pick one lookup kind once the marker length is known.
     */
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static void initNumbers() {
        // Worked values: numbers[1] is 0x2b & ~0x2b, which is 0. For numbers[5], + binds tighter
        // than << and << tighter than ^, so it is (0x25 << 2) ^ 145, which is 148 ^ 145, giving 5.
        // numbers[7] is 0x16 ^ 0x11, giving 7.
        numbers = new int[9];
        ProtocolLibTab.numbers[0] = " ".length();
        ProtocolLibTab.numbers[1] = (0x56 ^ 0x7d) & ~(0x39 ^ 0x12);
        ProtocolLibTab.numbers[2] = "   ".length();
        ProtocolLibTab.numbers[3] = " ".length() << " ".length();
        ProtocolLibTab.numbers[4] = " ".length() << (" ".length() << " ".length());
        ProtocolLibTab.numbers[5] = (0x7a ^ 0x5f) << (" ".length() << " ".length()) ^ 131 + 19 - 62 + 57;
        ProtocolLibTab.numbers[6] = "   ".length() << " ".length();
        ProtocolLibTab.numbers[7] = 0x16 ^ 0x11;
        ProtocolLibTab.numbers[8] = " ".length() << "   ".length();
    }

    public ProtocolLibTab(final aplu plugin) {
        final ProtocolManager protocolManager = fetchProtocolManager();
        final ListenerPriority listenerPriority = fetchListenerPriority();
        // The array has one slot (numbers[0]), and the packet type fills index numbers[1], which
        // is 0.
        final PacketType[] packetTypes = new PacketType[ProtocolLibTab.numbers[0]];
        packetTypes[ProtocolLibTab.numbers[1]] = fetchPacketType();
        // Site "3" is invoked with the manager and the new listener; plugin is passed to the
        // listener's constructor twice, exactly as written.
        callWithListener(protocolManager, new ProtocolLibTab$1(this, plugin, listenerPriority, packetTypes, plugin));
    }

    private static ProtocolManager fetchProtocolManager() {
        // Cell 0 is read first; only when it is empty is site "0" linked, and a LinkageError is
        // stored too, so later calls rethrow it instead of linking again.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", protocolManagerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact symbolic type; the cast and the empty argument list give
            // ()ProtocolManager, the type Linkage.site checked. Without the cast the return type
            // would be Object and the call would throw WrongMethodTypeException.
            return (ProtocolManager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // Whatever the target throws, checked exceptions included, reaches the caller
            // unchanged.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the one bootstrap handle that every site shares; findStatic can reach the
        // private method because lookup() has this class's private access.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(ProtocolLibTab.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // The reflective exception is turned into a LinkageError, so every cell holds only
                // a value or a LinkageError.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // The types must match bootstrap's own (Lookup, String, MethodType) to CallSite signature,
        // or findStatic throws NoSuchMethodException.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType protocolManagerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(ProtocolManager.class, parameters);
    }

    private static ListenerPriority fetchListenerPriority() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                // Site "1" uses cell 2 and returns a ListenerPriority with no arguments.
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", listenerPriorityType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (ListenerPriority) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listenerPriorityType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(ListenerPriority.class, parameters);
    }

    private static PacketType fetchPacketType() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                // Site "2" uses cell 3 and returns a PacketType with no arguments.
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", packetTypeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType packetTypeType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(PacketType.class, parameters);
    }

    private static void callWithListener(ProtocolManager manager, PacketListener listener) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                // Site "3" uses cell 4 with type (ProtocolManager, PacketListener) to void; the
                // bare statement form of invokeExact matches that void return.
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", listenerCallType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(manager, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listenerCallType() {
        Class<?>[] parameters = {ProtocolManager.class, PacketListener.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void callWithPlugin(ProtocolManager manager, Plugin plugin) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                // The parameter is typed Plugin, not aplu, so the call's symbolic type matches
                // pluginCallType exactly.
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", pluginCallType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(manager, plugin);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType pluginCallType() {
        Class<?>[] parameters = {ProtocolManager.class, Plugin.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static ProtocolManager fetchProtocolManagerAgain() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", protocolManagerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (ProtocolManager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Lazily linked call sites, each cell holding either its value or the linkage error.
    private static final class Linkage {
        /**
         * Seven cells: 0 and 6 hold manager sites, 1 the bootstrap handle, 2 the priority site, 3
         * the packet-type site, 4 the listener call and 5 the plugin call.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // The first writer wins; a thread that loses the race drops its own result and returns
            // the stored one, so all callers share one result for each cell.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A cached error is rethrown on every access, so a failed link is never tried
                // again.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The arguments are (lookup, name, type), so arguments[2] is the requested
                // MethodType.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // This check lets callers rely on invokeExact; a site whose target type differs is
                // rejected here, at link time.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors, LinkageError among them, pass through as they are; other throwables are
                // wrapped, so callers only need to catch LinkageError.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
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
            // A LinkageError cause is returned as it is. Otherwise the default
            // IncompatibleClassChangeError is replaced by a more specific one: for example, a
            // NoSuchMethodException becomes a NoSuchMethodError with the same message and that
            // exception as its cause.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // Rethrows any throwable without wrapping it.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The cast is unchecked and erased, and T is inferred as RuntimeException at each
            // call. The return type lets callers write throw Linkage.pass(...), so the compiler
            // sees that path end.
            throw (T) thrown;
        }
    }
}
