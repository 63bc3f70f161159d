/*
 * Sends server tab-completion packets to a player, built from suggestion arrays that are obtained
 * through runtime-linked calls. Each of the three send methods fills a Brigadier
 * SuggestionsBuilder, builds Suggestions, wraps them in a PacketPlayOutTabComplete and passes it
 * along a chain of calls that goes from the CraftPlayer to a PlayerConnection. Every one of those
 * calls goes through a linked* helper. The helper resolves its target once through bootstrap,
 * which reads a member description from linkSpecs. The static initializer decrypts linkSpecs from
 * literals and from this class's file name. The Linkage cells keep each resolved call site, or the
 * error from resolving it, so later calls reuse it.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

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

import net.minecraft.server.v1_13_R2.EntityPlayer;
import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutTabComplete;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Apart from the three overridden send methods, every member is static, so the decrypted tables
 * and the linkage cache are shared by all instances.
 */
public class TabCompleteSender_v1_13_R2 extends TabCompleteSender {
    /**
     * Seven member descriptions, indexed by the call names "0" to "6" that the linked* helpers
     * pass to bootstrap.
     */
    private static String[] linkSpecs;
    /**
     * Each entry evaluates to its own index, so constants[i] == i for i from 0 to 11.
     */
    private static int[] constants;
    /**
     * Field types for bootstrap, selected by the numeric third part of a field spec.
     */
    private static Class[] classes;
    /**
     * Pieces of the file name, used in pairs of ciphertext and key. They are cleared once
     * initEncryptedStrings has read them.
     */
    private static String[] encryptedStrings;
    /**
     * Decrypted texts: builder inputs in slots 0 to 2, the spec separator in slot 3, and linkSpecs
     * sources in slots 4 to 10.
     */
    private static String[] strings;

    static {
        // The order is required: file parts need constants, decryption needs file parts, and
        // linkSpecs needs the decrypted strings.
        initConstants();
        initFileParts();
        initEncryptedStrings();
        initLinkSpecs();
    }

    /**
     * Builds the DES key from the first constants[8] = 8 bytes of the MD5 digest of the key text.
     * It decrypts the Base64 ciphertext in mode constants[2] = 2, which is Cipher.DECRYPT_MODE,
     * and reads the result as UTF-8. Any failure, such as bad Base64, a wrong key or bad padding,
     * prints the stack trace and yields null instead of throwing.
     */
    private static String decryptDes(String ciphertext, String key) {
        try {
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the whole 16-byte MD5 digest of the key text as the Blowfish key. Decrypt mode, UTF-8
     * output and null on failure work as in decryptDes.
     */
    private static String decryptBlowfish(String ciphertext, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec blowfishKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], blowfishKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // A link spec holds the owner class, the member name, a descriptor (methods) or a class index (fields),
    // and a marker whose length selects the kind of handle.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String callName, MethodType callSiteType) throws NoSuchMethodException, IllegalAccessException {
        try {
            // callName is a decimal index into linkSpecs, sent as "0" to "6" by the linked*
            // helpers. The spec is split on the separator in strings[3]. Because constants[i] ==
            // i, parts 0 to 3 are the class, the name, the descriptor or class index, and the
            // marker.
            String[] parts = linkSpecs[Integer.parseInt(callName)].split(strings[constants[3]]);
            Class clazz = Class.forName(parts[constants[0]]);
            String name = parts[constants[1]];
            MethodHandle handle;
            // The marker length picks the handle. A length of 2 gives findVirtual and 1 or less
            // gives findStatic. For fields, 3 gives a getter, 4 a static getter, 5 a setter, and
            // anything longer a static setter.
            int linkType = parts[constants[3]].length();
            if (intLessOrEqual(linkType, constants[2])) {
                // The descriptor is resolved against this class's loader, so every type it names
                // must be visible there.
                MethodType callType = MethodType.fromMethodDescriptorString(parts[constants[2]], TabCompleteSender_v1_13_R2.class.getClassLoader());
                handle = (intEquals(linkType, constants[2]))
                        ? lookup.findVirtual(clazz, name, callType)
                        : lookup.findStatic(clazz, name, callType);
            } else {
                // classes holds only PlayerConnection at index 0. Any other index throws, and the
                // catch below handles it.
                Class fieldType = classes[Integer.parseInt(parts[constants[2]])];
                handle = (intEquals(linkType, constants[3]))
                        ? lookup.findGetter(clazz, name, fieldType)
                        : (intEquals(linkType, constants[4])
                        ? lookup.findStaticGetter(clazz, name, fieldType)
                        : (intEquals(linkType, constants[5])
                        ? lookup.findSetter(clazz, name, fieldType)
                        : lookup.findStaticSetter(clazz, name, fieldType)));
            }
            // The target of a ConstantCallSite never changes, so Linkage.link can check its type
            // once and the cell can keep it.
            return new ConstantCallSite(handle);
        } catch (Exception e) {
            // A missing class or member, or a bad descriptor, ends here with null. Linkage.link
            // rejects that null as not a CallSite and turns it into a BootstrapMethodError.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills strings, sized constants[11] = 11, in slots 0 to 10. Slots 0 to 5 come from
     * consecutive pairs of file-name parts, ciphertext first and key second, except slot 3, which
     * uses part 7 as ciphertext and part 6 as key. Slots 6 to 10 come from literals here. Fewer
     * than 12 file-name parts throws ArrayIndexOutOfBoundsException during class initialization. A
     * failed DES, Blowfish or AES step leaves null in its slot.
     */
    private static void initEncryptedStrings() {
        strings = new String[constants[11]];
        strings[constants[0]] = decryptDes(encryptedStrings[constants[0]], encryptedStrings[constants[1]]);
        strings[constants[1]] = decryptBlowfish(encryptedStrings[constants[2]], encryptedStrings[constants[3]]);
        strings[constants[2]] = decryptDes(encryptedStrings[constants[4]], encryptedStrings[constants[5]]);
        strings[constants[3]] = decryptBlowfish(encryptedStrings[constants[7]], encryptedStrings[constants[6]]);
        strings[constants[4]] = decryptXor(encryptedStrings[constants[8]], encryptedStrings[constants[9]]);
        strings[constants[5]] = decryptXor(encryptedStrings[constants[10]], encryptedStrings[constants[11]]);
        strings[constants[7]] = decryptAes("bZ3Pj54rHZGCbwrMTWXQiBPGELaVOhvz1EWXMY5z3P0lzNLjizf0Q5QKyPOn5Z9eSoSNuZA8tPhDYTpe+b0E0KAElRziyEc7/9QS92D2/z+oBB664J5j3d21EIcu4SxpmHJ96+XxQdfAwhgiy5z+wSXM0uOLN/RDlArI86fln16XM3p82/Zscl7OXsLTLBma", "OCVDZ");
        strings[constants[6]] = decryptDes("TMYeDxhhxzGnvFnYCU4+CY+AD27kscBk4dZeOZ1memmnm2IKpKoWyXhDx7Z37CJa05vkGJH8CdY00gH6lv47kcXySNtecdEw7sMnG+4fFhuQpTL3oLvd1XH6VKjZbESELmOubAuWyLmDn+hfVRciacLbva5X7KoTb+sPXMa4zFCxs03k45Z4164Co1nhR2B5", "tfGYr");
        strings[constants[8]] = decryptDes("J8pXtnC5L1bYg+E/k713wRd5x4WI7oT5SvPEziIoflS5Xw1LBDT48Vs39HhuNwtCFryV1/QIqCl5XP0TLuW2UWyaVkh1+jqaOpIdarU2oyMPut8tzljUt+1dTFPvSY4zL7qCUdnbRtoYiOALxU0oT9flNCFedSzbJkenrnvWFXc=", "JSkCZ");
        strings[constants[9]] = decryptDes("huUvfIsbxIsD9H8dr/PxJwWpaeRu+x/Va/zVLzZYehcWWMuzMTS+7YHfhLtudADjzeDPCtvX8fuJE3NvmU6gPN7gYilJnZhgVr90EVyFxyS8DOZznk8u5dj0drd2gNRpjDJ1EE+4QA0a70qXIekJfg==", "MvycL");
        strings[constants[10]] = decryptDes("XnXQq/e8b3MLjQ4VdTmZitvdxIMfj7XpI8P3qNmT/zrf4fZVkPTq+ZVXy7nDvva+A1nex9oG/P459m+rioIYETpHSpI+Pmo0EjrC1Pyzovx9OIyywEn3W+Yg+TdjEGhEXQbtPc40iis=", "ltMje");
        // Nothing reads the file-name parts after this point.
        encryptedStrings = null;
    }

    /**
     * Offers each array element in order as a suggestion over the input text strings[1], starting
     * at offset 0. It then sends the built Suggestions in one packet whose int argument is the
     * array length. An empty array sends no suggestions with argument 0. A Player that is not a
     * CraftPlayer makes the cast throw ClassCastException.
     */
    @Override
    public void sendCustomTabComplete(Player p, String[] packet) {
        SuggestionsBuilder b = new SuggestionsBuilder(strings[constants[1]], constants[0]);
        // Brigadier's suggest mutates the builder in place, so the returned builder can be
        // ignored.
        for (String value : packet) linkedSuggest2(b, value);
        PacketPlayOutTabComplete tabComplete = new PacketPlayOutTabComplete(packet.length, linkedBuild2(b));
        // Read the chain from the inside out: handle, then connection, then the send of the packet
        // on that connection.
        linkedSendPacket2(linkedConnection2(linkedHandle2((CraftPlayer) p)), tabComplete);
    }

    /**
     * Base64-decodes the ciphertext and reads the bytes as UTF-8. Each char is then XORed with the
     * key char at the same position modulo the key length, starting at constants[0] = 0. For
     * example, with a 3-char key the fourth char (index 3) uses key char 0. An empty key makes the
     * modulo divide by zero, and unlike the cipher helpers this method catches nothing.
     */
    private static String decryptXor(String ciphertext, String key) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : ciphertext.toCharArray()) {
            char xoredChar = (char) (c ^ keyChars[keyIndex++ % keyChars.length]);
            result.append(xoredChar);
        }
        return String.valueOf(result);
    }

    /**
     * Suggests every entry of the player's suggestion array over the input strings[0], starting at
     * offset 0. The array is fetched twice through two separately cached call sites: once to
     * iterate and once, after the loop, for the packet's int argument.
     */
    @Override
    public void sendTabComplete(Player p) {
        SuggestionsBuilder b = new SuggestionsBuilder(strings[constants[0]], constants[0]);
        for (String value : linkedPlayerSuggestions2(this, p)) {
            linkedSuggest3(b, value);
        }
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(linkedPlayerSuggestions3(this, p).length, linkedBuild3(b));
        linkedSendPacket3(linkedConnection3(linkedHandle3((CraftPlayer) p)), packet);
    }

    /**
     * Every other static initialization step reads this table, so it must be filled first.
     */
    private static void initConstants() {
        constants = new int[12];
        // 0xB6 ^ 0x8F and 0x9F ^ 0xA6 are both 0x39, and 0x39 & ~0x39 = 0.
        constants[0] = (0xB6 ^ 0x8F) & ~(0x9F ^ 0xA6);
        constants[1] = " ".length();
        constants[2] = " ".length() << " ".length();
        constants[3] = "   ".length();
        constants[4] = " ".length() << (" ".length() << " ".length());
        // + binds tighter than <<, which binds tighter than ^. So this is (89 << 1) ^ 183, which
        // is 178 ^ 183 = 5.
        constants[5] = (0xE2 ^ 0xBB) << " ".length() ^ 147 + 70 - 183 + 149;
        // (5 << 2) ^ 19 = 20 ^ 19 = 7.
        constants[6] = (0xB3 ^ 0xB6) << (" ".length() << " ".length()) ^ (0x65 ^ 0x76);
        constants[7] = "   ".length() << " ".length();
        constants[8] = " ".length() << "   ".length();
        // (75 << 1) ^ 159 = 150 ^ 159 = 9.
        constants[9] = (0xE5 ^ 0xAE) << " ".length() ^ 90 + 155 - 234 + 148;
        constants[10] = (0xA ^ 0xF) << " ".length();
        constants[11] = 0x75 ^ 0x7E;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    /**
     * Uses the full 32-byte SHA-256 digest of the key text, which gives a 256-bit AES key. The
     * algorithm name alone leaves the mode and padding to the provider default. Decrypt mode,
     * UTF-8 output and null on failure work as in the other cipher helpers.
     */
    private static String decryptAes(String ciphertext, String key) {
        try {
            byte[] sha256Key = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec aesKey = new SecretKeySpec(sha256Key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[2], aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Suggests each entry returned for this player and message over the input strings[2], starting
     * at offset 0, then sends the packet. The packet's int argument is the length of the
     * player-only suggestion array from a separate call, not the number of message suggestions
     * just added.
     */
    @Override
    public void sendTabComplete(Player p, String msg) {
        SuggestionsBuilder b = new SuggestionsBuilder(strings[constants[2]], constants[0]);
        String[] suggestions = linkedMessageSuggestions(this, p, msg);
        int length = suggestions.length;
        int index = constants[0];
        if ("".length() != 0) {
            return;
        }
        // Walks index 0 to length - 1. An empty array adds nothing but still sends a packet.
        while (!intGreaterOrEqual(index, length)) {
            String value = suggestions[index];
            linkedSuggest1(b, value);
            ++index;
        }

        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(linkedPlayerSuggestions1(this, p).length, linkedBuild1(b));
        linkedSendPacket1(linkedConnection1(linkedHandle1((CraftPlayer) p)), packet);
    }

    private static boolean intLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean intGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    // The keys for the encrypted strings are taken from the source file name, between the marker characters.
    private static void initFileParts() {
        // Frame 0 of a fresh exception's stack trace is this method, so the name is the file name
        // reported for this class. If the closing marker is missing, the end index is -1 and
        // substring throws, which fails class initialization. If the opening marker is missing,
        // indexOf returns -1 and the slice starts at 0.
        String fileName = new Exception().getStackTrace()[constants[0]].getFileName();
        encryptedStrings = fileName.substring(fileName.indexOf("\u00e4") + constants[1], fileName.lastIndexOf("\u00fc"))
                .split("\u00f6");
    }

    /**
     * Maps strings[4] to strings[10] onto linkSpecs slots 0 to 6 in a fixed order. For example,
     * slot 0 gets strings[8] and slot 6 gets strings[6]. These slot numbers are the call names
     * that the linked* helpers pass.
     */
    private static void initLinkSpecs() {
        linkSpecs = new String[constants[6]];
        linkSpecs[constants[4]] = strings[constants[4]];
        linkSpecs[constants[3]] = strings[constants[5]];
        linkSpecs[constants[1]] = strings[constants[7]];
        linkSpecs[constants[7]] = strings[constants[6]];
        linkSpecs[constants[0]] = strings[constants[8]];
        linkSpecs[constants[2]] = strings[constants[9]];
        linkSpecs[constants[5]] = strings[constants[10]];
        classes = new Class[constants[1]];
        classes[constants[0]] = PlayerConnection.class;
    }

    /**
     * Resolves bootstrap as a MethodHandle once and keeps it in cell 1, which every link step
     * reuses. A reflective failure becomes a LinkageError through Linkage.failure and is cached,
     * so each later call rethrows that same error from get().
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cache = Linkage.cells.get(1);
        if (cache == null) {
            try {
                cache = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_13_R2.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cache = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError err) {
                cache = Linkage.keep(1, null, err);
            }
        }
        return (MethodHandle) cache.get();
    }

    /**
     * Lookup, name and type in, CallSite out, in the same order as the three arguments
     * Linkage.link passes.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class);
    }

    /**
     * Call shape for message suggestions: a receiver of this class, the player and the message,
     * returning String[]. Linkage.link requires the resolved target type to equal it exactly.
     */
    private static MethodType messageSuggestionsType() {
        return MethodType.methodType(String[].class, TabCompleteSender_v1_13_R2.class, Player.class, String.class);
    }

    /**
     * The builder is the receiver and the text is the argument; a builder is returned.
     */
    private static MethodType suggestType() {
        return MethodType.methodType(SuggestionsBuilder.class, SuggestionsBuilder.class, String.class);
    }

    /**
     * A receiver of this class and the player, returning String[].
     */
    private static MethodType playerSuggestionsType() {
        return MethodType.methodType(String[].class, TabCompleteSender_v1_13_R2.class, Player.class);
    }

    /**
     * The builder receiver alone, returning the built Suggestions.
     */
    private static MethodType buildType() {
        return MethodType.methodType(Suggestions.class, SuggestionsBuilder.class);
    }

    /**
     * The connection is the receiver, the packet is the argument, and nothing is returned.
     */
    private static MethodType sendPacketType() {
        return MethodType.methodType(void.class, PlayerConnection.class, Packet.class);
    }

    private static MethodType connectionType() {
        return MethodType.methodType(PlayerConnection.class, EntityPlayer.class);
    }

    private static MethodType handleType() {
        return MethodType.methodType(EntityPlayer.class, CraftPlayer.class);
    }

    /**
     * This is the pattern shared by every linked* helper. It reads its own cell, 0 here. On first
     * use it links call name "6" with the bootstrap and the expected call type, then keeps either
     * the CallSite or the LinkageError. Later calls skip linking, and a cached error is rethrown
     * on every call.
     */
    private static String[] linkedMessageSuggestions(TabCompleteSender_v1_13_R2 instance, Player player, String message) {
        Linkage cache = Linkage.cells.get(0);
        if (cache == null) {
            try {
                cache = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", messageSuggestionsType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(0, null, err);
            }
        }
        try {
            // invokeExact needs the static types at the call to match the call type exactly, which
            // is why the cast is needed. Anything the target throws, checked exceptions included,
            // leaves unchanged through pass.
            return (String[]) ((CallSite) cache.get()).getTarget().invokeExact(instance, player, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 2, call name "1". Cells 8 and 14 link the same name separately for the other two send
     * methods, so each one resolves on its own.
     */
    private static SuggestionsBuilder linkedSuggest1(SuggestionsBuilder instance, String textToSuggest) {
        Linkage cache = Linkage.cells.get(2);
        if (cache == null) {
            try {
                cache = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", suggestType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(2, null, err);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) cache.get()).getTarget().invokeExact(instance, textToSuggest);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 3, call name "0". In the message path this only supplies the packet's int argument.
     */
    private static String[] linkedPlayerSuggestions1(TabCompleteSender_v1_13_R2 instance, Player player) {
        Linkage cache = Linkage.cells.get(3);
        if (cache == null) {
            try {
                cache = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(3, null, err);
            }
        }
        try {
            return (String[]) ((CallSite) cache.get()).getTarget().invokeExact(instance, player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 4, call name "2": turns the filled builder into Suggestions.
     */
    private static Suggestions linkedBuild1(SuggestionsBuilder instance) {
        Linkage cache = Linkage.cells.get(4);
        if (cache == null) {
            try {
                cache = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(4, null, err);
            }
        }
        try {
            return (Suggestions) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5, call name "5". The target returns void, so invokeExact runs as a statement with no
     * cast.
     */
    private static void linkedSendPacket1(PlayerConnection instance, Packet packet) {
        Linkage cache = Linkage.cells.get(5);
        if (cache == null) {
            try {
                cache = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(5, null, err);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(instance, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 6, call name "4": the middle step of the chain, from EntityPlayer to PlayerConnection.
     */
    private static PlayerConnection linkedConnection1(EntityPlayer instance) {
        Linkage cache = Linkage.cells.get(6);
        if (cache == null) {
            try {
                cache = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(6, null, err);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7, call name "3": the first step of the chain, from CraftPlayer to EntityPlayer.
     */
    private static EntityPlayer linkedHandle1(CraftPlayer instance) {
        Linkage cache = Linkage.cells.get(7);
        if (cache == null) {
            try {
                cache = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(7, null, err);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8, call name "1": the suggest step for sendCustomTabComplete.
     */
    private static SuggestionsBuilder linkedSuggest2(SuggestionsBuilder instance, String textToSuggest) {
        Linkage cache = Linkage.cells.get(8);
        if (cache == null) {
            try {
                cache = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", suggestType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(8, null, err);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) cache.get()).getTarget().invokeExact(instance, textToSuggest);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9, call name "2".
     */
    private static Suggestions linkedBuild2(SuggestionsBuilder instance) {
        Linkage cache = Linkage.cells.get(9);
        if (cache == null) {
            try {
                cache = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(9, null, err);
            }
        }
        try {
            return (Suggestions) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 10, call name "5": sends the custom packet.
     */
    private static void linkedSendPacket2(PlayerConnection instance, Packet packet) {
        Linkage cache = Linkage.cells.get(10);
        if (cache == null) {
            try {
                cache = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(10, null, err);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(instance, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11, call name "4".
     */
    private static PlayerConnection linkedConnection2(EntityPlayer instance) {
        Linkage cache = Linkage.cells.get(11);
        if (cache == null) {
            try {
                cache = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(11, null, err);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12, call name "3".
     */
    private static EntityPlayer linkedHandle2(CraftPlayer instance) {
        Linkage cache = Linkage.cells.get(12);
        if (cache == null) {
            try {
                cache = Linkage.keep(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(12, null, err);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13, call name "0": the array that sendTabComplete(Player) iterates.
     */
    private static String[] linkedPlayerSuggestions2(TabCompleteSender_v1_13_R2 instance, Player player) {
        Linkage cache = Linkage.cells.get(13);
        if (cache == null) {
            try {
                cache = Linkage.keep(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(13, null, err);
            }
        }
        try {
            return (String[]) ((CallSite) cache.get()).getTarget().invokeExact(instance, player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14, call name "1".
     */
    private static SuggestionsBuilder linkedSuggest3(SuggestionsBuilder instance, String textToSuggest) {
        Linkage cache = Linkage.cells.get(14);
        if (cache == null) {
            try {
                cache = Linkage.keep(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", suggestType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(14, null, err);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) cache.get()).getTarget().invokeExact(instance, textToSuggest);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15, call name "0": fetched again only for the packet's int argument.
     */
    private static String[] linkedPlayerSuggestions3(TabCompleteSender_v1_13_R2 instance, Player player) {
        Linkage cache = Linkage.cells.get(15);
        if (cache == null) {
            try {
                cache = Linkage.keep(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(15, null, err);
            }
        }
        try {
            return (String[]) ((CallSite) cache.get()).getTarget().invokeExact(instance, player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16, call name "2".
     */
    private static Suggestions linkedBuild3(SuggestionsBuilder instance) {
        Linkage cache = Linkage.cells.get(16);
        if (cache == null) {
            try {
                cache = Linkage.keep(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(16, null, err);
            }
        }
        try {
            return (Suggestions) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17, call name "5".
     */
    private static void linkedSendPacket3(PlayerConnection instance, Packet packet) {
        Linkage cache = Linkage.cells.get(17);
        if (cache == null) {
            try {
                cache = Linkage.keep(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(17, null, err);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(instance, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18, call name "4".
     */
    private static PlayerConnection linkedConnection3(EntityPlayer instance) {
        Linkage cache = Linkage.cells.get(18);
        if (cache == null) {
            try {
                cache = Linkage.keep(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(18, null, err);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19, call name "3": the last of the twenty cells.
     */
    private static EntityPlayer linkedHandle3(CraftPlayer instance) {
        Linkage cache = Linkage.cells.get(19);
        if (cache == null) {
            try {
                cache = Linkage.keep(19, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null);
            } catch (LinkageError err) {
                cache = Linkage.keep(19, null, err);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) cache.get()).getTarget().invokeExact(instance);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site (or the error from linking it) once per cell.
    private static final class Linkage {
        /**
         * A CallSite, or for cell 1 a MethodHandle. It is null when error is set.
         */
        final Object value;
        final LinkageError error;
        /**
         * Slots are indexed 0 to 19, and a null slot means that site is not linked yet.
         */
        final static AtomicReferenceArray<Linkage> cells;

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type picks the error,
         * with IncompatibleClassChangeError as the default. The original cause, or the exception
         * itself, is attached to the new error.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }

            LinkageError e2 = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                e2 = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                e2 = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                e2 = new NoSuchFieldError(e.getMessage());
            }
            e2.initCause(e.getCause() == null ? e : e.getCause());
            return e2;
        }

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Calls a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters. It then passes the result through an identity handle for the Class in
         * args[2], which casts it to that type. Errors pass through; other throwables, and a
         * bootstrap of the wrong shape, become BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error var5) {
                throw var5;
            } catch (Throwable var6) {
                throw new BootstrapMethodError(var6);
            }
        }

        static {
            // Twenty cells, matching indexes 0 to 19 that the outer class uses.
            cells = new AtomicReferenceArray<>(20);
        }

        /**
         * args are the lookup, the call name and the expected MethodType, in bootstrap's order.
         * The result must be a CallSite whose target type equals args[2] exactly. A null or
         * mismatched result becomes a BootstrapMethodError, which is a LinkageError, so callers
         * cache it.
         */
        static Object link(MethodHandle bootstrap, Object... args) {
            try {
                Object ret = bootstrap.invokeWithArguments(args);
                if (!(ret instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) ret).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return ret;
                }
            } catch (Error var5) {
                throw var5;
            } catch (Throwable var6) {
                throw new BootstrapMethodError(var6);
            }
        }

        /**
         * The cast to T is erased, so the throwable leaves unwrapped, checked or not. The
         * RuntimeException return type only lets callers write throw, and the method never returns
         * normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            throw (T) e;
        }

        /**
         * Stores only if the cell is still empty and returns the cell's current content. If
         * threads race to link the same cell, all of them get the first stored Linkage.
         */
        static Linkage keep(int index, Object invoker, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(invoker, error));
            return cells.get(index);
        }

        /**
         * Rethrows the stored error each time, or returns the linked value.
         */
        Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }
    }
}
