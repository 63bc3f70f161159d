/*
 * Wraps a ProtocolLib PacketContainer and hands it, with a ProtocolManager and optionally a
 * Player, to library members that are resolved at run time as method handles rather than called
 * directly. The static initializer builds an index table, reads a table of encoded segments out of
 * the class's own source file name, and turns those segments and literal strings into plain text
 * with XOR, DES, Blowfish or AES. Some of that text becomes exception messages, one entry is a
 * separator, and thirteen entries become member references. Each private forwarding helper
 * resolves its reference once through `bootstrap`, caches the call site or the failure in its own
 * Linkage cell, and then calls the target with exact types. Every public method and the
 * constructor depend on that initializer having finished.
 */
package me.Entity303.AntiPluginLookUp.Packets;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public abstract class AbstractPacket {
    /**
     * Field-type table for references that name a field: the third part of such a reference is a
     * decimal index into this array, and it holds one entry, PacketContainer, so only index 0
     * resolves.
     */
    private static Class[] classes;
    /**
     * Index constants used in place of literals throughout the class. Most values equal their
     * position, but a few are swapped: ints[6] is 13, ints[7] is 8 and ints[8] is 6. Any index
     * expression must therefore be traced through the actual values, not read by position.
     */
    private static int[] ints;
    /**
     * Member references indexed by the decimal site name that a forwarding helper passes to
     * `bootstrap`; sized ints[6] = 13, so sites "0" through "12" are valid.
     */
    private static String[] bootstrapNames;
    /**
     * Segments taken from the source file name. initStrings reads them in (data, key) pairs and
     * then clears this field, so only the initializer can use it.
     */
    private static String[] encoded;
    /**
     * The wrapped container. The constructor assigns it through site "6", and sites "7" and "9"
     * read it back.
     */
    protected PacketContainer handle;
    /**
     * Decoded text, ints[19] = 19 entries. Entries 0 to 4 are exception-message parts, entry 5 is
     * the reference separator, and entries 6 to 18 are copied into bootstrapNames.
     */
    private static String[] strings;

    static {
        // Order is required: every later step indexes through ints, initStrings consumes the
        // segments set by initFileName, and initBootstrapNames copies entries that initStrings has
        // just produced.
        initInts();
        initFileName();
        initStrings();
        initBootstrapNames();
    }

    /**
     * Base64-decodes the input as UTF-8 text and XORs each character with the key character at the
     * same position modulo the key length. An empty key with non-empty data divides by zero and
     * throws ArithmeticException from the class initializer.
     */
    private static String decodeXor(String base64Data, String key) {
        char c;
        StringBuilder stringBuilder;
        char[] keyChars;
        base64Data = new String(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        stringBuilder = new StringBuilder();
        keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = base64Data.toCharArray();
        int length = chars.length;
        int index = ints[0];
        while (AbstractPacket.lessThan(index, length)) {
            c = chars[index];
            // The key repeats cyclically. With a 3-character key, data index 3 uses keyChars[3 %
            // 3] = keyChars[0] and index 4 uses keyChars[1].
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Fills all 19 entries, indices 0 to 18, each with exactly one decoder call. Any decryptDes,
     * decryptBlowfish or decryptAes failure leaves a null entry instead of stopping class loading.
     */
    private static void initStrings() {
        strings = new String[ints[19]];
        // The first eight entries use consecutive pairs of file-name segments 0 to 15 as (data,
        // key). The name must therefore yield at least 16 segments, or an
        // ArrayIndexOutOfBoundsException aborts initialization.
        strings[ints[0]] = AbstractPacket.decodeXor(encoded[ints[0]], encoded[ints[1]]);
        strings[ints[1]] = AbstractPacket.decryptDes(encoded[ints[2]], encoded[ints[3]]);
        strings[ints[2]] = AbstractPacket.decryptDes(encoded[ints[4]], encoded[ints[5]]);
        strings[ints[3]] = AbstractPacket.decryptBlowfish(encoded[ints[8]], encoded[ints[9]]);
        strings[ints[4]] = AbstractPacket.decryptBlowfish(encoded[ints[7]], encoded[ints[11]]);
        strings[ints[5]] = AbstractPacket.decodeXor(encoded[ints[10]], encoded[ints[12]]);
        strings[ints[8]] = AbstractPacket.decryptDes(encoded[ints[13]], encoded[ints[6]]);
        strings[ints[9]] = AbstractPacket.decryptAes(encoded[ints[14]], encoded[ints[15]]);
        // From here on, the data and key are inline literals, covering entries 8 to 18.
        strings[ints[7]] = AbstractPacket.decodeXor("KwgZMGgZIAcIfxUBMwABNgQAKAULNDRPNQY8JTQcLw5VeW85KwgZMGkZIAcIfhUBMwABNn1PYUk=", "AioQFu");
        strings[ints[11]] = AbstractPacket.decryptDes("qoyHU0lyy+g1i3fQZLfv8Eab9DB+wf07zOvK2OXJUh6PkN1qEI+ut+UPONQAKFQ10Od6lFVtT5hxHBe1cVKytNI9AWRh0Wk8FFndi/GUm0zJvva9tiiXlM/H04k7mgUECLoWfH3QopRdO4sP+dLk+CfAfckWkidS/1CjAWPqhWD14YMoIfBJZw==", "M6tFoGqAnL");
        strings[ints[10]] = AbstractPacket.decryptBlowfish("QLKmAfF2G3ZySFawyNXwpVigwJxhooGTsfKvFZBo+J0/iLA6cocjTkrN7zNuCPV2WSHzSohkX3eCWBdmkvneyWgwQmbH4Xugv1i3zGl/Id1iC2p8/+k1hRKeOxP67D9G", "SsIE77");
        strings[ints[12]] = AbstractPacket.decodeXor("WxUAaREFWB5QHwMuCkRFHFcOAiQdBhs+ShUZKBEFWSNZFAwgFxgPDEoVDCMRC0Yaax8fMRcYZQ9bEQgzSEJ5DVcXQiQdB0UGXRQEP10aRwFMFQ4oHkVQGF0UGTRdOlQNUx8ZBB0EQQ9RFAg1SUNjVBha", "8zmGrj5n");
        strings[ints[13]] = AbstractPacket.decodeXor("WyhACkwnVz0GTGI9RAIMLHQmCA5VLERRAztGNg8GC2F6AQM9V3wNA18uGTgWOV89BlkYBVwKFCoZPwAMVmZlHxAiWDQjF1glUg4QcAxzQQ==", "1I6kbK6Sab");
        strings[ints[6]] = AbstractPacket.decryptBlowfish("qm1CBF6r1U2HQ+RUz2Mh6A4W6pTIOY2B6kQkuaRLXPvzobO9JazH7MxXKcMZwl5Js/RCJq/01upS1Hh0lnKVNjBNQoCgjaEwE26cy1dXdZNqyjCfcteeWReGsu15sFT6tZrtVx3+rN1Z8N7WQTHKvNARu1QaUqk5xtt9jMsmLMu9MKtONogb58tMbujOZ1ky", "a35NVvO6my7");
        strings[ints[14]] = AbstractPacket.decryptBlowfish("lhyioqY9iOlwNBxzYTuEGVBiku6Ur6uit4vOkENdgUANmfjszmPCz1cSVH0hgxZryHgXUVJutxSsOZ8pHRMDwJPLLCsvZpH+RmC3l2sLKuI=", "M4Ap6Y7YVg");
        strings[ints[15]] = AbstractPacket.decodeXor("KAlIDRlEBScjBGNVay0IPB5gACY9Xj0qKgMNHQcePDI5XDYSNkInKgREHjI5QwMHJgcDPE1XCScSVj0CKQlcYF58Dzw3GDAJKBwOLRlZFHwqRTwSKg8JJFhVGjY0QyBJFQ0FIxJELzw0QzIPKwkUc00QTA==", "ElfHw0lSZ7Sf");
        strings[ints[16]] = AbstractPacket.decryptBlowfish("o7BXt6FedIkUpdEr2AOFAGbjdbBtvc/fyiqgC9yGkNIFULvMi+PTQwyW2LR2u6GIq/9jxEF3DSbDnv3V4zmeVY/89bVzuREv", "6ZUJUgKV");
        strings[ints[17]] = AbstractPacket.decryptAes("xIrso54KkSizT3gVV6+29EfiJlmcX1jrmPge6ADzGEyYml5MYyUO35XR+mtF8cQuzvyJ1A/y8+bsIqKnNMDPACFcqvPNC+vJ0z5t+s5waNc=", "ce6nPod");
        strings[ints[18]] = AbstractPacket.decryptDes("Otv5OjBKi2qfA5iRw7F/KJ9Ai7jLx4COxQbC+7EE7P0peWuVg02T/OVB7Zth5Zr4dQAmaSiAM/OfUOjUYF7AoCkoHJCh2Khq7GF/dAvLQt0=", "DAUkEdYH1");
        // Released once every pair has been read; nothing after initialization reads this field.
        encoded = null;
    }

    // The encoded string table is carried in this class's source file name.
    private static void initFileName() {
        // Frame 0 of a freshly created exception is this method itself, so its file name is the
        // source-file attribute of this class. If that attribute is absent, getFileName returns
        // null and the next line throws NullPointerException.
        String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
        encoded = fileName.substring(fileName.indexOf("\u00e4") + ints[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    /**
     * Uses the 16-byte MD5 digest of the passphrase as the key and the provider's default mode and
     * padding for "Blowfish". On any failure it prints the stack trace and returns null.
     */
    private static String decryptBlowfish(String encrypted, String passphrase) {
        SecretKeySpec keySpec;
        Cipher cipher;
        try {
            keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            cipher = Cipher.getInstance("Blowfish");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE; the DES and AES decoders pass the
            // same mode.
            cipher.init(ints[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * All values are plain small integers. The bitwise forms evaluate to their left operand, so
     * ints[2] is 2, ints[3] is 3 and ints[9] is 7.
     */
    private static void initInts() {
        ints = new int[20];
        ints[0] = 0x0;
        ints[1] = 0x1;
        ints[2] = 0x2 | 0x0 ;
        ints[3] = 0x3 | 0x0 ;
        ints[4] = 0x4;
        ints[5] = 0x5;
        ints[6] = 0xd;
        ints[7] = 0x8;
        ints[8] = 0x6;
        ints[9] = 0x7 >> 0x0 ;
        ints[10] = 0xa;
        ints[11] = 0x9;
        ints[12] = 0xb;
        ints[13] = 0xc;
        ints[14] = 0xe;
        ints[15] = 0xf;
        ints[16] = 0x10;
        ints[17] = 0x11;
        ints[18] = 0x12;
        ints[19] = 0x13;
    }

    // Resolves an encoded member reference into a constant call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String siteName, MethodType methodType) throws NoSuchMethodException, IllegalAccessException {
        // A reference is split into at least four parts: owner class name, member name, a method
        // descriptor or field-table index, and a part whose length alone selects the lookup kind.
        String[] parts;
        String memberName;
        int kind;
        try {
            MethodHandle methodHandle;
            // String.split treats strings[5] as a regular expression, so any regex metacharacters
            // in it are interpreted as such rather than matched literally.
            parts = bootstrapNames[Integer.parseInt(siteName)].split(strings[ints[5]]);
            Class<?> owner = Class.forName(parts[ints[0]]);
            memberName = parts[ints[1]];
            methodHandle = null;
            // The kind is a length. For example, a four-character fourth part gives kind 4 and a
            // static field getter. Lengths 0 to 2 select methods: 2 is virtual, and 0 or 1 is
            // static.
            kind = parts[ints[3]].length();
            if (AbstractPacket.lessOrEqual(kind, ints[2])) {
                // For method kinds the third part is parsed as a JVM descriptor, and the types it
                // names resolve through this class's loader.
                MethodType descriptorType = MethodType.fromMethodDescriptorString(parts[ints[2]], AbstractPacket.class.getClassLoader());
                if (AbstractPacket.equal(kind, ints[2])) {
                    methodHandle = lookup.findVirtual(owner, memberName, descriptorType);
                } else {
                    methodHandle = lookup.findStatic(owner, memberName, descriptorType);
                }
            } else {
                // For field kinds the third part is an index into classes. Lengths 3, 4 and 5 give
                // getter, static getter and setter, and any longer length gives a static setter.
                Class<?> fieldType = classes[Integer.parseInt(parts[ints[2]])];
                if (AbstractPacket.equal(kind, ints[3])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                } else if (AbstractPacket.equal(kind, ints[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (AbstractPacket.equal(kind, ints[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            return new ConstantCallSite(methodHandle);
        } catch (Exception exception) {
            // A null return is not a call site, so Linkage.site turns it into a
            // BootstrapMethodError, which the calling helper caches as a failure.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    /**
     * Gets a manager from site "8" and the held container from site "9", then passes both with the
     * player to the target of site "10".
     */
    public void sendPacket(Player player) {
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            sendServerPacket(getProtocolManager(), player, AbstractPacket.getPacketHandle(this));
        } catch (InvocationTargetException invocationTargetException) {
            throw new RuntimeException(strings[ints[2]], invocationTargetException);
        }
    }

    /**
     * Same flow as sendPacket without a player, through site "11". There is no catch, so any
     * throwable from the target reaches the caller as is.
     */
    public void broadcastPacket() {
        broadcastServerPacket(getProtocolManagerForBroadcast(), AbstractPacket.getPacketHandleForBroadcast(this));
    }

    /**
     * Maps strings into site slots through the swapped ints. For example, bootstrapNames[ints[7]]
     * is slot 8 and receives strings[ints[8]] = strings[6], which initStrings decoded with DES
     * from segments 12 and 13. All 13 slots, 0 to 12, are filled exactly once.
     */
    private static void initBootstrapNames() {
        bootstrapNames = new String[ints[6]];
        bootstrapNames[ints[7]] = strings[ints[8]];
        bootstrapNames[ints[1]] = strings[ints[9]];
        bootstrapNames[ints[5]] = strings[ints[7]];
        bootstrapNames[ints[10]] = strings[ints[11]];
        bootstrapNames[ints[0]] = strings[ints[10]];
        bootstrapNames[ints[12]] = strings[ints[12]];
        bootstrapNames[ints[4]] = strings[ints[13]];
        bootstrapNames[ints[13]] = strings[ints[6]];
        bootstrapNames[ints[2]] = strings[ints[14]];
        bootstrapNames[ints[11]] = strings[ints[15]];
        bootstrapNames[ints[8]] = strings[ints[16]];
        bootstrapNames[ints[9]] = strings[ints[17]];
        bootstrapNames[ints[3]] = strings[ints[18]];
        // Single-entry field-type table read by field-kind references in bootstrap.
        classes = new Class[ints[1]];
        classes[ints[0]] = PacketContainer.class;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean lessOrEqual(int n, int n2) {
        return n <= n2;
    }

    /**
     * Resolves site "12" with the (ProtocolManager, Player, PacketContainer) shape, just as
     * receivePacket does, but through separate cells 7 to 9. Any Exception is wrapped with message
     * strings[3].
     */
    @Deprecated
    public void recievePacket(Player player) {
        try {
            AbstractPacket.receiveClientPacket(AbstractPacket.getProtocolManagerForReceive(), player, AbstractPacket.getPacketHandleForReceive(this));
        } catch (Exception exception) {
            throw new RuntimeException(strings[ints[3]], exception);
        }
    }

    /**
     * Same shape as decryptBlowfish, but with a DES key; returns null after printing on any
     * failure.
     */
    private static String decryptDes(String encrypted, String passphrase) {
        SecretKeySpec keySpec;
        Cipher cipher;
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to ints[7] = 8 bytes.
            keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Same shape as the other decoders; the 32-byte SHA-256 digest gives a 256-bit AES key.
     * Returns null after printing on any failure.
     */
    private static String decryptAes(String encrypted, String passphrase) {
        SecretKeySpec keySpec;
        Cipher cipher;
        try {
            keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "AES");
            cipher = Cipher.getInstance("AES");
            cipher.init(ints[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Rejects a null container first, then one whose type, read through site "0" and compared
     * through site "1", differs from the expected type. Only then is the handle stored.
     */
    protected AbstractPacket(PacketContainer packetContainer, PacketType packetType) {
        if (AbstractPacket.isNull(packetContainer)) {
            throw new IllegalArgumentException(strings[ints[0]]);
        }
        // objectsEqual gives true or false, which becomes 1 or 0, so isZero is true exactly when
        // the two types differ.
        if (AbstractPacket.isZero((AbstractPacket.objectsEqual(AbstractPacket.getType(packetContainer), packetType) ? 1 : 0))) {
            // Builds the message innermost first: the container value from site "2", then
            // separator strings[1], then the expected packet type, then toString through site "5".
            throw new IllegalArgumentException(AbstractPacket.toStringValue(AbstractPacket.appendObject(AbstractPacket.appendString(AbstractPacket.appendObject2(new StringBuilder(), AbstractPacket.containerValue(packetContainer)), strings[ints[1]]), packetType)));
        }
        // The field is set through site "6" rather than by plain assignment, so a failed link
        // there also fails construction.
        AbstractPacket.assignHandle(this, packetContainer);
    }

    /**
     * Reads the container through site "7", a different reference slot from the site "9" used by
     * the send and receive paths.
     */
    public PacketContainer getHandle() {
        return AbstractPacket.getPacketHandle2(this);
    }

    /**
     * Sends through site "12" with a manager from site "8" and the container from site "9", using
     * cells 19 to 21. Any Exception is wrapped with message strings[4].
     */
    public void receivePacket(Player player) {
        try {
            AbstractPacket.receiveServerPacket(AbstractPacket.getProtocolManagerForReceive2(), player, AbstractPacket.getPacketHandle3(this));
        } catch (Exception exception) {
            throw new RuntimeException(strings[ints[4]], exception);
        }
    }

    /**
     * Pattern shared by every forwarding helper: read its own cell, resolve on first use, then
     * invoke. Cell 0 belongs to this helper alone.
     */
    private static void sendServerPacket(ProtocolManager protocolManager, Player player, PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // The site name "10" indexes bootstrapNames, and sendType must exactly match the
                // resolved target's type, or Linkage.site rejects it.
                linkage = Linkage.keep(0, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "10", AbstractPacket.sendType()), null);
            }
            catch (LinkageError linkageError) {
                // A link failure is cached, so each later call rethrows the same error without
                // attempting the lookup again.
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            // invokeExact needs the declared argument and return types to equal the handle type
            // exactly, which the type check made when linking guarantees.
            methodHandle.invokeExact(protocolManager, player, packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Finds the private static bootstrap method once and caches the handle in cell 1, alongside
     * the call-site cells. A reflective failure is converted to a LinkageError and cached.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(AbstractPacket.class, "bootstrap", AbstractPacket.bootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * The (Lookup, String, MethodType) shape that bootstrap has and that Linkage.site invokes
     * with.
     */
    private static MethodType bootstrapType() {
        Class<?>[] classArray = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, classArray);
    }

    /**
     * Shape shared by sites "10" and "12": three arguments and no result.
     */
    private static MethodType sendType() {
        Class<?>[] classArray = new Class[]{ProtocolManager.class, Player.class, PacketContainer.class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    /**
     * Zero-argument site "8". Four helpers resolve the same reference, each into its own cell (2,
     * 5, 8 and 20).
     */
    private static ProtocolManager getProtocolManager() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "8", AbstractPacket.managerType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (ProtocolManager)methodHandle.invokeExact();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * No parameters and a ProtocolManager result, so it fits only a static method or static getter
     * reference.
     */
    private static MethodType managerType() {
        Class<?>[] classArray = new Class[]{};
        return MethodType.methodType(ProtocolManager.class, classArray);
    }

    /**
     * Site "9" in cell 3; cells 6, 9 and 21 resolve the same site independently.
     */
    private static PacketContainer getPacketHandle(AbstractPacket abstractPacket) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "9", AbstractPacket.packetGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketContainer)methodHandle.invokeExact(abstractPacket);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One AbstractPacket argument and a PacketContainer result; it matches an instance getter or
     * an instance method on this class.
     */
    private static MethodType packetGetterType() {
        Class<?>[] classArray = new Class[]{AbstractPacket.class};
        return MethodType.methodType(PacketContainer.class, classArray);
    }

    /**
     * Site "11" in cell 4, used only by broadcastPacket.
     */
    private static void broadcastServerPacket(ProtocolManager protocolManager, PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "11", AbstractPacket.broadcastType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            methodHandle.invokeExact(protocolManager, packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two arguments, ProtocolManager then PacketContainer, with no result.
     */
    private static MethodType broadcastType() {
        Class<?>[] classArray = new Class[]{ProtocolManager.class, PacketContainer.class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    /**
     * A separate cell (5) for site "8", so the broadcast path links on its own.
     */
    private static ProtocolManager getProtocolManagerForBroadcast() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "8", AbstractPacket.managerType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (ProtocolManager)methodHandle.invokeExact();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "9" in cell 6 for the broadcast path.
     */
    private static PacketContainer getPacketHandleForBroadcast(AbstractPacket abstractPacket) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "9", AbstractPacket.packetGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketContainer)methodHandle.invokeExact(abstractPacket);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "12" in cell 7, used only by recievePacket.
     */
    private static void receiveClientPacket(ProtocolManager protocolManager, Player player, PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "12", AbstractPacket.sendType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            methodHandle.invokeExact(protocolManager, player, packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "8" in cell 8 for recievePacket.
     */
    private static ProtocolManager getProtocolManagerForReceive() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "8", AbstractPacket.managerType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (ProtocolManager)methodHandle.invokeExact();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "9" in cell 9 for recievePacket.
     */
    private static PacketContainer getPacketHandleForReceive(AbstractPacket abstractPacket) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "9", AbstractPacket.packetGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketContainer)methodHandle.invokeExact(abstractPacket);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "1" with a (Object, Object) to boolean shape, called only by the constructor to compare
     * packet types.
     */
    private static boolean objectsEqual(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "1", AbstractPacket.equalsType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (boolean)methodHandle.invokeExact(first, second);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Two Object arguments and a primitive boolean result; a target returning Boolean would fail
     * the exact type check.
     */
    private static MethodType equalsType() {
        Class<?>[] classArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    /**
     * Site "0" maps a container to its PacketType for the constructor check.
     */
    private static PacketType getType(PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "0", AbstractPacket.typeGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketType)methodHandle.invokeExact(packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One PacketContainer argument and a PacketType result.
     */
    private static MethodType typeGetterType() {
        Class<?>[] classArray = new Class[]{PacketContainer.class};
        return MethodType.methodType(PacketType.class, classArray);
    }

    /**
     * Site "5" turns the finished message builder into a String.
     */
    private static String toStringValue(StringBuilder stringBuilder) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "5", AbstractPacket.toStringType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (String)methodHandle.invokeExact(stringBuilder);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One StringBuilder argument and a String result.
     */
    private static MethodType toStringType() {
        Class<?>[] classArray = new Class[]{StringBuilder.class};
        return MethodType.methodType(String.class, classArray);
    }

    /**
     * Site "3" in cell 13 appends the expected packet type to the message.
     */
    private static StringBuilder appendObject(StringBuilder stringBuilder, Object object) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "3", AbstractPacket.appendObjectType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (StringBuilder)methodHandle.invokeExact(stringBuilder, object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by sites "3" in cells 13 and 15: a StringBuilder and an Object in, the same builder
     * type out.
     */
    private static MethodType appendObjectType() {
        Class<?>[] classArray = new Class[]{StringBuilder.class, Object.class};
        return MethodType.methodType(StringBuilder.class, classArray);
    }

    /**
     * Site "4" appends the separator text strings[1].
     */
    private static StringBuilder appendString(StringBuilder stringBuilder, String text) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "4", AbstractPacket.appendStringType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (StringBuilder)methodHandle.invokeExact(stringBuilder, text);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * A String parameter, so it must resolve to a member taking String rather than Object.
     */
    private static MethodType appendStringType() {
        Class<?>[] classArray = new Class[]{StringBuilder.class, String.class};
        return MethodType.methodType(StringBuilder.class, classArray);
    }

    /**
     * Same site "3" as appendObject but in cell 15; it starts the message with the container
     * value.
     */
    private static StringBuilder appendObject2(StringBuilder stringBuilder, Object object) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "3", AbstractPacket.appendObjectType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (StringBuilder)methodHandle.invokeExact(stringBuilder, object);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "2" gives the value that leads the mismatch message; its result is typed Object.
     */
    private static Object containerValue(PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "2", AbstractPacket.containerValueType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return methodHandle.invokeExact(packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One PacketContainer argument and an Object result.
     */
    private static MethodType containerValueType() {
        Class<?>[] classArray = new Class[]{PacketContainer.class};
        return MethodType.methodType(Object.class, classArray);
    }

    /**
     * Site "6" stores the container into the new instance and returns nothing.
     */
    private static void assignHandle(AbstractPacket abstractPacket, PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "6", AbstractPacket.assignType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            methodHandle.invokeExact(abstractPacket, packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Takes the target instance first and the value second, matching a setter on this class.
     */
    private static MethodType assignType() {
        Class<?>[] classArray = new Class[]{AbstractPacket.class, PacketContainer.class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    /**
     * Site "7" in cell 18, read only by getHandle.
     */
    private static PacketContainer getPacketHandle2(AbstractPacket abstractPacket) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "7", AbstractPacket.packetGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketContainer)methodHandle.invokeExact(abstractPacket);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "12" in cell 19, used only by receivePacket.
     */
    private static void receiveServerPacket(ProtocolManager protocolManager, Player player, PacketContainer packetContainer) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "12", AbstractPacket.sendType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            methodHandle.invokeExact(protocolManager, player, packetContainer);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "8" in cell 20 for receivePacket.
     */
    private static ProtocolManager getProtocolManagerForReceive2() {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "8", AbstractPacket.managerType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (ProtocolManager)methodHandle.invokeExact();
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Site "9" in cell 21 for receivePacket.
     */
    private static PacketContainer getPacketHandle3(AbstractPacket abstractPacket) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(AbstractPacket.bootstrapHandle(), MethodHandles.lookup(), "9", AbstractPacket.packetGetterType()), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            MethodHandle methodHandle = ((CallSite)linkage.get()).getTarget();
            return (PacketContainer)methodHandle.invokeExact(abstractPacket);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Lazily linked call sites, one cell per site; a failed link is cached as its error.
    private static final class Linkage {
        /**
         * Indices 0 to 21: cell 1 holds the bootstrap handle and each other cell belongs to one
         * forwarding helper. An empty cell means not yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(22);
        /**
         * A CallSite for site cells, or the MethodHandle in cell 1; null when linking failed.
         */
        final Object value;
        final LinkageError error;

        /**
         * Exactly one of the two arguments is non-null at every call in this class.
         */
        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * compareAndSet keeps only the first result stored. When two threads link at once, both
         * return the stored entry, so every caller sees the same site or error.
         */
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            Linkage.cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return Linkage.cells.get(n);
        }

        /**
         * Rethrows a cached failure on every call; otherwise returns the linked object.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type) and requires a CallSite whose target type
         * equals objectArray[2], the type the caller will invokeExact with. Errors pass through,
         * and other throwables become BootstrapMethodError.
         */
        static Object site(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object object = methodHandle.invokeWithArguments(objectArray);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // For example, site "10" must produce a target of type (ProtocolManager, Player,
                // PacketContainer)void, or this throws WrongMethodTypeException, which is then
                // wrapped.
                if (!((CallSite)object).getTarget().type().equals(objectArray[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a handle whose first parameter is Lookup and that has at least two parameters.
         * It invokes the handle and passes the result through an identity handle for the class in
         * objectArray[2], which casts it to that class.
         */
        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception type is mapped: access
         * becomes IllegalAccessError, a missing method NoSuchMethodError, a missing field
         * NoSuchFieldError, and anything else IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError)reflectiveOperationException.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            // The chained cause is the original exception's cause when present, otherwise the
            // exception itself.
            linkageError.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return linkageError;
        }

        /**
         * The cast to a type variable is unchecked, so any throwable, checked or not, leaves
         * unchanged. Callers write "throw Linkage.pass(...)" only to satisfy flow analysis,
         * because this method never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }
}
