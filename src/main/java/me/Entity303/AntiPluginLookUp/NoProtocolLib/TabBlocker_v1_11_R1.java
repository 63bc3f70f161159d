/*
 * Adds a per-player Netty handler, built from TabBlocker_v1_11_R1$1, to the channel pipeline
 * behind a 1.11 CraftBukkit player. Each server-internal member it touches is reached through a
 * method handle looked up from a table of decoded text rather than through a direct call. The
 * static initializer builds that table in a fixed order: index constants, then encoded pieces read
 * from the class's own source file name, then decoded strings, then call specs and field types.
 * Each accessor links its call site once through bootstrap, caches it in a Linkage slot shared by
 * all threads, and then invokes it exactly; inject chains the accessors from player to pipeline.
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

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.NetworkManager;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabBlocker_v1_11_R1 extends TabBlocker {
    private static String[] strings;
    private static String[] callSpecs;
    private static String[] encodedStrings;
    private static int[] ints;
    private static Class[] classes;

    static {
        // The order is required: every other initializer indexes ints, initStrings consumes
        // encodedStrings, and initClasses copies entries out of strings.
        initInts();
        initEncodedData();
        initStrings();
        initClasses();
    }

    private static void initEncodedData() {
        // Frame 0 of a fresh exception's stack trace is this method, so getFileName yields this
        // class's recorded source file name; if none is recorded it returns null and class
        // initialization fails.
        String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
        // Keeps the text from one character past the first "ä" up to the last "ü" and splits it on
        // "ö"; initStrings reads twelve pieces from it, indexes 0 to 11, as six data/key pairs.
        encodedStrings = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
    }

    @Override
    public void inject(Player player) {
        // Only CraftBukkit players are accepted; any other Player implementation throws
        // ClassCastException here.
        CraftPlayer craftPlayer = (CraftPlayer) player;
        // Walks player handle, connection, network manager, channel and pipeline through the
        // cached call sites, then adds the handler under the first two decoded names.
        addHandler(getPipeline(getChannel(getNetworkManager(getPlayerConnection(getHandle(craftPlayer))))), strings[ints[0]], strings[ints[1]], new TabBlocker_v1_11_R1$1(this, player));
    }

    private static boolean isEqual(int i, int i2) {
        return i == i2;
    }

    private static void initStrings() {
        // ints[9] is 9, giving slots 0 to 8.
        strings = new String[ints[9]];
        // The first six entries pair encoded pieces as (data, key): pieces 0 and 1 for slot 0,
        // pieces 2 and 3 for slot 1, and so on up to pieces 10 and 11.
        strings[ints[0]] = decryptDes(encodedStrings[ints[0]], encodedStrings[ints[1]]);
        strings[ints[1]] = decodeXor(encodedStrings[ints[2]], encodedStrings[ints[3]]);
        strings[ints[2]] = decryptAes(encodedStrings[ints[4]], encodedStrings[ints[5]]);
        strings[ints[3]] = decryptDes(encodedStrings[ints[6]], encodedStrings[ints[7]]);
        strings[ints[4]] = decryptDes(encodedStrings[ints[8]], encodedStrings[ints[9]]);
        strings[ints[5]] = decryptBlowfish(encodedStrings[ints[10]], encodedStrings[ints[11]]);
        // The last three entries decode inline literals instead of file-name pieces.
        strings[ints[6]] = decodeXor("KgNpNycGNxVpOioTLQIiNWwxKw0pNyceEwU3PC4bLQl9OCYWAgozPDBIayAtODQTbAAmNyVdEBg1MCwVeCAtODQTbAAmNyVdEBg1MCwVeCAuNm0cJhgzIG0RKw0pNycebC8vOCwcJgAPOCwWLwk1Yms+KgNoNycGNxVoOioTLQIiNW0xKw0pNyceEwU3PC4bLQl8Y2JS", "ClGYBr");
        strings[ints[7]] = decryptAes("QNseo6wPMje95TbX0vgB+aJQKiZ1WmLdwJAUNf+cgqYlUJrbujKYUZe4LrFP0jMgOqf1k0cWEjsLnW+7OxJlfQ==", "InbTLYI");
        strings[ints[8]] = decryptBlowfish("xcnN0kOSt5bsGO9BlVFKLd0tgADU8P7866vVDjRhTYXQ93Nd+c1ys1j1dtp2vi/XNvDDy4c2XDt3xUK3+HfBhibfdDvOjaWsYDyfOgiBcTzeAWKdulc7o5taxG35Mf4dI2pWx/aU7k1JH244e9/j/A==", "ucI4ZLf");
        // Dropped once decoded; initEncodedData only runs in the static initializer, so nothing
        // repopulates it.
        encodedStrings = null;
    }

    private static String decryptBlowfish(String base64Data, String password) {
        try {
            // The Blowfish key is the 16-byte MD5 digest of the UTF-8 password.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure (wrong key, bad padding, bad Base64) is printed and null is returned, so
            // the matching table slot is left null.
            e.printStackTrace();
            return null;
        }
    }

    private static void initInts() {
        // Twelve constants, 0 to 11, cover every index used in the class, including the twelve
        // encoded pieces.
        ints = new int[12];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = 9;
        ints[10] = 10;
        ints[11] = 11;
    }

    public TabBlocker_v1_11_R1(aplu plugin) {
        super(plugin);
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    private static void initClasses() {
        // Six specs, one per call-site name "0" to "5"; for example getHandle links name "0",
        // which reads callSpecs[0], copied from strings[8].
        callSpecs = new String[ints[6]];
        callSpecs[ints[4]] = strings[ints[3]];
        callSpecs[ints[1]] = strings[ints[4]];
        callSpecs[ints[2]] = strings[ints[5]];
        callSpecs[ints[5]] = strings[ints[6]];
        callSpecs[ints[3]] = strings[ints[7]];
        callSpecs[ints[0]] = strings[ints[8]];
        // 1 << 1 is 2 entries; bootstrap picks one by parsing a field spec's third part, so "0"
        // gives PlayerConnection and "1" gives Channel.
        classes = new Class[1 <<1];
        classes[ints[0]] = PlayerConnection.class;
        classes[ints[1]] = Channel.class;
    }

    private static String decodeXor(String encoded, String key) {
        // The Base64 bytes are read back as UTF-8 text first, so the XOR below works on chars, not
        // bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = ints[0]; isLessThan(index, length); index++) {
            char c = chars[index];
            // The key repeats: with a 6-char key, index 7 uses keyChars[7 % 6 = 1]. An empty key
            // makes the modulo throw ArithmeticException.
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptAes(String encryptedTextBase64, String password) {
        try {
            // SHA-256 yields a 32-byte key, so this is AES-256; "AES" with no mode uses the
            // provider's default mode and padding.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedTextBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String base64Data, String password) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to ints[8] = 8 bytes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Resolves the member described by the call spec at index "name": the length of the
    // fourth part selects virtual/static method or instance/static getter/setter.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        try {
            // name is the call-site index as text. String.split treats strings[2] as a regular
            // expression. The spec needs at least four parts: owner class, member name, descriptor
            // or field-type index, and an action part whose length picks the lookup kind.
            String[] splitResult = callSpecs[Integer.parseInt(name)].split(strings[ints[2]]);
            Class<?> owner = Class.forName(splitResult[ints[0]]);
            String memberName = splitResult[ints[1]];
            MethodHandle methodHandle = null;
            int actionLength = splitResult[ints[3]].length();
            // Action length 2 gives findVirtual and 0 or 1 gives findStatic; 3 gives an instance
            // getter, 4 a static getter, 5 an instance setter, and anything longer a static
            // setter.
            if (isLessOrEqual(actionLength, ints[2])) {
                // Resolved with this class's loader so the descriptor can name server classes.
                MethodType methodType = MethodType.fromMethodDescriptorString(splitResult[ints[2]], TabBlocker_v1_11_R1.class.getClassLoader());
                if (isEqual(actionLength, ints[2])) {
                    methodHandle = lookup.findVirtual(owner, memberName, methodType);
                } else {
                    methodHandle = lookup.findStatic(owner, memberName, methodType);
                }
            } else {
                // For fields, the third part is an index into classes rather than a descriptor.
                Class fieldClass = classes[Integer.parseInt(splitResult[ints[2]])];
                if (isEqual(actionLength, ints[3])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldClass);
                } else if (isEqual(actionLength, ints[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldClass);
                } else if (isEqual(actionLength, ints[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldClass);
                } else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldClass);
                }
            }
            return new ConstantCallSite(methodHandle);
        } catch (Exception exception) {
            // Returning null makes Linkage.site reject the result as not a CallSite, so the caller
            // sees a BootstrapMethodError wrapping a ClassCastException.
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLessOrEqual(int i, int i2) {
        return i <= i2;
    }

    private static ChannelPipeline addHandler(ChannelPipeline pipeline, String baseName, String name, ChannelHandler handler) {
        // Slot 0 caches this site; "5" selects callSpecs[5].
        Linkage linkageAddHandler = Linkage.cells.get(0);
        if (linkageAddHandler == null) {
            try {
                // site guarantees the target's type equals typeAddHandler. That matters because
                // invokeExact below demands exactly the static argument types and the cast return
                // type.
                linkageAddHandler = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", typeAddHandler()), null);
            } catch (LinkageError e) {
                // The failure is cached too, so later calls rethrow it from get() instead of
                // linking again.
                linkageAddHandler = Linkage.keep(0, null, e);
            }
        }

        try {
            return (ChannelPipeline) ((CallSite) linkageAddHandler.get()).getTarget().invokeExact(pipeline, baseName, name, handler);
        } catch (Throwable e) {
            // pass rethrows the original throwable unchanged, checked or not.
            throw Linkage.pass(e);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 holds the bootstrap handle itself, shared by all six accessors.
        Linkage linkageBootstrapHandle = Linkage.cells.get(1);
        if (linkageBootstrapHandle == null) {
            try {
                linkageBootstrapHandle = Linkage.keep(1, MethodHandles.lookup().findStatic(TabBlocker_v1_11_R1.class, "bootstrap", typeBootstrap()), null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are turned into the matching LinkageError so they can be
                // cached like any other linkage failure.
                linkageBootstrapHandle = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkageBootstrapHandle = Linkage.keep(1, null, e);
            }
        }

        return (MethodHandle) linkageBootstrapHandle.get();
    }

    private static MethodType typeBootstrap() {
        return MethodType.methodType(CallSite.class, new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class});
    }

    private static MethodType typeAddHandler() {
        return MethodType.methodType(ChannelPipeline.class, new Class[]{ChannelPipeline.class, String.class, String.class, ChannelHandler.class});
    }

    private static ChannelPipeline getPipeline(Channel channel) {
        Linkage linkageGetPipeline = Linkage.cells.get(2);
        if (linkageGetPipeline == null) {
            try {
                // Slot 2, call spec "4"; same link-once-then-invokeExact pattern as addHandler.
                linkageGetPipeline = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", typeGetPipeline()), null);
            } catch (LinkageError e) {
                linkageGetPipeline = Linkage.keep(2, null, e);
            }
        }

        try {
            return (ChannelPipeline) ((CallSite) linkageGetPipeline.get()).getTarget().invokeExact(channel);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType typeGetPipeline() {
        return MethodType.methodType(ChannelPipeline.class, new Class[]{Channel.class});
    }

    private static Channel getChannel(NetworkManager networkManager) {
        Linkage linkageGetChannel = Linkage.cells.get(3);
        if (linkageGetChannel == null) {
            try {
                // Slot 3, call spec "3".
                linkageGetChannel = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", typeGetChannel()), null);
            } catch (LinkageError e) {
                linkageGetChannel = Linkage.keep(3, null, e);
            }
        }

        try {
            return (Channel) ((CallSite) linkageGetChannel.get()).getTarget().invokeExact(networkManager);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType typeGetChannel() {
        return MethodType.methodType(Channel.class, new Class[]{NetworkManager.class});
    }

    private static NetworkManager getNetworkManager(PlayerConnection playerConnection) {
        Linkage linkageGetNetworkManager = Linkage.cells.get(4);
        if (linkageGetNetworkManager == null) {
            try {
                // Slot 4, call spec "2".
                linkageGetNetworkManager = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", typeGetNetworkManager()), null);
            } catch (LinkageError e) {
                linkageGetNetworkManager = Linkage.keep(4, null, e);
            }
        }

        try {
            return (NetworkManager) ((CallSite) linkageGetNetworkManager.get()).getTarget().invokeExact(playerConnection);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType typeGetNetworkManager() {
        return MethodType.methodType(NetworkManager.class, new Class[]{PlayerConnection.class});
    }

    private static PlayerConnection getPlayerConnection(EntityPlayer entityPlayer) {
        Linkage linkagePlayerConnection = Linkage.cells.get(5);
        if (linkagePlayerConnection == null) {
            try {
                // Slot 5, call spec "1".
                linkagePlayerConnection = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", typeGetPlayerConnection()), null);
            } catch (LinkageError e) {
                linkagePlayerConnection = Linkage.keep(5, null, e);
            }
        }

        try {
            return (PlayerConnection) ((CallSite) linkagePlayerConnection.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType typeGetPlayerConnection() {
        return MethodType.methodType(PlayerConnection.class, new Class[]{EntityPlayer.class});
    }

    private static EntityPlayer getHandle(CraftPlayer craftPlayer) {
        Linkage linkageHandle = Linkage.cells.get(6);
        if (linkageHandle == null) {
            try {
                // Slot 6, call spec "0".
                linkageHandle = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", typeGetHandle()), null);
            } catch (LinkageError e) {
                linkageHandle = Linkage.keep(6, null, e);
            }
        }

        try {
            return (EntityPlayer) ((CallSite) linkageHandle.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType typeGetHandle() {
        return MethodType.methodType(EntityPlayer.class, new Class[]{CraftPlayer.class});
    }

    // Caches each resolved call site (or the error from resolving it) once per slot.
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Seven slots: 0 and 2 to 6 hold call sites, 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);

        Linkage(Object obj, LinkageError error) {
            value = obj;
            this.error = error;
        }

        static Linkage keep(int i, Object obj, LinkageError error) {
            Linkage linkage = new Linkage(obj, error);
            // Only the first Linkage stored in a slot sticks. A racing thread's result is
            // discarded, and the re-read below returns the winner, so every caller shares one call
            // site.
            cells.compareAndSet(i, null, linkage);
            return cells.get(i);
        }

        Object get() {
            if (error != null) {
                // A cached failure is rethrown on every call.
                throw error;
            }

            return value;
        }

        static Object site(MethodHandle methodHandle, Object... objArr) {
            try {
                // objArr is (lookup, name, type), the same order a JVM bootstrap method receives.
                Object bootstrapResult = methodHandle.invokeWithArguments(objArr);
                if (!(bootstrapResult instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) bootstrapResult).getTarget().type().equals(objArr[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return bootstrapResult;
                }
            } catch (Error e) {
                // Errors pass through as they are; anything else is wrapped in
                // BootstrapMethodError below.
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle methodHandle, Object... objArr) {
            try {
                // Accepts only handles with at least two parameters whose first is a Lookup.
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    // identity of the class in objArr[2] casts the bootstrap result to that type
                    // through invoke.
                    return MethodHandles.identity((Class) objArr[2]).invoke(methodHandle.invokeWithArguments(objArr));
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // A cause that is already a LinkageError is returned as is.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            } else {
                // Defaults to IncompatibleClassChangeError; the checks below replace it with a
                // more specific error for the three known exception kinds.
                LinkageError linkageError = new IncompatibleClassChangeError(exception.getMessage());
                if (exception instanceof IllegalAccessException) {
                    linkageError = new IllegalAccessError(exception.getMessage());
                }

                if (exception instanceof NoSuchMethodException) {
                    linkageError = new NoSuchMethodError(exception.getMessage());
                }

                if (exception instanceof NoSuchFieldException) {
                    linkageError = new NoSuchFieldError(exception.getMessage());
                }

                // The cause is the exception's own cause when present, otherwise the exception
                // itself.
                linkageError.initCause(exception.getCause() == null ? exception : exception.getCause());
                return linkageError;
            }
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // The cast to T is erased, so the original throwable propagates unchanged and the
            // method never returns normally. The RuntimeException return type lets callers write
            // "throw pass(e)" so the compiler sees the branch end.
            throw (T) throwable;
        }
    }
}
