/*
 * Installs a per-player Netty handler into the connection pipeline of the v1_10_R1 server. inject
 * walks from the Bukkit player to its server entity, connection, network manager, channel and
 * pipeline. Each step goes through a method handle that is looked up by name on first use and then
 * cached in a Linkage cell. The member names behind those handles come from string tables that the
 * static initializer builds in a fixed order: integer constants, then the encoded table, then the
 * decoded strings, then the linkage entries. All of this state is static and shared by every
 * instance.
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

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.NetworkManager;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabBlocker_v1_10_R1 extends TabBlocker {
    /**
     * Raw (message, key) entries taken from the source file name; set to null once initStrings has
     * decoded the ones it uses.
     */
    private static String[] encodedStrings;
    /**
     * Field types named by index in a linkage entry: index 0 is PlayerConnection and index 1 is
     * Channel.
     */
    private static Class[] linkageClasses;
    /**
     * Indexes and small values used everywhere else; entry i holds the value i, so it must be
     * filled before any other table.
     */
    private static int[] constants;
    /**
     * Nine decoded strings: 0 and 1 go to addHandler, 2 is the separator inside linkage entries,
     * and 3 to 8 are the linkage entries.
     */
    private static String[] strings;
    /**
     * Linkage entries indexed by the call-site name "0" to "5" that each accessor passes to the
     * bootstrap.
     */
    private static String[] linkageNames;

    private static String decryptBlowfish(String message, String password) {
        try {
            // The key is the 16-byte MD5 of the password, and constants[2] is 2, the value of
            // Cipher.DECRYPT_MODE. On any failure the stack trace is printed and null is returned,
            // and that null is what gets stored in strings.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], secretKeySpec);
            byte[] decodedBytes = java.util.Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String message, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, and constants[8] is 8, so only the first 8 of the 16 digest
            // bytes are used.
            Object key = new SecretKeySpec(Arrays.copyOf(digest, constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], (SecretKeySpec) key);
            byte[] decode = java.util.Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = cipher.doFinal(decode);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public TabBlocker_v1_10_R1(aplu plugin) {
        super(plugin);
    }

    @Override
    public void inject(Player player) {
        // The cast fails with ClassCastException for any Player that is not a CraftPlayer.
        CraftPlayer craftPlayer = (CraftPlayer) player;
        PlayerConnection playerConnection = playerConnectionOf(getHandle(craftPlayer));
        NetworkManager networkManager = networkManager(playerConnection);
        Channel channel = channel(networkManager);
        ChannelPipeline channelPipeline = pipeline(channel);
        // The new handler gets this blocker and the player. The two names are strings[0] and
        // strings[1], passed in that order to the linked pipeline call.
        addHandler(channelPipeline, strings[0], strings[1], new TabBlocker_v1_10_R1$1(this, player));
    }

    private static void initLinkageNames() {
        // Maps call-site names to decoded strings: "0"→strings[7], "1"→strings[8], "2"→strings[5],
        // "3"→strings[6], "4"→strings[3], "5"→strings[4].
        linkageNames = new String[constants[6]];
        linkageNames[constants[4]] = strings[constants[3]];
        linkageNames[constants[5]] = strings[constants[4]];
        linkageNames[constants[2]] = strings[constants[5]];
        linkageNames[constants[3]] = strings[constants[6]];
        linkageNames[constants[0]] = strings[7];
        linkageNames[constants[1]] = strings[8];
        linkageClasses = new Class[constants[2]];
        linkageClasses[constants[1]] = Channel.class;
        linkageClasses[constants[0]] = PlayerConnection.class;
    }

    private static String decodeXor(String encrypted, String password) {
        // The input is Base64-decoded before the XOR, so the result has as many characters as the
        // decoded text.
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = password.toCharArray();
        int counter = constants[0];
        for (char currentChar : encrypted.toCharArray()) {
            int currentIndex = counter++;
            // The key repeats cyclically: with a 3-character key, character 4 is XORed with key[1]
            // because 4 % 3 = 1. An empty key with non-empty input throws ArithmeticException
            // here.
            char xorChar = (char) (currentChar ^ charArray[currentIndex % charArray.length]);
            stringBuilder.append(xorChar);
        }
        return stringBuilder.toString();
    }

    private static boolean intEquals(int first, int second) {
        return first == second;
    }

    private static ChannelPipeline addHandler(ChannelPipeline channelPipeline, String handlerName, String innerHandlerName, ChannelHandler channelHandler) {
        try {
            // Cell 0 belongs to this call; once filled, later calls skip linking entirely.
            Linkage linked = Linkage.cells.get(0);
            if (linked == null) {
                try {
                    // Name "5" selects linkageNames[5]. The resolved handle's type must equal
                    // addHandlerType() exactly, or Linkage.site throws WrongMethodTypeException.
                    linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", addHandlerType()), null);
                } catch (LinkageError e) {
                    // The error is cached, so every later call rethrows it without trying to link
                    // again.
                    linked = Linkage.keep(0, null, e);
                }
            }
            // invokeExact requires the argument and return types at this call to match the
            // handle's type exactly, which is why the result is cast to ChannelPipeline.
            return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(
                    channelPipeline, handlerName, innerHandlerName, channelHandler
            );
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static void initStrings() {
        strings = new String[constants[9]];
        // The first five strings come from consecutive (message, key) pairs of encodedStrings, at
        // indexes 0 to 9. The last four use message and key literals written in this method.
        strings[constants[0]] = decryptDes(encodedStrings[constants[0]], encodedStrings[constants[1]]);
        strings[constants[1]] = decryptBlowfish(encodedStrings[constants[2]], encodedStrings[constants[3]]);
        strings[constants[2]] = decodeXor(encodedStrings[constants[4]], encodedStrings[constants[5]]);
        strings[constants[3]] = decryptBlowfish(encodedStrings[constants[6]], encodedStrings[constants[7]]);
        strings[constants[4]] = decodeXor(encodedStrings[constants[8]], encodedStrings[constants[9]]);
        strings[constants[5]] = decodeXor("PysdHRkYIlQIIy8PR1oCKUMdNDxHRUUufQE0A39HYxgQNVQZEiEHXRESOFgEP3QICVxYAF8OJWEEWhoUL0MKNzpGQBEDOlQZfjhYbEVBE2NafgAMRwMePlomMCAIVBEDdwtLcQ==", "QNi3tqL1k");
        strings[constants[6]] = decryptBlowfish("UUzL5BS5ZhJrwscS3E76IshGUS//IXoM6AwcQEmfc7iIQA2rIqquNX5dvDDfj4eqlt7bO45xs434sIwhscjNJA==", "9EbdXLn");
        strings[constants[7]] = decodeXor("C0M0bRYzWVkNRX0gBidURgZEOCgdMhxEVW5icysUAxwBXycqAD8ccRZQNTckKlNLAUNpJBEyelMKVT8mTm4bfgpUJ2wZL1xXB0MyJQBpQVcWRzYxWzADbVUBDBFFaXdcEFgnOiQqU0sBQ2h5VGY=", "d1SCtF22");
        strings[constants[8]] = decryptDes("wCMpq79ko9nyDh0OY55+OR4p40HRoeIjxhSMatz/eE1rKjNaROg3cdKaLwY594QKQD/3IEQ0GcixaJnUhzkDJzh7ZpRt2Mm7", "eQMjTauur3");
        // Dropping the raw table means this method cannot run twice; only the decoded strings
        // stay.
        encodedStrings = null;
    }

    private static boolean lessOrEqual(int first, int second) {
        return first <= second;
    }

    // The encoded string table is carried in this class's source file name.
    private static void initEncodedStrings() {
        // Stack frame 0 is this method, so the name reported is this class's source file name. The
        // table is the text between the first "ä" and the last "ü", split on "ö".
        String fileName = new Exception().getStackTrace()[constants[0]].getFileName();
        encodedStrings = fileName.substring(fileName.indexOf("ä") + constants[1], fileName.lastIndexOf("ü")).split("ö");
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        // Shifts evaluate left to right: 1<<1 is 2, then 4, then 8.
        constants[8] = 1 << 1 << 1 << 1;
        constants[9] = 9;
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds one handle to linkBootstrap, which all six call sites share.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        1,
                        MethodHandles.lookup().findStatic(TabBlocker_v1_10_R1.class, "linkBootstrap", bootstrapType()),
                        null
                );
            } catch (ReflectiveOperationException e) {
                // A failed lookup is turned into the matching LinkageError and cached like any
                // other linking failure.
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linked = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class[]{
                MethodHandles.Lookup.class,
                String.class,
                MethodType.class
        });
    }

    private static CallSite linkBootstrap(MethodHandles.Lookup lookup, String name, MethodType methodType) throws IllegalAccessException, NoSuchMethodException {
        try {
            // An entry splits on strings[2] into four parts: class name, member name, a method
            // descriptor or field-type index, and a marker whose length selects the kind of
            // lookup.
            String[] callInformation = linkageNames[Integer.parseInt(name)].split(strings[constants[2]]);
            Class<?> callClass = Class.forName(callInformation[constants[0]]);
            String callTo = callInformation[constants[1]];
            MethodHandle callHandle = null;
            int kind = callInformation[constants[3]].length();
            // Marker length 2 means findVirtual and lengths 0 or 1 mean findStatic. Lengths 3, 4
            // and 5 mean getter, static getter and setter, and anything longer means static
            // setter.
            if (lessOrEqual(kind, constants[2])) {
                MethodType callMethodType = MethodType.fromMethodDescriptorString(
                        callInformation[constants[2]],
                        TabBlocker_v1_10_R1.class.getClassLoader()
                );
                if (intEquals(kind, constants[2])) {
                    callHandle = lookup.findVirtual(callClass, callTo, callMethodType);
                } else {
                    callHandle = lookup.findStatic(callClass, callTo, callMethodType);
                }
            } else {
                // For field access, part 2 is parsed as an index into linkageClasses; "1", for
                // example, gives Channel.class.
                Class<?> fieldType = linkageClasses[Integer.parseInt(callInformation[constants[2]])];
                if (intEquals(kind, constants[3])) {
                    callHandle = lookup.findGetter(callClass, callTo, fieldType);
                } else if (intEquals(kind, constants[4])) {
                    callHandle = lookup.findStaticGetter(callClass, callTo, fieldType);
                } else if (intEquals(kind, constants[5])) {
                    callHandle = lookup.findSetter(callClass, callTo, fieldType);
                } else {
                    callHandle = lookup.findStaticSetter(callClass, callTo, fieldType);
                }
            }
            // A ConstantCallSite fixes the target for good, so each cell's handle never changes
            // after linking.
            return new ConstantCallSite(callHandle);
        } catch (Exception e) {
            e.printStackTrace();
            // A null result fails Linkage.site's CallSite check, and that failure reaches the
            // caller as a BootstrapMethodError.
            return null;
        }
    }

    private static MethodType channelType() {
        return MethodType.methodType(Channel.class, new Class[]{NetworkManager.class});
    }

    private static Channel channel(NetworkManager networkManager) {
        try {
            // Cell 3, site "3": the network manager's channel.
            Linkage linked = Linkage.cells.get(3);
            if (linked == null) {
                try {
                    linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", channelType()), null);
                } catch (LinkageError e) {
                    linked = Linkage.keep(3, null, e);
                }
            }
            return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(networkManager);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static NetworkManager networkManager(PlayerConnection playerConnection) {
        try {
            // Cell 4, site "2": the connection's network manager.
            Linkage linked = Linkage.cells.get(4);
            if (linked == null) {
                try {
                    linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", networkManagerType()), null);
                } catch (LinkageError e) {
                    linked = Linkage.keep(4, null, e);
                }
            }
            return (NetworkManager) ((CallSite) linked.get()).getTarget().invokeExact(playerConnection);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    // Lazily linked call-site cache: one cell per linked call, holding either the result or the linkage error.
    private static final class Linkage {
        /**
         * Seven cells, one for each id from 0 to 6: six accessors plus the shared bootstrap
         * handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        static Linkage keep(int id, Object value, LinkageError e) {
            // compareAndSet keeps only the first entry stored. A thread that loses the race reads
            // back the winner's entry, so every caller ends up using the same result.
            cells.compareAndSet(id, null, new Linkage(value, e));
            return cells.get(id);
        }

        static Object constant(MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        Linkage(Object value, LinkageError e) {
            this.value = value;
            this.error = e;
        }

        Object get() {
            // A stored error is rethrown on every access, so a failed link stays failed for the
            // life of the class.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bsm, Object... args) {
            try {
                // args are the lookup, the site name and the expected MethodType; args[2] is the
                // type the target must have.
                Object cs = bsm.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) cs).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch (Error e) {
                // Errors, including LinkageErrors from the bootstrap, pass through unchanged;
                // anything else is wrapped so callers only have to catch LinkageError.
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // An existing LinkageError cause is reused as is. Otherwise the exception class picks
            // the error type, with IncompatibleClassChangeError as the default.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }
            // The original exception, or its cause when there is one, is kept as the cause for
            // diagnosis.
            le.initCause(e.getCause() != null ? e.getCause() : e);
            return le;
        }

        static <X extends Throwable> RuntimeException pass(Throwable e) throws X {
            // The cast to X is erased, so any Throwable, checked ones included, is rethrown
            // unwrapped. The RuntimeException return type lets callers write "throw
            // Linkage.pass(e)".
            throw (X) e;
        }
    }

    private static EntityPlayer getHandle(CraftPlayer craftPlayer) {
        try {
            // Cell 6, site "0": the server-side player behind the CraftPlayer.
            Linkage linked = Linkage.cells.get(6);
            if (linked == null) {
                try {
                    linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", entityPlayerType()), null);
                } catch (LinkageError e) {
                    linked = Linkage.keep(6, null, e);
                }
            }
            return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType pipelineType() {
        return MethodType.methodType(ChannelPipeline.class, new Class[]{Channel.class});
    }

    private static MethodType addHandlerType() {
        return MethodType.methodType(ChannelPipeline.class, new Class[]{
                ChannelPipeline.class,
                String.class,
                String.class,
                ChannelHandler.class
        });
    }

    private static PlayerConnection playerConnectionOf(EntityPlayer entityPlayer) {
        try {
            // Cell 5, site "1": the player entity's connection.
            Linkage linked = Linkage.cells.get(5);
            if (linked == null) {
                try {
                    linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", playerConnectionType()), null);
                } catch (LinkageError e) {
                    linked = Linkage.keep(5, null, e);
                }
            }
            return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType entityPlayerType() {
        // Each of these type methods must match the cast and argument types at its invokeExact
        // call, here CraftPlayer in and EntityPlayer out.
        return MethodType.methodType(EntityPlayer.class, new Class[]{CraftPlayer.class});
    }

    private static ChannelPipeline pipeline(Channel channel) {
        try {
            // Cell 2, site "4": the channel's pipeline.
            Linkage linked = Linkage.cells.get(2);
            if (linked == null) {
                try {
                    linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", pipelineType()), null);
                } catch (LinkageError e) {
                    linked = Linkage.keep(2, null, e);
                }
            }
            return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(channel);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType playerConnectionType() {
        return MethodType.methodType(PlayerConnection.class, new Class[]{EntityPlayer.class});
    }

    private static MethodType networkManagerType() {
        return MethodType.methodType(NetworkManager.class, new Class[]{PlayerConnection.class});
    }

    static {
        // The order matters: every table is indexed through constants, strings reads
        // encodedStrings and then clears it, and the linkage entries copy from strings.
        initConstants();
        initEncodedStrings();
        initStrings();
        initLinkageNames();
    }
}
