package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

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
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.Main.aplu;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender;

import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayInTabComplete;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

class TabCompleteHandler extends ChannelDuplexHandler {
    final TabBlocker_v1_9_R1 tabBlocker;
    private final Player player;

    TabCompleteHandler(final TabBlocker_v1_9_R1 tabBlocker, final Player player) {
        this.tabBlocker = tabBlocker;
        this.player = player;
    }

    @Override
    public void channelRead(final ChannelHandlerContext channelHandlerContext, final Object object) throws Exception {
        if (object instanceof Packet) {
            final Packet<?> packet = (Packet<?>) object;
            if (packet instanceof PacketPlayInTabComplete) {
                final String input = readCompletion((PacketPlayInTabComplete) object);
                if (startsWith(input, strings[0]) && isZero(hasPermission(getPlayer(this), strings[1]) ? 1 : 0)) {
                    if (!contains(input, strings[2])) {
                        if (isEnabled())
                            if (isAllowed(getSender(getMain(getBlocker(this))), input))
                                sendCompletion(getSender2(getMain2(getBlocker2(this))), getPlayer2(this), input);
                            else
                                sendAllowedCommands(getSender3(getMain3(getBlocker3(this))), getPlayer3(this));
                        return;
                    }
                    final List<String> newSuggestions = (List<String>) collect(map(filter(stream(getOnlinePlayers()), entityPlayer -> startsWith2(toLowerCase(getName(entityPlayer)), toLowerCase2(input.substring(input.lastIndexOf(' ') + 1)))), HumanEntity::getName), toList());
                    if (isPositive(size(newSuggestions)))
                        sendCompletions(getSender4(getMain4(getBlocker4(this))), getPlayer4(this), (String[]) toArray(newSuggestions, new String[constants[0]]));
                    else
                        sendCompletions2(getSender5(getMain5(getBlocker5(this))), getPlayer5(this), (String[]) toArray2(map2(stream2(getOnlinePlayers2()), HumanEntity::getName), String[]::new));
                    return;
                }
            }
        }
        super.channelRead(channelHandlerContext, object);
    }

    // Bootstrap for the linked call sites: resolves a method or field handle from the encoded entry "class:name:descriptor:kind".
    private static CallSite createCallSite(final MethodHandles.Lookup lookup, final String string, final MethodType type) throws IllegalAccessException, NoSuchMethodException {
        try {
            final String[] parts = names[Integer.parseInt(string)].split(strings[constants[3]]);
            final Class<?> clazz = Class.forName(parts[constants[0]]);
            final String name = parts[constants[1]];
            MethodHandle handle = null;
            final int length = parts[constants[3]].length();
            if (lessOrEqual(length, constants[2])) {
                final MethodType methodType = MethodType.fromMethodDescriptorString(parts[constants[2]], TabCompleteHandler.class.getClassLoader());
                if (equalsInt(length, constants[2]))
                    handle = lookup.findVirtual(clazz, name, methodType);
                else
                    handle = lookup.findStatic(clazz, name, methodType);
            } else {
                final Class<?> fieldType = classes[Integer.parseInt(parts[constants[2]])];
                if (equalsInt(length, constants[3]))
                    handle = lookup.findGetter(clazz, name, fieldType);
                else if (equalsInt(length, constants[4]))
                    handle = lookup.findStaticGetter(clazz, name, fieldType);
                else if (equalsInt(length, constants[5]))
                    handle = lookup.findSetter(clazz, name, fieldType);
                else
                    handle = lookup.findStaticSetter(clazz, name, fieldType);
            }
            return new ConstantCallSite(handle);
        }
        catch (final Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[29];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 24;
        constants[7] = 22;
        constants[8] = 11;
        constants[9] = 14;
        constants[10] = 6;
        constants[11] = 7;
        constants[12] = 23;
        constants[13] = 8;
        constants[14] = 9;
        constants[15] = 13;
        constants[16] = 10;
        constants[17] = 16;
        constants[18] = 17;
        constants[19] = 12;
        constants[20] = 15;
        constants[21] = 19;
        constants[22] = 18;
        constants[23] = 20;
        constants[24] = 21;
        constants[25] = 25;
        constants[26] = 26;
        constants[27] = 27;
        constants[28] = 28;
    }

    private static void initParts() {
        final String fileName = new Exception().getStackTrace()[constants[0]].getFileName();
        parts = fileName.substring(fileName.indexOf("ä") + constants[1], fileName.lastIndexOf("ü")).split("ö");
    }

    private static void initStrings() {
        strings = new String[constants[28]];
        strings[constants[0]] = decryptBlowfish(parts[constants[0]], parts[constants[1]]);
        strings[constants[1]] = decryptBlowfish(parts[constants[2]], parts[constants[3]]);
        strings[constants[2]] = decryptAes(parts[constants[4]], parts[constants[5]]);
        strings[constants[3]] = decryptAes(parts[constants[10]], parts[constants[11]]);
        strings[constants[4]] = decryptDes(parts[constants[13]], parts[constants[14]]);
        strings[constants[5]] = decryptDes(parts[constants[16]], parts[constants[8]]);
        strings[constants[10]] = decryptDes("s4qsVC+AekuPzwmatcZMvsBGotpgeRie5zkfU7c9MhO9Rr/VMxreR3snyUV7DA7cDwO9huPahTrKGIw958wGvnL7nXfjRG34NTPQeUnM884XT7Zf0d6vDSpcRk09/rOV", "nE1ozYLR");
        strings[constants[11]] = decryptDes("23vSwDK3b7XssXBEKaadwCvd0uxq5H9mHpy+puEVlx5zwWSfjJP4U1vRyhMkTMJxlmQPv6R9UsaCrcmym8/3QA==", "UCDdsZflVR9");
        strings[constants[13]] = xorDecode("HCIUMUEVFRsRbTEkHRAaEkw3DRwADhEHNSIRNVVRXTkcIhQxQBUVGxFsMSQdEBoSTXlCcA==", "vCbPoytu");
        strings[constants[14]] = decryptAes("Du7X/lYb89XIvb7NniJkMUWhJHdxy8j3ssqZRxaxcUMnIn/iV4i4XFnVBhGEtKn/c5lo2y5/9Oqx4AFn5QTzC92r179CD1rdPr+k5/js7uQ=", "HfYTtoUB");
        strings[constants[16]] = decryptAes("KSEQlpBzzSi5JSZOoC/eYw4PSM1lftgs7i3tIUNCi2b4+driajnMRPYFLBXuVV7L877lUQBCnuQbDVjI9Q9tHQ==", "u4XuFXu");
        strings[constants[8]] = decryptAes("dnO3MoeKONXQHxUBnf4lB7z2HOq1rdy/0zRb2EvsOr87nvMH+ey/yX6Im9jJ9iB4s8AwBYRbiJ0oGYLe/seZ42TnFDaWtmRwcOFIIVYyGws=", "CJpOPP");
        strings[constants[19]] = decryptBlowfish("xr6uD6jIUYWMAPpIQGq7q93TYOWS0mUnduuuP2mMChNNtjKO3sb+N6tsJeDuMFjE1B0jX49IJkN9JYwfNyba94Xg9YFvs3Y9nc6yGpEnNbLkZAamIyWVYA==", "Ys7wMd");
        strings[constants[15]] = decryptAes("d0zvLgsmvIzN3Znr1yV9sYHaR934hFvE4O5OdGUBG9IOEVk/KHQmI0fQIVkNJfgQ//vI/Ji4FcmfTvtDPJZ5ILFlFlhLRFhGHY33b36CaIqj0ivf61wXYDYJqUeUPgh6i6+6o5WUuTbOReWbP9A7zZT2LMNEsdY10cK0sRyLoHM=", "tla9gHB");
        strings[constants[9]] = xorDecode("LioxBms+VBQfVzgTNiIpAH8hQRsKDRgwLT8vXW0eXxsOGEQLJSUgSBYmRxMWHlBOHnFnRw==", "DKGgER5zxykg");
        strings[constants[20]] = decryptBlowfish("CaQBtWWNMyDcNAHrHLfsG9Umq01PRP8VTRVUuZyhVlvdsbY1Ao/IpYIF2DDYUfG1kc7HVjA9/W0JLGpYgN5XcyQBhdf/wkqcZOduE+Nyp88=", "g6BrKxHEQo");
        strings[constants[17]] = decryptDes("b/EPj+R1OKOL0EvECEBfclqQwc4wMxAWRMvxuORa7pO1htFTGotbDbpZCmkvxxF7tYJ+PhmuOFklb/VlISkRi9lMV3sNu6Tbt2CuRNLkmdjymq8rXMQIwEUV04K2I4M1DC3gkaD3tT/BH36kBSKN7ipEitNrwsNu", "Fs1MpubrT");
        strings[constants[18]] = xorDecode("HlcgEBkYGh1aeD1eHhpOQjkwRR8PDQx+KnsHDwJXeR1WAwlbeTQbUg4aTx8NPV0MGBUZOhBZCkE7VDwUVBlVThZ2", "t6Vq7mn");
        strings[constants[22]] = decryptDes("NKhXBt0q0mUBlOEW2VVrL9VGU2melHOztZsvTg7MkGjQOXRRAuuZvCZsmqP7MyB1r1qmCNQZgoRsyjpeeZQOfg==", "bC6r8apWD9E");
        strings[constants[21]] = xorDecode("EFIEDX8kKx4uGylHAAU/L3ATJlsOUhsCInJiPCNUDFJdADAmLV8KXRtBIQkgPS8eKlBBGihWcWg=", "z3rlQHJpI5");
        strings[constants[23]] = decryptBlowfish("UyWgJpl54W6a/722pfFSGjTIYE2PUFDPM7Pr9bBdrD31ati+3eaiai9ZaS4rrdRa4lxBN00/BenFz+THZ5uH25GQnZ6jJfgBtfrtNL3s/L1aQhCgZXTD2A1RQmM0orgf9BAIa3Xgtjb8ILge5V9KeT2m80cL1AH9CqK+ROuhlO4=", "jbwj7G4uPSq");
        strings[constants[24]] = decryptAes("Lz/VAJL5y3B4kpHDREf58krACbk4S0+xHJD4T06kcpXTuuK1w56c8EdXkTjiKUVYXxFE4sL3vBwxBPyVP/RX3CCsYVE+cIgt15Ler7YOjc0=", "ii7HMeUGij");
        strings[constants[7]] = decryptBlowfish("FDQogiU9hpTiL42JPFETkanT9Hn7f3GDg0//0iSshpulJc8Ld2Tszy317PjUGz7xY0D6FifRlucFAHh4EvjegiA6gCDptzAIeAECdIlGNWE6YqY4V1RjjG6G7EScTo3k", "EylNWBAowUFH");
        strings[constants[12]] = xorDecode("F1JnJCoxAw5OelF3aysUQyAxKDANE1kFDisuPwoZHBUtKRlUYygDByoHClssFSEWDxRTLBN+LBk5WCQMJSsOQB8FCyUzC1VbKA8jajkORSAPI35DIA1pQQ==", "z7IaDEj");
        strings[constants[6]] = decryptAes("3mkkWdrUAiJKx/xjYLkCzgY2wSQ89XvCvG4zIWrcos4htZn2l3cFUxCo7kTNhxhrPJAyBJ8thYqHdcqSSonSWBhOK8ewVSexEDOhtotxcS3CCIlp48pIr4O/kTYrIF6/oieo8LYlhg9ApVR+mv1Z4kwDwwGQEaNytUp1La5/IHw=", "RNhAZzKX");
        strings[constants[25]] = decryptDes("0NZIRT7GonW8XquplUGLp37KlPbsGmxYtojddd+3eQUNDeLnzSVEBLHRyxMQ+EzV7CoVvF+RLX74CkR3BGx251Y59F7Ivrvh", "4YGoJj0WM");
        strings[constants[26]] = decryptAes("9Ec6ipxl3HoPdWx9SUOd4jGDumm5/eXPkgUIIGzrcNbXK2YuBApB9G2FfHNN8BhZ02/DkR0IMWblrchLmPVpI2wYXznu99Ib6A+mk+gQ6t6PvliiRssU03WgGRUKP19u", "gqi7WKy8YbH");
        strings[constants[27]] = xorDecode("Jg0MNFQ2RSUYXgAFCSFAMFg2EUpkRTNvWmM=", "LlzUzC1Ltp");
        parts = null;
    }

    private static void initNames() {
        names = new String[constants[6]];
        names[constants[7]] = strings[constants[4]];
        names[constants[8]] = strings[constants[5]];
        names[constants[9]] = strings[constants[10]];
        names[constants[3]] = strings[constants[11]];
        names[constants[12]] = strings[constants[13]];
        names[constants[2]] = strings[constants[14]];
        names[constants[15]] = strings[constants[16]];
        names[constants[17]] = strings[constants[8]];
        names[constants[18]] = strings[constants[19]];
        names[constants[13]] = strings[constants[15]];
        names[constants[1]] = strings[constants[9]];
        names[constants[10]] = strings[constants[20]];
        names[constants[11]] = strings[constants[17]];
        names[constants[21]] = strings[constants[18]];
        names[constants[19]] = strings[constants[22]];
        names[constants[4]] = strings[constants[21]];
        names[constants[23]] = strings[constants[23]];
        names[constants[0]] = strings[constants[24]];
        names[constants[24]] = strings[constants[7]];
        names[constants[14]] = strings[constants[12]];
        names[constants[16]] = strings[constants[6]];
        names[constants[5]] = strings[constants[25]];
        names[constants[20]] = strings[constants[26]];
        names[constants[22]] = strings[constants[27]];
        classes = new Class[constants[2]];
        classes[constants[1]] = Player.class;
        classes[constants[0]] = TabBlocker_v1_9_R1.class;
    }

    private static String decryptAes(final String encrypted, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            final byte[] digest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(digest, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[2], keySpec);
            final byte[] decode = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            final byte[] decrypted = cipher.doFinal(decode);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (final Exception arg) {
            arg.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] original = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] copy = Arrays.copyOf(original, constants[13]);
            final SecretKeySpec keySpec = new SecretKeySpec(copy, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            final byte[] decode = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            final byte[] decrypted = cipher.doFinal(decode);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (final Exception arg) {
            arg.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] digest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(digest, "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            final byte[] decode = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            final byte[] decrypted = cipher.doFinal(decode);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (final Exception arg) {
            arg.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(final String text, final String key) {
        final byte[] decode = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
        final String decoded = new String(decode, StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int index = constants[0];
        for (final char c : decoded.toCharArray()) {
            sb.append((char) (c ^ charArray[index % charArray.length]));
            index += constants[1];
        }
        return String.valueOf(sb);
    }

    private static boolean lessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean equalsInt(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    // Lazily linked call sites, one cell per site; a linkage failure is kept and rethrown on every use.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells;
        final Object data;
        final LinkageError error;

        Linkage(final Object data, final LinkageError error) {
            this.data = data;
            this.error = error;
        }

        static Linkage keep(final int n, final Object o, final LinkageError error) {
            Linkage.cells.compareAndSet(n, null, new Linkage(o, error));
            return Linkage.cells.get(n);
        }

        Object get() {
            if (this.error != null)
                throw this.error;
            return this.data;
        }

        static Object site(final MethodHandle target, final Object... input) {
            try {
                final Object o = target.invokeWithArguments(input);
                if (!(o instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) o).getTarget().type().equals(input[2]))
                    throw new WrongMethodTypeException();
                return o;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(final MethodHandle target, final Object... input) {
            try {
                if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                final MethodHandle id = MethodHandles.identity((Class<?>) input[2]);
                final Object value = target.invokeWithArguments(input);
                return id.invoke(value);
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) cause.getCause();
            LinkageError linkageError = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                linkageError = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                linkageError = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                linkageError = new NoSuchFieldError(cause.getMessage());
            linkageError.initCause((cause.getCause() == null) ? cause : cause.getCause());
            return linkageError;
        }

        static <T extends Throwable> RuntimeException pass(final Throwable arg) throws T {
            throw (T) arg;
        }

        static {
            cells = new AtomicReferenceArray<>(47);
        }
    }

    private static String readCompletion(final PacketPlayInTabComplete object) {
        Object data = Linkage.cells.get(0);
        if (data == null) {
            try {
                data = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", packetToStringType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(object);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Object data = Linkage.cells.get(1);
        if (data == null) {
            try {
                data = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteHandler.class, "createCallSite", bootstrapType()), null);
            }
            catch (ReflectiveOperationException thrown) {
                data = Linkage.keep(1, null, Linkage.failure(thrown));
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) ((Linkage) data).get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class);
    }

    private static MethodType packetToStringType() {
        return MethodType.methodType(String.class, PacketPlayInTabComplete.class);
    }

    private static boolean startsWith(final String string, final String prefix) {
        Object data = Linkage.cells.get(2);
        if (data == null) {
            try {
                data = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(string, prefix);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType stringStringToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, String.class, String.class);
    }

    private static boolean hasPermission(final Player player, final String permission) {
        Object data = Linkage.cells.get(3);
        if (data == null) {
            try {
                data = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", playerStringToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(player, permission);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType playerStringToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, Player.class, String.class);
    }

    private static Player getPlayer(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(4);
        if (data == null) {
            try {
                data = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType handlerToPlayerType() {
        return MethodType.methodType(Player.class, TabCompleteHandler.class);
    }

    private static boolean contains(final String string, final CharSequence charSequence) {
        Object data = Linkage.cells.get(5);
        if (data == null) {
            try {
                data = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", stringCharSequenceToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(string, charSequence);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType stringCharSequenceToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, String.class, CharSequence.class);
    }

    private static boolean isEnabled() {
        Object data = Linkage.cells.get(6);
        if (data == null) {
            try {
                data = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", noArgsToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact();
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType noArgsToBooleanType() {
        return MethodType.methodType(Boolean.TYPE);
    }

    private static boolean isAllowed(final TabCompleteSender tabCompleteSender, final String string) {
        Object data = Linkage.cells.get(7);
        if (data == null) {
            try {
                data = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", senderStringToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteSender, string);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType senderStringToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, TabCompleteSender.class, String.class);
    }

    private static TabCompleteSender getSender(final aplu aplu) {
        Object data = Linkage.cells.get(8);
        if (data == null) {
            try {
                data = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(aplu);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType pluginToSenderType() {
        return MethodType.methodType(TabCompleteSender.class, aplu.class);
    }

    private static aplu getMain(final TabBlocker_v1_9_R1 tabBlocker_v1_9_R1) {
        Object data = Linkage.cells.get(9);
        if (data == null) {
            try {
                data = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return (aplu) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabBlocker_v1_9_R1);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType blockerToPluginType() {
        return MethodType.methodType(aplu.class, TabBlocker_v1_9_R1.class);
    }

    private static TabBlocker_v1_9_R1 getBlocker(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(10);
        if (data == null) {
            try {
                data = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_9_R1) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType handlerToBlockerType() {
        return MethodType.methodType(TabBlocker_v1_9_R1.class, TabCompleteHandler.class);
    }

    private static void sendCompletion(final TabCompleteSender tabCompleteSender, final Player player, final String string) {
        Object data = Linkage.cells.get(11);
        if (data == null) {
            try {
                data = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", senderPlayerStringToVoidType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteSender, player, string);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType senderPlayerStringToVoidType() {
        return MethodType.methodType(Void.TYPE, TabCompleteSender.class, Player.class, String.class);
    }

    private static TabCompleteSender getSender2(final aplu aplu) {
        Object data = Linkage.cells.get(12);
        if (data == null) {
            try {
                data = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(aplu);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static aplu getMain2(final TabBlocker_v1_9_R1 tabBlocker_v1_9_R1) {
        Object data = Linkage.cells.get(13);
        if (data == null) {
            try {
                data = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return (aplu) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabBlocker_v1_9_R1);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static TabBlocker_v1_9_R1 getBlocker2(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(14);
        if (data == null) {
            try {
                data = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_9_R1) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Player getPlayer2(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(15);
        if (data == null) {
            try {
                data = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static void sendAllowedCommands(final TabCompleteSender tabCompleteSender, final Player player) {
        Object data = Linkage.cells.get(16);
        if (data == null) {
            try {
                data = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", senderPlayerToVoidType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteSender, player);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType senderPlayerToVoidType() {
        return MethodType.methodType(Void.TYPE, TabCompleteSender.class, Player.class);
    }

    private static TabCompleteSender getSender3(final aplu aplu) {
        Object data = Linkage.cells.get(17);
        if (data == null) {
            try {
                data = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(aplu);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static aplu getMain3(final TabBlocker_v1_9_R1 tabBlocker_v1_9_R1) {
        Object data = Linkage.cells.get(18);
        if (data == null) {
            try {
                data = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return (aplu) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabBlocker_v1_9_R1);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static TabBlocker_v1_9_R1 getBlocker3(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(19);
        if (data == null) {
            try {
                data = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_9_R1) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Player getPlayer3(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(20);
        if (data == null) {
            try {
                data = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Object collect(final Stream<String> stream, final Collector collector) {
        Object data = Linkage.cells.get(21);
        if (data == null) {
            try {
                data = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "17", collectType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return (Object) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(stream, collector);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType collectType() {
        return MethodType.methodType(Object.class, Stream.class, Collector.class);
    }

    private static Stream<String> map(final Stream<Player> stream, final Function<Player, String> function) {
        Object data = Linkage.cells.get(22);
        if (data == null) {
            try {
                data = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return (Stream) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(stream, function);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType mapType() {
        return MethodType.methodType(Stream.class, Stream.class, Function.class);
    }

    private static Stream<Player> filter(final Stream<Player> stream, final Predicate<Player> predicate) {
        Object data = Linkage.cells.get(23);
        if (data == null) {
            try {
                data = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", filterType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return (Stream) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(stream, predicate);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(Stream.class, Stream.class, Predicate.class);
    }

    private static Stream<Player> stream(final Collection<Player> collection) {
        Object data = Linkage.cells.get(24);
        if (data == null) {
            try {
                data = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            return (Stream) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(collection);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType streamType() {
        return MethodType.methodType(Stream.class, Collection.class);
    }

    private static Collection<Player> getOnlinePlayers() {
        Object data = Linkage.cells.get(25);
        if (data == null) {
            try {
                data = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return (Collection) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact();
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType noArgsToCollectionType() {
        return MethodType.methodType(Collection.class);
    }

    private static boolean startsWith2(final String string, final String prefix) {
        Object data = Linkage.cells.get(26);
        if (data == null) {
            try {
                data = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(string, prefix);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static String toLowerCase(final String string) {
        Object data = Linkage.cells.get(27);
        if (data == null) {
            try {
                data = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(string);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType stringToStringType() {
        return MethodType.methodType(String.class, String.class);
    }

    private static String getName(final Player player) {
        Object data = Linkage.cells.get(28);
        if (data == null) {
            try {
                data = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "22", playerToStringType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(player);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType playerToStringType() {
        return MethodType.methodType(String.class, Player.class);
    }

    private static String toLowerCase2(final String string) {
        Object data = Linkage.cells.get(29);
        if (data == null) {
            try {
                data = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(string);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Collector toList() {
        Object data = Linkage.cells.get(30);
        if (data == null) {
            try {
                data = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "16", noArgsToCollectorType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            return (Collector) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact();
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType noArgsToCollectorType() {
        return MethodType.methodType(Collector.class);
    }

    private static int size(final List list) {
        Object data = Linkage.cells.get(31);
        if (data == null) {
            try {
                data = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "18", listSizeType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return (int) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(list);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType listSizeType() {
        return MethodType.methodType(Integer.TYPE, List.class);
    }

    private static void sendCompletions(final TabCompleteSender tabCompleteSender, final Player player, final String[] input) {
        Object data = Linkage.cells.get(32);
        if (data == null) {
            try {
                data = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteSender, player, input);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType senderPlayerArrayToVoidType() {
        return MethodType.methodType(Void.TYPE, TabCompleteSender.class, Player.class, String[].class);
    }

    private static TabCompleteSender getSender4(final aplu aplu) {
        Object data = Linkage.cells.get(33);
        if (data == null) {
            try {
                data = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(aplu);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static aplu getMain4(final TabBlocker_v1_9_R1 tabBlocker_v1_9_R1) {
        Object data = Linkage.cells.get(34);
        if (data == null) {
            try {
                data = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return (aplu) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabBlocker_v1_9_R1);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static TabBlocker_v1_9_R1 getBlocker4(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(35);
        if (data == null) {
            try {
                data = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_9_R1) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Player getPlayer4(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(36);
        if (data == null) {
            try {
                data = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(36, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Object[] toArray(final List list, final Object[] array) {
        Object data = Linkage.cells.get(37);
        if (data == null) {
            try {
                data = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "19", listToArrayType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(37, null, linkageError);
            }
        }
        try {
            return (Object[]) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(list, array);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType listToArrayType() {
        return MethodType.methodType(Object[].class, List.class, Object[].class);
    }

    private static void sendCompletions2(final TabCompleteSender tabCompleteSender, final Player player, final String[] input) {
        Object data = Linkage.cells.get(38);
        if (data == null) {
            try {
                data = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(38, null, linkageError);
            }
        }
        try {
            ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteSender, player, input);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static TabCompleteSender getSender5(final aplu aplu) {
        Object data = Linkage.cells.get(39);
        if (data == null) {
            try {
                data = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(39, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(aplu);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static aplu getMain5(final TabBlocker_v1_9_R1 tabBlocker_v1_9_R1) {
        Object data = Linkage.cells.get(40);
        if (data == null) {
            try {
                data = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(40, null, linkageError);
            }
        }
        try {
            return (aplu) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabBlocker_v1_9_R1);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static TabBlocker_v1_9_R1 getBlocker5(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(41);
        if (data == null) {
            try {
                data = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(41, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_9_R1) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Player getPlayer5(final TabCompleteHandler tabCompleteHandler) {
        Object data = Linkage.cells.get(42);
        if (data == null) {
            try {
                data = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(42, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(tabCompleteHandler);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Object[] toArray2(final Stream<String> stream, final IntFunction intFunction) {
        Object data = Linkage.cells.get(43);
        if (data == null) {
            try {
                data = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "21", streamToArrayType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(43, null, linkageError);
            }
        }
        try {
            return (Object[]) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(stream, intFunction);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static MethodType streamToArrayType() {
        return MethodType.methodType(Object[].class, Stream.class, IntFunction.class);
    }

    private static Stream<String> map2(final Stream<Player> stream, final Function<Player, String> function) {
        Object data = Linkage.cells.get(44);
        if (data == null) {
            try {
                data = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(44, null, linkageError);
            }
        }
        try {
            return (Stream) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(stream, function);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Stream<Player> stream2(final Collection<Player> collection) {
        Object data = Linkage.cells.get(45);
        if (data == null) {
            try {
                data = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(45, null, linkageError);
            }
        }
        try {
            return (Stream) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact(collection);
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static Collection<Player> getOnlinePlayers2() {
        Object data = Linkage.cells.get(46);
        if (data == null) {
            try {
                data = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
            }
            catch (LinkageError linkageError) {
                data = Linkage.keep(46, null, linkageError);
            }
        }
        try {
            return (Collection) ((CallSite) ((Linkage) data).get()).getTarget().invokeExact();
        }
        catch (Throwable arg) {
            throw Linkage.pass(arg);
        }
    }

    private static String[] parts;
    private static String[] names;
    private static String[] strings;
    private static int[] constants;
    private static Class[] classes;

    static {
        initConstants();
        initParts();
        initStrings();
        initNames();
    }
}
