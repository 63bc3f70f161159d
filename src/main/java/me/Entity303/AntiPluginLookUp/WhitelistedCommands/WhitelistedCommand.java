/*
 * Holds a whitelisted command entry: a command, a permission string, a flag for whether that
 * permission is required, and a list of world names. Every read and write of that state goes
 * through method handles that are linked at runtime. A static initializer builds an integer table,
 * pulls cipher text and keys out of the class's source file name, decrypts them into a string
 * table, and uses that table to fill a table of link descriptors. Each private accessor resolves
 * its descriptor through the bootstrap method into a constant call site, caches the result or the
 * error in a shared atomic cell array, and then invokes it exactly.
 */
package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WhitelistedCommand {
    /**
     * Cipher text and keys split from the source file name; it holds at least ten entries, because
     * initStrings reads indices 0 to 9, and it is cleared once the strings are decrypted.
     */
    private static String[] fileParts;
    private boolean permissionNeeded;
    /**
     * Small integer table that every other static table is indexed through; initIntConstants fills
     * it as `[0, 1, 3, 2, 4, 5, 9, 8, 6, 7, 10, 11]`, so it must be built before anything else in
     * the static initializer runs.
     */
    private static int[] ints;
    private String permission;
    private String command;
    private List<String> worlds;
    /**
     * Eleven decrypted strings: slot 0 is the world name that isGlobal tests for, slot 1 is the
     * separator that bootstrap splits descriptors on, and slots 2 to 10 become the link
     * descriptors.
     */
    private static String[] strings;
    /**
     * Nine link descriptors indexed by the call-site name "0" to "8"; each splits into owner
     * class, member name, a kind field whose length picks the lookup, and a method descriptor or
     * an index into classes.
     */
    private static String[] linkTargets;
    /**
     * Field types for field descriptors: index 0 is String, 1 is List and 2 is the primitive
     * boolean.
     */
    private static Class[] classes;

    /**
     * The four writes go through link targets 5, 6, 7 and 8, in that order; the first construction
     * triggers their linking, and a failed link surfaces here as an unchecked throwable.
     */
    public WhitelistedCommand(String command, String permission, boolean permissionNeeded, List<String> worlds) {
        assignCommand(this, command);
        assignPermission(this, permission);
        assignWorlds(this, worlds);
        assignPermissionNeeded(this, permissionNeeded);
    }

    public boolean isGlobal() {
        // Returns whether the world list contains strings[0], using link target 0 with type
        // `(List, Object)boolean`; the world list is read through cell 2, which links separately
        // from the cell that getWorlds uses.
        return listContains(worldsOf(this), strings[ints[0]]);
    }

    public String getPermission() {
        return permissionOf(this);
    }

    public List<String> getWorlds() {
        // Uses cell 3 rather than worldsOf's cell 2, so the same descriptor "1" is linked and
        // cached twice, once for each cell.
        return worldsGetter(this);
    }

    public boolean isPermissionNeeded() {
        return permissionNeededOf(this);
    }

    public String getCommand() {
        return commandOf(this);
    }

    // Resolves the link target selected by name into a constant call site (method or field access).
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
        CallSite callSite = null;
        try {
            // The name argument is the decimal index of the descriptor; for example, the name "3"
            // selects linkTargets[3], and splitting it on strings[1] gives four parts.
            String[] parts = linkTargets[Integer.parseInt(name)].split(strings[ints[1]]);
            Class ownerClass = Class.forName(parts[ints[0]]);
            String memberName = parts[ints[1]];
            MethodHandle handle = null;
            // Only the length of the third part matters: 0 to 2 select a method lookup, and 3 and
            // above select a field lookup.
            int kind = parts[ints[2]].length();
            Object memberType;
            // ints[3] is 2, so a length of 2 gives findVirtual, while lengths 0 and 1 both give
            // findStatic, with the fourth part parsed as a JVM method descriptor.
            if (isLessOrEqual(kind, ints[3])) {
                memberType = MethodType.fromMethodDescriptorString(parts[ints[3]], WhitelistedCommand.class.getClassLoader());
                if (isEqual(kind, ints[3])){
                    handle = lookup.findVirtual(ownerClass, memberName, (MethodType) memberType);
                }
                else {
                    handle = lookup.findStatic(ownerClass, memberName, (MethodType) memberType);
                }
            } else {
                // For fields, the fourth part is a decimal index into classes; a length of 3 gives
                // a getter, 4 a static getter, 5 a setter, and any longer length a static setter.
                memberType = classes[Integer.parseInt(parts[ints[3]])];
                if (isEqual(kind, ints[2])) {
                    handle = lookup.findGetter(ownerClass, memberName, (Class) memberType);
                } else if (isEqual(kind, ints[4])) {
                    handle = lookup.findStaticGetter(ownerClass, memberName, (Class) memberType);
                } else if (isEqual(kind, ints[5])) {
                    handle = lookup.findSetter(ownerClass, memberName, (Class) memberType);
                } else {
                    handle = lookup.findStaticSetter(ownerClass, memberName, (Class) memberType);
                }
            }
            callSite = new ConstantCallSite(handle);
            return callSite;
        } catch (Exception exception) {
            // On any failure this prints the trace and returns null; Linkage.callSite then rejects
            // the null as not being a CallSite and raises a BootstrapMethodError.
            exception.printStackTrace();
        }
        return null;
    }

    // The encrypted string table is carried in this class's source file name.
    private static void initFileParts() {
        // Stack frame 0 is this method itself, so its file name is the source file attribute of
        // this class; if that attribute is absent, getFileName returns null and the static
        // initializer fails.
        String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
        // The payload lies between the first "ä" (plus one, to skip it) and the last "ü", and its
        // pieces are separated by "ö".
        fileParts = fileName.substring(fileName.indexOf("\u00e4") + ints[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    // Handle to the bootstrap method, cached in cell 1.
    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle that every call-site cell uses; a lookup failure is
        // converted to a LinkageError and cached, so later calls rethrow it instead of retrying.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1, MethodHandles.lookup().findStatic(WhitelistedCommand.class, "bootstrap", MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class)), null);
            } catch (ReflectiveOperationException exception) {
                linked = Linkage.store(1, null, Linkage.failure(exception));
            } catch (LinkageError error) {
                linked = Linkage.store(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static void assignPermissionNeeded(WhitelistedCommand target, boolean value) {
        // Every accessor below follows the same pattern: read its own cell, link on first use,
        // store either the call site or the LinkageError, then invoke the target with invokeExact.
        // The declared MethodType must match the handle exactly, or invokeExact throws.
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.store(10, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "8", MethodType.methodType(void.class, WhitelistedCommand.class, boolean.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, without wrapping it.
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static boolean permissionNeededOf(WhitelistedCommand target) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "2", MethodType.methodType(boolean.class, WhitelistedCommand.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static List worldsOf(WhitelistedCommand target) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "1", MethodType.methodType(List.class, WhitelistedCommand.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(2, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static List worldsGetter(WhitelistedCommand target) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "1", MethodType.methodType(List.class, WhitelistedCommand.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(3, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static boolean listContains(List list, Object element) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.store(0, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "0", MethodType.methodType(boolean.class, List.class, Object.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(0, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, element);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    static {
        // The order matters: ints must exist before any other step indexes it, fileParts must
        // exist before initStrings, and initStrings must fill strings before initLinkTargets
        // copies from it. An exception at any step leaves the class unusable.
        initIntConstants();
        initFileParts();
        initStrings();
        initLinkTargets();
    }

    private static void assignWorlds(WhitelistedCommand target, List value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.store(9, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "7", MethodType.methodType(void.class, WhitelistedCommand.class, List.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String permissionOf(WhitelistedCommand target) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.store(6, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "4", MethodType.methodType(String.class, WhitelistedCommand.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static void assignPermission(WhitelistedCommand target, String value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.store(8, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "6", MethodType.methodType(void.class, WhitelistedCommand.class, String.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String commandOf(WhitelistedCommand target) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "3", MethodType.methodType(String.class, WhitelistedCommand.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static void assignCommand(WhitelistedCommand target, String value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.store(7, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "5", MethodType.methodType(void.class, WhitelistedCommand.class, String.class)), null);
            } catch (LinkageError error) {
                linked = Linkage.store(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static void initIntConstants() {
        ints = new int[12];
        // Evaluates as 7 << 2 = 28, then 28 & ~28 = 0.
        ints[0] = (0x17 ^ 0x10) << (" ".length() << " ".length()) & (((0x43 ^ 0x44) << (" ".length() << " ".length())) ^ -1);
        ints[1] = " ".length();
        ints[2] = "   ".length();
        // Gives 1 << 1 = 2, which is also the value of Cipher.DECRYPT_MODE that the decrypt
        // methods pass to init.
        ints[3] = " ".length() << " ".length();
        ints[4] = " ".length() << (" ".length() << " ".length());
        ints[5] = 0x25 ^ 0x20;
        // Because << binds tighter than ^, this is (73 << 1) ^ (0 + 26 - 20 + 149) = 146 ^ 155 =
        // 9, the length of linkTargets.
        ints[6] = (0x46 ^ 0xF) << " ".length() ^ 0 + 26 - 20 + 149;
        ints[7] = " ".length() << "   ".length();
        ints[8] = "   ".length() << " ".length();
        // This is 0x6B ^ (27 << 2) = 107 ^ 108 = 7.
        ints[9] = 0x21 ^ 0x4A ^ (0x76 ^ 0x6D) << (" ".length() << " ".length());
        ints[10] = (0x37 ^ 0x32) << " ".length();
        ints[11] = 0x2E ^ 0x25;
    }

    private static String decryptAes(String encoded, String key) {
        try {
            // The key is the SHA-256 digest of the UTF-8 key text, which is 32 bytes, so the
            // cipher runs as AES with a 256-bit key in the provider's default mode and padding for
            // "AES".
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(ints[3], keySpec);
            // The cipher text is Base64 and the plaintext is read as UTF-8; any failure, such as
            // bad Base64 or wrong padding, prints a trace and returns null instead of throwing.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            // The Blowfish key is the 16-byte MD5 digest of the key text.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static void initLinkTargets() {
        // Each of the nine slots 0 to 8 receives exactly one of strings[2] to strings[10], in a
        // shuffled order.
        linkTargets = new String[ints[6]];
        linkTargets[ints[1]] = strings[ints[3]];
        linkTargets[ints[7]] = strings[ints[2]];
        linkTargets[ints[0]] = strings[ints[4]];
        linkTargets[ints[8]] = strings[ints[5]];
        linkTargets[ints[9]] = strings[ints[8]];
        linkTargets[ints[5]] = strings[ints[9]];
        linkTargets[ints[2]] = strings[ints[7]];
        linkTargets[ints[4]] = strings[ints[6]];
        linkTargets[ints[3]] = strings[ints[10]];
        classes = new Class[ints[2]];
        classes[ints[3]] = Boolean.TYPE;
        classes[ints[0]] = String.class;
        classes[ints[1]] = List.class;
    }

    private static void initStrings() {
        strings = new String[ints[11]];
        // Each pair of fileParts supplies cipher text and key; for example, strings[1] decrypts
        // part 2 with part 3 as its key. The remaining six strings use inline literals.
        strings[ints[0]] = decryptXor(fileParts[ints[0]], fileParts[ints[1]]);
        strings[ints[1]] = decryptDes(fileParts[ints[3]], fileParts[ints[2]]);
        strings[ints[3]] = decryptBlowfish(fileParts[ints[4]], fileParts[ints[5]]);
        strings[ints[2]] = decryptDes(fileParts[ints[8]], fileParts[ints[9]]);
        strings[ints[4]] = decryptAes(fileParts[ints[7]], fileParts[ints[6]]);
        strings[ints[5]] = decryptDes("Ry3ADKk+QJzIp5looXewDpmI5raAaeH1xOF3qu8dHowBIJ8u9sLraZhSCWedycq1DQWmRJYS6WpMMzDKcOpR7z7iNONx/RRJ9IkIQvjKPQT2ovjDSxdUqA==", "9Ma9Oh");
        strings[ints[8]] = decryptXor("WiAffCICOgwDAX4Ea3BXOB8DFA9VJ1kJXlYnIyNWLVonQyBdUD8CNhw5XSNaJF9dP1gEEBNGK1ssQk0pEhAXF18vWSELTiMEPxwJCH8NZREZbFY=", "7E19LvSxz2N");
        strings[ints[9]] = decryptBlowfish("/oTsSJLG6imYPXD0DQTLwanp1ARPknhYk/9e6ycp8L9U/cpzN1PC+DkRTaA4UGt/NDISKcdNW9hxAjwPFhWjSYdqP4imail4FmPH1oa3cS/MMe66RLG36A==", "2VeR8rDbzCg");
        strings[ints[7]] = decryptXor("KCFLNB0xMUEWfXELawULBRoVNEAIJy90KisOJANrD10GOiRULDcRFBcGN1gCLy9cNmoyGRoxPVkGPTVdIQcKHB4kNlFVLS5VKCULFUl1YhVPbg==", "EDeqsEX5oNA8");
        strings[ints[6]] = decryptAes("uNMx3mo/+k6zlvBhFtG8yLMHzKKp8fDEqca7IlzFm0VFTWuQeiw1W6gPrcP5kwq93uINVes7+m+hnjKHjHbFOyCXqOfajaUiBk4UuOECSIzbSj9PO3LLseYdxqtjXzEn", "CbUfx9Ym5sJj");
        strings[ints[10]] = decryptDes("Lw9XfyK14lFLEQVPzW6YgkcrltCrMlmCU1oPO3yv8WOm02pnS/Zazj2t2audn8n37GJWfAzmFhSaHss0yJ/5AIjU2zXkYsnBYnWKrX5PHQNN4kwZAzoWvazOGKsBerMB", "r6ObyjoZ");
        // Releases the file-name pieces; they are not read again after this point.
        fileParts = null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is truncated to its first ints[7]
            // = 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptXor(String encoded, String key) {
        // Base64 decoding happens first, and the XOR works on UTF-16 chars of the UTF-8 decoded
        // text, not on raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = ints[0];
        while (isLess(index, length)) {
            char c = chars[index];
            // The key repeats cyclically: with a 3-char key, char index 4 uses keyChars[4 % 3] =
            // keyChars[1]. An empty key makes the modulo divide by zero, while empty input simply
            // returns an empty string.
            builder.append((char)(c ^ keyChars[(keyIndex % keyChars.length)]));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static final class Linkage {
        /**
         * Eleven cells, numbered 0 to 10, are shared by all instances; cell 1 holds the bootstrap
         * handle and each other cell backs one accessor.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(11);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage store(int cell, Object value, LinkageError error) {
            // Only the first store into an empty cell wins; racing threads all read back that
            // single winner, so every thread sees the same call site or the same error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A cached linkage failure is rethrown on every use, so one bad link keeps failing
                // for the life of the class.
                throw this.error;
            }
            return this.value;
        }

        static Object callSite(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType; rejecting a mismatched target here
                // keeps the later invokeExact from failing with a less clear error.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors pass through unwrapped; any other throwable from the bootstrap is wrapped
                // in a BootstrapMethodError so that callers only need to catch LinkageError.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constantValue(MethodHandle bootstrap, Object... arguments) {
            try {
                // Requires a bootstrap whose first parameter is a Lookup and that takes at least
                // two parameters, then passes its result through an identity handle of the class
                // given in arguments[2], which converts the result to that type.
                if ((bootstrap.type().parameterCount() < 2) || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity(((Class) arguments[2])).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            // A LinkageError cause is returned as-is; otherwise IllegalAccessException maps to
            // IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException
            // to NoSuchFieldError, and anything else to IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            if ((thrown instanceof IllegalAccessException)) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if ((thrown instanceof NoSuchMethodException)) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if ((thrown instanceof NoSuchFieldException)) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The new error's cause is the original cause if there is one, and otherwise the
            // reflective exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so any throwable escapes without being checked;
            // the RuntimeException return type only lets callers write `throw pass(...)`.
            throw ((T) thrown);
        }
    }
}
