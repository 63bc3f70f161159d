/*
 * Installs a tab-completion handler into a player's Netty pipeline on a v1_9_R1 server, reaching
 * the server internals through lazily linked method handles rather than direct calls. The static
 * initializer first fills an int table, then takes encoded text from the class's own source file
 * name. It decrypts that text with AES, DES, Blowfish or XOR into a string table and copies
 * entries into member specs. inject walks from CraftPlayer to EntityPlayer, PlayerConnection,
 * NetworkManager, Channel and ChannelPipeline, and each step resolves its spec once through
 * bootstrap and caches the call site in Linkage.
 */
package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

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

import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.NetworkManager;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabBlocker_v1_9_R1 extends TabBlocker {



    /**
     * Decrypted texts: handler names, the spec separator and the member specs, so every later
     * lookup depends on these entries being non-null.
     */
    private static String[] strings;
    /**
     * Field types for getter and setter specs, chosen by the decimal index held in a spec's third
     * part.
     */
    private static Class[] classes;
    /**
     * Indexed by the decimal number each wrapper passes as the call-site name, so names "0" to "5"
     * must each map to a filled entry.
     */
    private static String[] memberSpecs;
    /**
     * Small integers used as array indexes, sizes and the cipher mode; filled first because every
     * other initializer reads them.
     */
    private static int[] constants;
    /**
     * Ciphertexts and keys taken from the file name; dropped once initStrings has consumed them.
     */
    private static String[] encodedStrings;

    static {
        // The order matters: encoded strings and strings index into constants, and member specs
        // copy from strings, so any reordering reads an unfilled array.
        initConstants();
        initEncodedStrings();
        initStrings();
        initMemberSpecs();
    }

    /**
     * Keys Blowfish with the 16-byte MD5 digest of the seed and decrypts Base64 text. Like the DES
     * and AES helpers, it prints the stack trace and returns null on any failure, so a bad key
     * surfaces later as a null table entry.
     */
    private static String decryptBlowfish(String text, String seed) {
        try {
            byte[] keyData = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // The same mode constant is passed to all three cipher helpers, so each one
            // initializes its cipher in the same mode.
            cipher.init(constants[2], keySpec);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Most entries pair a ciphertext with its key from the next encodedStrings slot; for
        // example, slots 2 and 3 feed one DES call. The last four entries use inline literals
        // instead.
        strings = new String[constants[9]];
        strings[constants[0]] = decryptAes(encodedStrings[constants[0]], encodedStrings[constants[1]]);
        strings[constants[1]] = decryptDes(encodedStrings[constants[2]], encodedStrings[constants[3]]);
        strings[constants[2]] = decryptDes(encodedStrings[constants[4]], encodedStrings[constants[5]]);
        strings[constants[3]] = decryptAes(encodedStrings[constants[6]], encodedStrings[constants[7]]);
        strings[constants[4]] = decryptAes(encodedStrings[constants[8]], encodedStrings[constants[9]]);
        strings[constants[5]] = decryptDes(encodedStrings[constants[10]], "RjuYF6");
        strings[constants[6]] = decryptBlowfish("zZntpw+N6VrHr8VRj2ZE7s59tHea95PpcKO1umGjn3Uo7ak1agu60lzd4llipHlrWqt6rYAbCVIN15mqcG9L6A==", "kw56yt");
        strings[constants[7]] = xorDecode("Oj5qXFUmMip/J1pRPCg2PWpxWDMoPTQoYlkiIz84KlcKMyI3ECJGVSB8ex0uU0YzaT8wKlUfATIhOCpVCx4sMiclHVwzKDR+F0ZCOyg0aghbX30oNiUwSx8xLjI/KldcfQU7MCpcVT4OMj8gXlUgfXodLV0fPCMnJT0dUzonPT8hXh8RLjI/KldcAi8jNChbXjd9aXFk", "SQD20RF");
        strings[constants[8]] = decryptAes("wJKbwaxpfUv7TtxRKP8e5f4UArdDnTu1+ktenE7cbsOD06IHTMK3azL3ovTVyERZwqFZuC6wf3BirBO1o3JLsVswGXRLgqfrt1+cZ+TaLI4=", "ffsnfaA");
        // Released after use, so initStrings cannot run a second time without indexing a null
        // array.
        encodedStrings = null;
    }

    /**
     * DES takes an 8-byte key, so the MD5 digest is cut to constants[8] bytes, which is 1 shifted
     * left by 3, that is 8.
     */
    private static String decryptDes(String text, String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(seed.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(digest, constants[8]),
                    "DES"
            );

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(String text, String seed) {
        try {
            // SHA-256 yields 32 bytes, so the AES key length is fixed by the digest and not by the
            // seed length.
            byte[] keyData = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[2], keySpec);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean equalsInt(int first, int second) {
        return first == second;
    }

    /**
     * Base64-decodes the text as UTF-8, then XORs each character with the key character at the
     * running index modulo the key length. A 6-character key therefore repeats every 6 characters,
     * and an empty key makes the modulo throw ArithmeticException on non-empty input.
     */
    private static String xorDecode(String en, String key) {
        en = new String(
                Base64.getDecoder().decode(en.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );
        StringBuilder stringBuilder = new StringBuilder();
        char[] k = key.toCharArray();
        int j = constants[0];

        for (char enChar : en.toCharArray()) {
            stringBuilder.append((char) (enChar ^ k[j % k.length]));
            j++;
        }

        return String.valueOf(stringBuilder);
    }

    private static void initMemberSpecs() {
        // Six slots, since constants[6] is 3 shifted left by 1; each slot takes one spec string
        // from the decrypted table.
        memberSpecs = new String[constants[6]];
        memberSpecs[constants[0]] = strings[constants[3]];
        memberSpecs[constants[2]] = strings[constants[4]];
        memberSpecs[constants[1]] = strings[constants[5]];
        memberSpecs[constants[3]] = strings[constants[6]];
        memberSpecs[constants[5]] = strings[constants[7]];
        memberSpecs[constants[4]] = strings[constants[8]];
        // Only two field types exist, so a field spec naming any other index fails inside
        // bootstrap.
        classes = new Class[constants[2]];
        classes[constants[0]] = PlayerConnection.class;
        classes[constants[1]] = Channel.class;
    }

    public TabBlocker_v1_9_R1(aplu plugin) {
        super(plugin);
    }

    // Resolves a member spec (owner, name, descriptor or field type index, kind) into a constant call site
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
        // Splits the spec chosen by the call-site name. Part zero is loaded with Class.forName and
        // part one is the member name. Any exception is printed and null is returned, and
        // createCallSite then rejects that null.
        try {
            String[] parts = memberSpecs[Integer.parseInt(name)].split(strings[constants[2]]);
            Class ownerClass = Class.forName(parts[constants[0]]);
            String memberName = parts[constants[1]];
            MethodHandle handle = null;
            // The kind is the length of the fourth part, not its content. Length 2 equals
            // constants[2] (1 shifted by 1), so it gives findVirtual, and a length below 2 gives
            // findStatic. Lengths 3 and 4 give the instance and static getter, the length matching
            // constants[5] gives a setter, and any other length a static setter.
            int kind = parts[constants[3]].length();
            if (lessOrEqual(kind, constants[2])) {
                // Descriptors resolve through this class's loader, so the server types they name
                // must be visible to it.
                MethodType methodType = MethodType.fromMethodDescriptorString(parts[constants[2]], TabBlocker_v1_9_R1.class.getClassLoader());
                if (equalsInt(kind, constants[2])) {
                    handle = lookup.findVirtual(ownerClass, memberName, methodType);
                } else {
                    handle = lookup.findStatic(ownerClass, memberName, methodType);
                }
            } else {
                // For fields the third part is an index, not a descriptor; for example, "1"
                // selects Channel.class.
                Class fieldType = classes[Integer.parseInt(parts[constants[2]])];
                if (equalsInt(kind, constants[3])) {
                    handle = lookup.findGetter(ownerClass, memberName, fieldType);
                } else if (equalsInt(kind, constants[4])) {
                    handle = lookup.findStaticGetter(ownerClass, memberName, fieldType);
                } else if (equalsInt(kind, constants[5])) {
                    handle = lookup.findSetter(ownerClass, memberName, fieldType);
                } else {
                    handle = lookup.findStaticSetter(ownerClass, memberName, fieldType);
                }
            }
            // ConstantCallSite fixes the target, so a resolved member stays bound for the class's
            // lifetime.
            return new ConstantCallSite(handle);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void inject(Player player) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        // Each hop is its own cached call site; if any hop fails to link, this and every later
        // inject rethrows the stored LinkageError.
        ChannelPipeline pipeline = channelPipeline(networkChannel(networkManager(playerConnection(entityPlayer(craftPlayer)))));

        // Both handler names come from the decrypted table, and the new handler receives this
        // blocker and the player.
        addHandler(pipeline, strings[constants[0]], strings[constants[1]], new TabCompleteHandler(this, player));

    }

    private static boolean lessOrEqual(int first, int second) {
        return first <= second;
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = ((0xb2 ^ 0x9f) << " ".length() ^ (0x6f ^ 0x3e))
                & (128 + 118 - 65 + 2 ^ (0x65 ^ 0x4a) << (" ".length() << " ".length()) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = " ".length() << " ".length();
        constants[3] = "   ".length();
        constants[4] = " ".length() << (" ".length() << " ".length());
        constants[5] = (0x20 ^ 0x31) << " ".length() ^ (0x89 ^ 0xae);
        constants[6] = "   ".length() << " ".length();
        constants[7] = (0xb3 ^ 0x9e) << (" ".length() << " ".length()) ^ 164 + 120 - 178 + 73;
        constants[8] = " ".length() << "   ".length();
        constants[9] = (0x44 ^ 0x65) << (" ".length() << " ".length()) ^ 105 + 10 - 15 + 41;
        constants[10] = (0x59 ^ 0x48 ^ (0x75 ^ 0x70) << (" ".length() << " ".length())) << " ".length();
    }

    // The encoded strings are carried in the source file name
    private static void initEncodedStrings() {
        // Reads the file name recorded for the stack frame chosen by constants[0]. The text
        // between the first "ä" and the last "ü" is split on "ö". A missing file name makes
        // getFileName return null, and the static initializer then fails.
        String fileName = new Exception().getStackTrace()[constants[0]].getFileName();
        encodedStrings = fileName.substring(
                fileName.indexOf("ä") + constants[1],
                fileName.lastIndexOf("ü")
        ).split("ö");
    }

    private static ChannelPipeline addHandler(ChannelPipeline pipeline, String baseName, String name, ChannelHandler handler) {
        // Cell 0 caches the call site for spec "5". Concurrent first callers may both bootstrap,
        // but only the first stored result is kept.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "5",
                                addHandlerType()
                        ),
                        null
                );
            } catch (LinkageError error) {
                // Failures are cached too, so later calls rethrow the same error instead of
                // linking again.
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            return (ChannelPipeline)
                    ((CallSite) linked.get()).getTarget().invokeExact(pipeline, baseName, name, handler);
        } catch (Throwable thrown) {
            // rethrow passes any throwable through unchanged and never returns; the throw keyword
            // only satisfies the compiler.
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the handle to bootstrap itself, shared by all six call-site cells.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(
                                TabBlocker_v1_9_R1.class,
                                "bootstrap",
                                bootstrapType()
                        ),
                        null
                );
            } catch (ReflectiveOperationException error) {
                // Reflective failures become the matching LinkageError, so the cell stores the
                // same kind of error a class link would raise.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Must match bootstrap's parameters exactly, or findStatic fails and every wrapper fails
        // to link with it.
        Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType addHandlerType() {
        Class[] parameters = new Class[]{ChannelPipeline.class, String.class, String.class, ChannelHandler.class};
        return MethodType.methodType(ChannelPipeline.class, parameters);
    }

    private static ChannelPipeline channelPipeline(Channel channel) {
        // Same pattern as addHandler, using cell 2 and spec "4": resolve once, store the value or
        // error, then invoke exactly.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "4",
                                channelPipelineType()),
                        null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            return (ChannelPipeline)
                    ((CallSite) linked.get()).getTarget().invokeExact(channel);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType channelPipelineType() {
        Class[] parameters = new Class[]{Channel.class};
        return MethodType.methodType(ChannelPipeline.class, parameters);
    }

    private static Channel networkChannel(NetworkManager networkManager) {
        // Cell 3 with spec "3", which must resolve to a member taking NetworkManager and returning
        // Channel.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "3",
                                networkChannelType()),
                        null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        try {
            return (Channel)
                    ((CallSite) linked.get()).getTarget().invokeExact(networkManager);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType networkChannelType() {
        Class[] parameters = new Class[]{NetworkManager.class};
        return MethodType.methodType(Channel.class, parameters);
    }

    private static NetworkManager networkManager(PlayerConnection connection) {
        // Cell 4 with spec "2", which must return a NetworkManager from a PlayerConnection.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "2",
                                networkManagerType()),
                        null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            return (NetworkManager)
                    ((CallSite) linked.get()).getTarget().invokeExact(connection);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType networkManagerType() {
        Class[] parameters = new Class[]{PlayerConnection.class};
        return MethodType.methodType(NetworkManager.class, parameters);
    }

    private static PlayerConnection playerConnection(EntityPlayer entityPlayer) {
        // Cell 5 with spec "1", which must return a PlayerConnection from an EntityPlayer.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "1",
                                playerConnectionType()),
                        null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        try {
            return (PlayerConnection)
                    ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType playerConnectionType() {
        Class[] parameters = new Class[]{EntityPlayer.class};
        return MethodType.methodType(PlayerConnection.class, parameters);
    }

    private static EntityPlayer entityPlayer(CraftPlayer craftPlayer) {
        // Cell 6 with spec "0", the first hop of inject.
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "0",
                                entityPlayerType()),
                        null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }

        try {
            return (EntityPlayer)
                    ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType entityPlayerType() {
        Class[] parameters = new Class[]{CraftPlayer.class};
        return MethodType.methodType(EntityPlayer.class, parameters);
    }

    /**
     * Memoizes one linking outcome per cell: either the produced value or the LinkageError raised
     * while producing it.
     */
    private static final class Linkage {


        /**
         * Seven cells: 0 and 2 to 6 for call sites, and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {

            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps only the first stored outcome; a losing thread returns the
            // winner's entry, so all threads see one result.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A stored failure is thrown on every access, so a broken link fails the same way
                // each time.
                throw error;
            }
            return value;
        }

        static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
            try {
                // The arguments are lookup, name and type, so arguments[2] is the expected
                // MethodType. A null from bootstrap fails the instanceof check, and that
                // ClassCastException is wrapped as BootstrapMethodError, which the wrappers store
                // as their LinkageError.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors pass through unchanged, and other throwables are wrapped, so callers only
                // need to catch LinkageError.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object createConstant(MethodHandle targetMethodHandle, Object... arguments) {
            try {
                if (targetMethodHandle.type().parameterCount() < 2
                        || targetMethodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) arguments[2])
                        .invoke(targetMethodHandle.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // An existing LinkageError cause is reused directly instead of being wrapped again.
            if (thrown.getCause() instanceof LinkageError)
                return (LinkageError) thrown.getCause();
            // Defaults to IncompatibleClassChangeError, then switches to the specific error for
            // access, a missing method or a missing field; these exception types don't overlap, so
            // at most one switch applies.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException)
                error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException)
                error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException)
                error = new NoSuchFieldError(thrown.getMessage());
            // Attaches the deeper cause when present, otherwise the reflective exception itself,
            // so the stack trace still shows the original failure.
            error.initCause((thrown.getCause() == null) ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked throwable escape without a throws clause.
            throw (T) thrown;
        }
    }
}
