/*
 * Wraps a ProtocolLib PacketContainer whose fields hold a Brigadier Suggestions object and an
 * integer, each read and written at index 0. The accessors reach the library through method
 * handles. A private bootstrap builds each handle from a member spec, and the specs are decrypted
 * during class initialization from pieces of this class's source file name and from literals. The
 * static initializer must run its steps in this order: integer table, raw strings, decrypted
 * names, spec table, then TYPE. Each resolved call site, or the error from linking it, is
 * published once into a shared atomic cell array and reused by every thread.
 */
package me.Entity303.AntiPluginLookUp.Packets;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.reflect.StructureModifier;
import com.mojang.brigadier.suggestion.Suggestions;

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

/**
 * Has two constructors: the no-argument one builds a fresh container of the type from spec "0",
 * and the other adopts an existing container.
 */
public class WrapperPlayServerTabComplete extends AbstractPacket {
    /**
     * Holds eleven member specs, indexed by call-site name "0" to "10". Each spec is split on
     * names[0] into an owner, a member name, a kind marker and either a descriptor or a class
     * index. It is filled by initMethodSpecs from names[1] to names[11].
     */
    private static String[] methodSpecs;
    /**
     * Holds twelve decrypted strings. names[0] is the separator used when splitting specs, and the
     * other eleven are copied into methodSpecs in permuted order.
     */
    private static String[] names;
    /**
     * Index table that every other initializer reads, so it must be filled first. Values are
     * shuffled, for example ints[2] is 3 and ints[3] is 2, so read each use through the table
     * rather than by position.
     */
    private static int[] ints;
    /**
     * Resolved through call site "10" as the last step of class initialization. A link failure
     * there propagates out of the static initializer, so the class fails to initialize.
     */
    public static final PacketType TYPE;
    /**
     * Holds the field types for field-kind specs, selected by the numeric fourth spec part. Index
     * 0 is PacketType and index 1 is PacketContainer; any other index throws inside bootstrap.
     */
    private static Class[] classes;
    /**
     * Holds the ciphertext and key pieces cut from the source file name. initStrings consumes
     * entries 0 to 9 and then sets the array to null.
     */
    private static String[] rawStrings;

    static {
        // Must run first, because each step below indexes ints.
        WrapperPlayServerTabComplete.initIntConstants();
        // Must run before initStrings, which decrypts these pieces and then clears them; the pair
        // can therefore run only once.
        WrapperPlayServerTabComplete.initRawStrings();
        WrapperPlayServerTabComplete.initStrings();
        // Copies decrypted names into the spec table and fills classes, both of which the
        // bootstrap reads.
        WrapperPlayServerTabComplete.initMethodSpecs();
        // Linking site "10" needs methodSpecs and classes, so TYPE is resolved last.
        TYPE = WrapperPlayServerTabComplete.resolveType();
    }

    /**
     * Reads the packed encrypted strings out of this class's recorded source file name.
     */
    private static void initRawStrings() {
        // The top frame of a new Exception's stack trace is this method, so getFileName returns
        // this class's recorded source file name. If the class carries none, getFileName returns
        // null and the next line throws.
        String fileName = new Exception().getStackTrace()[WrapperPlayServerTabComplete.ints[0]].getFileName();
        // Keeps the text after the first "ä" (ints[1] skips that one character) up to the last
        // "ü", then splits it on "ö". split treats "ö" as a regex, and as a plain character it
        // matches literally.
        WrapperPlayServerTabComplete.rawStrings = fileName.substring(fileName.indexOf("\u00e4") + WrapperPlayServerTabComplete.ints[1], fileName.lastIndexOf("\u00fc"))
                .split("\u00f6");
    }

    public WrapperPlayServerTabComplete() {
        // Spec "0" supplies both the new container's type and the type passed to the superclass.
        // It does so through separate cells 2 and 3, so each is linked on its own first use.
        super(new PacketContainer(WrapperPlayServerTabComplete.packetType()), WrapperPlayServerTabComplete.packetTypeForSuper());
        // Takes this wrapper's container via site "1", gets a modifier from it via site "2", and
        // passes that modifier to site "3". The value returned is discarded, so only the call's
        // effect on the new packet matters.
        WrapperPlayServerTabComplete.linkModifier(WrapperPlayServerTabComplete.getModifier(WrapperPlayServerTabComplete.toContainer(this)));
    }

    public Suggestions getSuggestions() {
        // Site "1" yields the container, site "9" gives a modifier over its Suggestions-typed
        // fields, and site "5" reads index 0 of that modifier. A null read passes the cast, while
        // a value of another type throws ClassCastException.
        return (Suggestions) WrapperPlayServerTabComplete.readObject(WrapperPlayServerTabComplete.getStructureModifier(WrapperPlayServerTabComplete.containerOf(this), Suggestions.class), WrapperPlayServerTabComplete.ints[0]);
    }

    /**
     * Used by bootstrap to separate method specs (kind 2 or less) from field specs.
     */
    private static boolean lessOrEqual(int first, int second) {
        return first <= second;
    }

    /**
     * Base64-decodes the input and XORs it with the repeated key.
     */
    private static String decodeXor(String encoded, String key) {
        // Decodes the Base64 text to bytes and reads them as UTF-8 before the XOR, so the XOR
        // works on UTF-16 chars, not on raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key position starts at 0 (ints[0]).
        int keyIndex = WrapperPlayServerTabComplete.ints[0];

        for (char c : encoded.toCharArray()) {
            // Key chars repeat cyclically: with a key of length 3, input chars 0 to 4 use key
            // chars 0, 1, 2, 0, 1. An empty key makes the modulo divide by zero and throws
            // ArithmeticException on the first char.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

            // Advances the key position by one, since " ".length() is 1.
            keyIndex += " ".length();
        }

        return String.valueOf(builder);
    }

    public WrapperPlayServerTabComplete(PacketContainer handle) {
        // Adopts the given container, with the superclass type coming from spec "0" through its
        // own cell 10. Unlike the no-argument constructor, it runs no modifier step.
        super(handle, WrapperPlayServerTabComplete.packetTypeFromNames());
    }

    private static boolean equal(int first, int second) {
        return first == second;
    }

    /**
     * Bootstrap for the call sites below. Each site name is an index into methodSpecs, whose entry
     * holds the owner class, the member name, a marker whose length gives the member kind, and
     * either a method descriptor or an index into classes for the field type.
     */
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String siteName,
            MethodType siteType) throws NoSuchMethodException, IllegalAccessException {
        try {
            // split treats names[0] as a regex. Site names are decimal indices, so "10" selects
            // methodSpecs[10]. A name outside 0 to 10 throws and falls to the catch below.
            String[] spec = WrapperPlayServerTabComplete.methodSpecs[Integer.parseInt(siteName)].split(WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[0]]);
            // Class.forName also initializes the owner class if it is not yet initialized.
            Class<?> owner = Class.forName(spec[WrapperPlayServerTabComplete.ints[0]]);
            String memberName = spec[WrapperPlayServerTabComplete.ints[1]];
            MethodHandle handle = null;
            // Only the marker's length counts, not its content: 2 or less means a method, 3 to 5 a
            // field accessor, and anything longer a static setter.
            int kind = spec[WrapperPlayServerTabComplete.ints[2]].length();
            if (WrapperPlayServerTabComplete.lessOrEqual(kind, WrapperPlayServerTabComplete.ints[3])) {
                // The descriptor is resolved with this class's loader, so every type it names must
                // be visible from here.
                MethodType methodType = MethodType.fromMethodDescriptorString(spec[WrapperPlayServerTabComplete.ints[3]],
                        WrapperPlayServerTabComplete.class.getClassLoader());
                // A length of exactly 2 (ints[3]) means an instance method, and lengths 0 and 1
                // mean static methods. A virtual handle's type has the receiver prepended, so the
                // site type must list the owner first.
                if (WrapperPlayServerTabComplete.equal(kind, WrapperPlayServerTabComplete.ints[3])) {
                    handle = lookup.findVirtual(owner, memberName, methodType);
                } else {
                    handle = lookup.findStatic(owner, memberName, methodType);
                }
            } else {
                // For fields, the fourth part indexes classes; for example, "1" selects
                // PacketContainer.
                Class fieldType = WrapperPlayServerTabComplete.classes[Integer.parseInt(spec[WrapperPlayServerTabComplete.ints[3]])];
                // Length 3 (ints[2]) gives an instance getter, 4 a static getter and 5 an instance
                // setter; every other length falls through to a static setter.
                if (WrapperPlayServerTabComplete.equal(kind, WrapperPlayServerTabComplete.ints[2])) {
                    handle = lookup.findGetter(owner, memberName, fieldType);
                } else if (WrapperPlayServerTabComplete.equal(kind, WrapperPlayServerTabComplete.ints[4])) {
                    handle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (WrapperPlayServerTabComplete.equal(kind, WrapperPlayServerTabComplete.ints[5])) {
                    handle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    handle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            // A constant site's target never changes, so the handle stays fixed for as long as its
            // cell keeps it.
            return new ConstantCallSite(handle);
        } catch (Exception exception) {
            // Any failure, such as a missing class or member or a bad descriptor, is printed and
            // becomes a null site. Linkage.site then rejects the null, and the caller caches the
            // resulting BootstrapMethodError.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean less(int first, int second) {
        return first < second;
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            // SHA-256 of the UTF-8 key yields 32 bytes, which makes an AES-256 key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(WrapperPlayServerTabComplete.ints[3], keySpec);
            // The ciphertext is Base64 text, and the plaintext bytes are read back as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any failure, the trace is printed and null is returned; the null only surfaces
            // later, when the matching name is used.
            exception.printStackTrace();
        }

        return null;
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // MD5 yields 16 bytes, used as a 128-bit Blowfish key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(WrapperPlayServerTabComplete.ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    public int getTransactionId() {
        // Site "1" yields the container, site "4" a modifier, site "5" reads index 0, and site "6"
        // turns the Integer into an int. Site "4" takes no field class, unlike the "9" used for
        // Suggestions.
        return WrapperPlayServerTabComplete.toInt((Integer) WrapperPlayServerTabComplete.readObjectForTransaction(WrapperPlayServerTabComplete.modifierForTransaction(WrapperPlayServerTabComplete.containerForTransaction(this)), WrapperPlayServerTabComplete.ints[0]));
    }

    public void setSuggestions(Suggestions suggestions) {
        // Uses the same container and modifier specs as getSuggestions ("1" and "9"), but writes
        // index 0 through spec "8". The modifier that spec "8" returns is ignored.
        WrapperPlayServerTabComplete.writeObject(WrapperPlayServerTabComplete.modifierForSet(WrapperPlayServerTabComplete.containerForSet(this), Suggestions.class), WrapperPlayServerTabComplete.ints[0], suggestions);
    }

    private static void initMethodSpecs() {
        // ints[6] is 11, giving one slot per spec "0" to "10".
        WrapperPlayServerTabComplete.methodSpecs = new String[WrapperPlayServerTabComplete.ints[6]];

        // Each line copies one names entry into a spec slot, and every slot from 0 to 10 is filled
        // exactly once from names[1] to names[11]. For example, slot 8 gets names[1] and slot 0
        // gets names[7]. names[0] is left out because it is the separator.
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[7]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[1]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[8]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[3]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[1]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[2]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[5]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[4]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[9]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[5]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[2]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[10]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[0]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[8]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[10]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[7]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[4]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[9]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[3]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[11]];
        WrapperPlayServerTabComplete.methodSpecs[WrapperPlayServerTabComplete.ints[11]] = WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[6]];
        // ints[3] is 2, giving two field-type slots; only indices 0 and 1 are valid in a field
        // spec.
        WrapperPlayServerTabComplete.classes = new Class[WrapperPlayServerTabComplete.ints[3]];
        WrapperPlayServerTabComplete.classes[WrapperPlayServerTabComplete.ints[1]] = PacketContainer.class;
        WrapperPlayServerTabComplete.classes[WrapperPlayServerTabComplete.ints[0]] = PacketType.class;
    }

    private static void initIntConstants() {
        // The thirteen values form a permutation of 0 to 12; for example, ints[6] is 11 and
        // ints[10] is 6.
        WrapperPlayServerTabComplete.ints = new int[13];

        WrapperPlayServerTabComplete.ints[0] = 0;
        WrapperPlayServerTabComplete.ints[1] = 1;
        WrapperPlayServerTabComplete.ints[2] = 3;
        WrapperPlayServerTabComplete.ints[3] = 2;
        WrapperPlayServerTabComplete.ints[4] = 4;
        WrapperPlayServerTabComplete.ints[5] = 5;
        WrapperPlayServerTabComplete.ints[6] = 11;
        WrapperPlayServerTabComplete.ints[7] = 8;
        WrapperPlayServerTabComplete.ints[8] = 7;
        WrapperPlayServerTabComplete.ints[9] = 9;
        WrapperPlayServerTabComplete.ints[10] = 6;
        WrapperPlayServerTabComplete.ints[11] = 10;
        WrapperPlayServerTabComplete.ints[12] = 12;
    }

    public void setTransactionId(int transactionId) {
        // Boxes the int through site "7", then writes it at index 0 via site "8" into the modifier
        // from site "4". getTransactionId reads through the same "1" and "4" pair.
        WrapperPlayServerTabComplete.writeObjectForId(WrapperPlayServerTabComplete.modifierForSetId(WrapperPlayServerTabComplete.containerForSetId(this)), WrapperPlayServerTabComplete.ints[0], WrapperPlayServerTabComplete.toInteger(transactionId));
    }

    private static void initStrings() {
        // ints[12] is 12, one slot for each decrypted name.
        WrapperPlayServerTabComplete.names = new String[WrapperPlayServerTabComplete.ints[12]];

        // Entries 0 to 4 pair consecutive rawStrings as ciphertext and key. names[0] comes from
        // raw 0 and 1, names[1] from raw 2 and 3, names[2] from raw 4 and 5, names[3] from raw 6
        // and 7, and names[4] from raw 8 and 9.
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[0]] = WrapperPlayServerTabComplete.decryptBlowfish(WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[0]], WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[1]]);
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[1]] = WrapperPlayServerTabComplete.decryptBlowfish(WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[3]], WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[2]]);
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[3]] = WrapperPlayServerTabComplete.decodeXor(WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[4]], WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[5]]);
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[2]] = WrapperPlayServerTabComplete.decryptAes(WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[10]], WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[8]]);
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[4]] = WrapperPlayServerTabComplete.decryptDes(WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[7]], WrapperPlayServerTabComplete.rawStrings[WrapperPlayServerTabComplete.ints[9]]);
        // Entries 5 to 11 take literal ciphertext and key pairs instead of pieces of the file
        // name, and each uses one of the four decoders.
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[5]] = WrapperPlayServerTabComplete.decryptBlowfish("87OM//bsjWf6VfpIDVHPIyHCz7DS7SGxfRbz+i0TTc9XYNdnl70ysEDY9pXfwWQx4l1Ks0GyYknN4XEGj8bj9lJ0fnv1phq7chZbyPRmqo2z0fp41Sib4zRNRNMAZtcd8pJOzJUv7pOidh8Uu6RjUz0uwPLmLRr/JMhns0koZVdpSj6P6fmWMxBDvOOWT6kd", "8xOnH6");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[10]] = WrapperPlayServerTabComplete.decodeXor("Lh84e1NaNSYtESUkCHslQlosOSYbJ2MCMDNcUDsiayc/PwU2IUVHPRsqECIrGTAnCkIqPzERDygWNCBcQStsbV0HLh84elNaNSYtESUkCHolQlosOSYbJ2ICMDNcUDsiaic/PwU2IUVHPRsqECIrGTAnCw94dg==", "MpUU05XVEtK");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[8]] = WrapperPlayServerTabComplete.decryptAes("BZ+zxMpDcKCEuz53GDEzgGTh4YTKn7nqVzkoEcNMSF+mzNQscoVOfid55vu9+9+75MConnqedI6ayeT/6n/p8Nd7yFctXmdfBovFczsLD5M=", "VkdjAOk9");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[7]] = WrapperPlayServerTabComplete.decodeXor("ARsYB0g1Ix4heiIUGgMBPDBKLzofLA8KEzx4WG8dUVpO", "kznffYBpFT");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[9]] = WrapperPlayServerTabComplete.decryptAes("P4tlGeRe0w0JQeu6L0JhvVXAcRiCwR78mwMljdHhTJs42GHebj36sdVBuIRreu3tpQrEdVRyDuL8R0Bbulgz3SML+4rn8kWazx/eSu0KLLxI0l67nn7Y4IJ68edM2HdspG/2XKRUP4VLUpn0FJ+b31TSkgYaUR+DKrt5yIbmGNI=", "8QRWO7");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[11]] = WrapperPlayServerTabComplete.decryptAes("6qt6w3SqkP3RdgToY4HPeq7i6R7r1XG2SQXnAsNOd18FDzgaefVd2jwygY9iJ7/g49w9UTltdVGUBqd06Rh3mUERkf7ECWyevk9RZWf/veQbFNNh2m8cAhYGItoP5M17sxRJYlBEPVOaOi8M+LjPS+nY6pZ9XIxZ2JbgRYwAMd0=", "OZm56KgM");
        WrapperPlayServerTabComplete.names[WrapperPlayServerTabComplete.ints[6]] = WrapperPlayServerTabComplete.decodeXor("VloVaC03WEUQIyAxTRsINCEsWlYXKmAIVFYTIzoMTEUdYh40VExcFSsqQ1AKfBoZd2o7CQMIeXAsA3RoDxVYZm4=", "55xFNX");

        // Drops the raw pieces once they are decrypted; initRawStrings would have to run again
        // before this method could be repeated.
        WrapperPlayServerTabComplete.rawStrings = null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first ints[7] = 8
            // bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), WrapperPlayServerTabComplete.ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(WrapperPlayServerTabComplete.ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    private static PacketType resolveType() {
        try {
            // Cell 0 caches the result of linking site "10".
            Linkage linked = Linkage.cells.get(0);
            if (linked == null) {
                try {
                    // The site is built only while the cell is empty. A LinkageError from building
                    // it is stored as well, so later calls rethrow that same error without
                    // retrying.
                    linked = Linkage.keep(0, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "10", WrapperPlayServerTabComplete.noArgPacketType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(0, null, failure);
                }
            }
            // invokeExact needs the call's symbolic type to match the target exactly, so the
            // (PacketType) cast is required. Without the cast, the call type would return Object
            // and throw WrongMethodTypeException.
            return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including a cached LinkageError. The
            // throw keyword only satisfies the compiler.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * @return the handle of the call site bootstrap method
     */
    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle that every site shares; it is looked up once with
        // findStatic on this class.
        Linkage bootstrapLinked = Linkage.cells.get(1);
        if (bootstrapLinked == null) {
            try {
                bootstrapLinked = Linkage.keep(1, MethodHandles.lookup().findStatic(WrapperPlayServerTabComplete.class, "bootstrap", WrapperPlayServerTabComplete.bootstrapType()), null);
            } catch (ReflectiveOperationException reflection) {
                // Maps reflective lookup failures to the matching LinkageError, so they are cached
                // and rethrown like any link error.
                bootstrapLinked = Linkage.keep(1, null, Linkage.failure(reflection));
            } catch (LinkageError failure) {
                bootstrapLinked = Linkage.keep(1, null, failure);
            }
        }
        // Rethrows the cached error if the lookup failed.
        return (MethodHandle) bootstrapLinked.get();
    }

    /**
     * @return the type of the bootstrap method
     */
    private static MethodType bootstrapType() {
        // Must match bootstrap's signature exactly; otherwise findStatic throws
        // NoSuchMethodException.
        Class<?>[] bootstrapParams = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, bootstrapParams);
    }

    /**
     * @return the type shared by all zero-arg PacketType sites
     */
    private static MethodType noArgPacketType() {
        // Shared by sites "10" and "0", whose targets take no arguments and return a PacketType.
        Class<?>[] noArgParams = new Class<?>[0];
        return MethodType.methodType(PacketType.class, noArgParams);
    }

    private static PacketType packetType() {
        try {
            // Same pattern as resolveType, but for spec "0" in cell 2.
            Linkage linked = Linkage.cells.get(2);
            if (linked == null) {
                try {
                    linked = Linkage.keep(2, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "0", WrapperPlayServerTabComplete.noArgPacketType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(2, null, failure);
                }
            }
            return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PacketType packetTypeForSuper() {
        try {
            // Links spec "0" again in its own cell 3, independently of cell 2.
            Linkage linked = Linkage.cells.get(3);
            if (linked == null) {
                try {
                    linked = Linkage.keep(3, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "0", WrapperPlayServerTabComplete.noArgPacketType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(3, null, failure);
                }
            }
            return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StructureModifier linkModifier(StructureModifier modifier) {
        try {
            // Cell 4, spec "3": a StructureModifier in, a StructureModifier out.
            Linkage linked = Linkage.cells.get(4);
            if (linked == null) {
                try {
                    linked = Linkage.keep(4, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "3", WrapperPlayServerTabComplete.modifierToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(4, null, failure);
                }
            }
            // The argument's static type, StructureModifier, is part of the exact call type that
            // the target must have.
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(modifier);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType modifierToModifierType() {
        Class<?>[] modifierToModifierParams = new Class<?>[]{StructureModifier.class};
        return MethodType.methodType(StructureModifier.class, modifierToModifierParams);
    }

    private static StructureModifier getModifier(PacketContainer container) {
        try {
            // Cell 5, spec "2": a container in, a modifier out.
            Linkage linked = Linkage.cells.get(5);
            if (linked == null) {
                try {
                    linked = Linkage.keep(5, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "2", WrapperPlayServerTabComplete.containerToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(5, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(container);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType containerToModifierType() {
        Class<?>[] containerToModifierParams = new Class<?>[]{PacketContainer.class};
        return MethodType.methodType(StructureModifier.class, containerToModifierParams);
    }

    private static PacketContainer toContainer(WrapperPlayServerTabComplete wrapper) {
        try {
            // Cell 6, spec "1". Spec "1" is linked in five cells (6, 9, 14, 17, 20), one per
            // caller, and each keeps its own handle.
            Linkage linked = Linkage.cells.get(6);
            if (linked == null) {
                try {
                    linked = Linkage.keep(6, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "1", WrapperPlayServerTabComplete.selfToContainerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(6, null, failure);
                }
            }
            return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact(wrapper);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType selfToContainerType() {
        Class<?>[] selfToContainerParams = new Class<?>[]{WrapperPlayServerTabComplete.class};
        return MethodType.methodType(PacketContainer.class, selfToContainerParams);
    }

    private static Object readObject(StructureModifier structureModifier, int index) {
        try {
            // Cell 7, spec "5". The index stays a primitive int, so the call type is
            // (StructureModifier,int)Object.
            Linkage linked = Linkage.cells.get(7);
            if (linked == null) {
                try {
                    linked = Linkage.keep(7, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "5", WrapperPlayServerTabComplete.modifierIntToObjectType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(7, null, failure);
                }
            }
            // The (Object) cast fixes the exact call's return type as Object; a different cast
            // would change the type and fail.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(structureModifier, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType modifierIntToObjectType() {
        Class<?>[] modifierIntToObjectParams = new Class<?>[]{StructureModifier.class, int.class};
        return MethodType.methodType(Object.class, modifierIntToObjectParams);
    }

    private static StructureModifier getStructureModifier(PacketContainer container, Class fieldType) {
        try {
            // Cell 8, spec "9". fieldType is passed as a Class, giving the call type
            // (PacketContainer,Class)StructureModifier.
            Linkage linked = Linkage.cells.get(8);
            if (linked == null) {
                try {
                    linked = Linkage.keep(8, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "9", WrapperPlayServerTabComplete.containerClassToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(8, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(container, fieldType);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType containerClassToModifierType() {
        Class<?>[] containerClassToModifierParams = new Class<?>[]{PacketContainer.class, Class.class};
        return MethodType.methodType(StructureModifier.class, containerClassToModifierParams);
    }

    private static PacketContainer containerOf(WrapperPlayServerTabComplete wrapper) {
        try {
            // Cell 9, spec "1", the container used by getSuggestions.
            Linkage linked = Linkage.cells.get(9);
            if (linked == null) {
                try {
                    linked = Linkage.keep(9, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "1", WrapperPlayServerTabComplete.selfToContainerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(9, null, failure);
                }
            }
            return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact(wrapper);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PacketType packetTypeFromNames() {
        try {
            // Cell 10, spec "0", the type used by the adopting constructor.
            Linkage linked = Linkage.cells.get(10);
            if (linked == null) {
                try {
                    linked = Linkage.keep(10, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "0", WrapperPlayServerTabComplete.noArgPacketType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(10, null, failure);
                }
            }
            return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int toInt(Integer integer) {
        try {
            // Cell 11, spec "6".
            Linkage linked = Linkage.cells.get(11);
            if (linked == null) {
                try {
                    linked = Linkage.keep(11, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "6", WrapperPlayServerTabComplete.integerToIntType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(11, null, failure);
                }
            }
            // The (int) cast makes the exact call return a primitive int, matching
            // integerToIntType.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(integer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType integerToIntType() {
        Class<?>[] integerToIntParams = new Class<?>[]{Integer.class};
        return MethodType.methodType(int.class, integerToIntParams);
    }

    private static Object readObjectForTransaction(StructureModifier structureModifier, int index) {
        try {
            // Cell 12, spec "5", read by getTransactionId.
            Linkage linked = Linkage.cells.get(12);
            if (linked == null) {
                try {
                    linked = Linkage.keep(12, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "5", WrapperPlayServerTabComplete.modifierIntToObjectType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(12, null, failure);
                }
            }
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(structureModifier, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StructureModifier modifierForTransaction(PacketContainer container) {
        try {
            // Cell 13, spec "4".
            Linkage linked = Linkage.cells.get(13);
            if (linked == null) {
                try {
                    linked = Linkage.keep(13, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "4", WrapperPlayServerTabComplete.containerToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(13, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(container);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PacketContainer containerForTransaction(WrapperPlayServerTabComplete wrapper) {
        try {
            // Cell 14, spec "1".
            Linkage linked = Linkage.cells.get(14);
            if (linked == null) {
                try {
                    linked = Linkage.keep(14, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "1", WrapperPlayServerTabComplete.selfToContainerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(14, null, failure);
                }
            }
            return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact(wrapper);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StructureModifier writeObject(StructureModifier structureModifier, int index, Object object) {
        try {
            // Cell 15, spec "8". object is declared as Object, so the call type is
            // (StructureModifier,int,Object)StructureModifier whatever value is passed.
            Linkage linked = Linkage.cells.get(15);
            if (linked == null) {
                try {
                    linked = Linkage.keep(15, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "8", WrapperPlayServerTabComplete.modifierIntObjectToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(15, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(structureModifier, index, object);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType modifierIntObjectToModifierType() {
        Class<?>[] modifierIntObjectToModifierParams = new Class<?>[]{StructureModifier.class, int.class, Object.class};
        return MethodType.methodType(StructureModifier.class, modifierIntObjectToModifierParams);
    }

    private static StructureModifier modifierForSet(PacketContainer container, Class fieldType) {
        try {
            // Cell 16, spec "9", used by setSuggestions.
            Linkage linked = Linkage.cells.get(16);
            if (linked == null) {
                try {
                    linked = Linkage.keep(16, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "9", WrapperPlayServerTabComplete.containerClassToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(16, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(container, fieldType);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PacketContainer containerForSet(WrapperPlayServerTabComplete wrapper) {
        try {
            // Cell 17, spec "1".
            Linkage linked = Linkage.cells.get(17);
            if (linked == null) {
                try {
                    linked = Linkage.keep(17, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "1", WrapperPlayServerTabComplete.selfToContainerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(17, null, failure);
                }
            }
            return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact(wrapper);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StructureModifier writeObjectForId(StructureModifier structureModifier, int index, Object object) {
        try {
            // Cell 18, spec "8", used by setTransactionId.
            Linkage linked = Linkage.cells.get(18);
            if (linked == null) {
                try {
                    linked = Linkage.keep(18, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "8", WrapperPlayServerTabComplete.modifierIntObjectToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(18, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(structureModifier, index, object);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StructureModifier modifierForSetId(PacketContainer container) {
        try {
            // Cell 19, spec "4".
            Linkage linked = Linkage.cells.get(19);
            if (linked == null) {
                try {
                    linked = Linkage.keep(19, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "4", WrapperPlayServerTabComplete.containerToModifierType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(19, null, failure);
                }
            }
            return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact(container);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PacketContainer containerForSetId(WrapperPlayServerTabComplete wrapper) {
        try {
            // Cell 20, spec "1".
            Linkage linked = Linkage.cells.get(20);
            if (linked == null) {
                try {
                    linked = Linkage.keep(20, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "1", WrapperPlayServerTabComplete.selfToContainerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(20, null, failure);
                }
            }
            return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact(wrapper);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer toInteger(int number) {
        try {
            // Cell 21, spec "7".
            Linkage linked = Linkage.cells.get(21);
            if (linked == null) {
                try {
                    linked = Linkage.keep(21, Linkage.site(WrapperPlayServerTabComplete.bootstrapHandle(), MethodHandles.lookup(), "7", WrapperPlayServerTabComplete.intToIntegerType()), null);
                } catch (LinkageError failure) {
                    linked = Linkage.keep(21, null, failure);
                }
            }
            // The int argument and the (Integer) cast keep the exact call type (int)Integer.
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intToIntegerType() {
        Class<?>[] intToIntegerParams = new Class<?>[]{int.class};
        return MethodType.methodType(Integer.class, intToIntegerParams);
    }

    /**
     * Holds either a resolved value or the LinkageError raised while resolving it. Each cell
     * receives at most one instance.
     */
    private static final class Linkage {
        /**
         * Has 22 cells: 0 for TYPE's site, 1 for the bootstrap handle, and 2 to 21 for the
         * accessor sites. Any new index must stay below 22.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(22);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores the resolved state in the cell unless another thread got there first.
         *
         * @param ordinal the cell to publish into
         * @param resolved the value to keep, or null after a failed resolution
         * @param failure the linkage failure to replay to every reader, or null
         * @return the state held by the cell
         */
        static Linkage keep(int ordinal, Object resolved, LinkageError failure) {
            // Only the first writer wins. A thread that loses the race drops its own result and
            // returns the winner's, so every thread sees one state per cell, even a stored
            // failure.
            cells.compareAndSet(ordinal, null, new Linkage(resolved, failure));
            return cells.get(ordinal);
        }

        /**
         * @return the kept value, or the kept linkage failure
         */
        Object get() {
            // Throws the same stored error instance on every read.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap and checks that it returned a CallSite of the requested type.
         *
         * @param bootstrap the bootstrap MethodHandle
         * @param arguments (Lookup, name, MethodType) for the site
         * @return the checked CallSite
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (made instanceof CallSite) {
                    // The target type must equal the requested MethodType exactly; for example, a
                    // target typed ()Object is rejected for a site requesting ()PacketType.
                    if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return made;
                }
                // Reached when the bootstrap returns null or any other non-CallSite object.
                throw new ClassCastException();
            } catch (Error failure) {
                // Errors pass through as they are, and every other throwable, including the two
                // exceptions thrown above, is wrapped in BootstrapMethodError, so callers only see
                // LinkageErrors.
                throw failure;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Runs a constant bootstrap and converts its result to the requested type.
         *
         * @param bootstrap the bootstrap MethodHandle
         * @param arguments (Lookup, name, Class) for the constant
         * @return the converted constant
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2
                        && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
                throw new BootstrapMethodError();
            } catch (Error failure) {
                throw failure;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * @param reflective a failed reflective lookup
         * @return the matching linkage error for that failure kind
         */
        static LinkageError failure(ReflectiveOperationException reflective) {
            // A cause that is already a LinkageError is returned as it is.
            if (reflective.getCause() instanceof LinkageError) {
                return (LinkageError) reflective.getCause();
            }
            // Starts from IncompatibleClassChangeError and narrows by exception type. The three
            // checked types are disjoint, so at most one check replaces the default.
            LinkageError error = new IncompatibleClassChangeError(reflective.getMessage());
            if (reflective instanceof IllegalAccessException) {
                error = new IllegalAccessError(reflective.getMessage());
            }
            if (reflective instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(reflective.getMessage());
            }
            if (reflective instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(reflective.getMessage());
            }
            // Uses the original cause if there is one, otherwise the reflective exception itself.
            error.initCause(reflective.getCause() == null ? reflective : reflective.getCause());
            return error;
        }

        /**
         * Rethrows any throwable unchanged without a throws clause at the call site.
         *
         * @param thrown the target's exception
         * @return never returns normally
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The cast to T is erased, so nothing is checked at runtime and the throwable
            // propagates as it is, checked or not. Callers write throw pass(...) only so the
            // compiler sees the method end.
            throw (T) thrown;
        }
    }
}
