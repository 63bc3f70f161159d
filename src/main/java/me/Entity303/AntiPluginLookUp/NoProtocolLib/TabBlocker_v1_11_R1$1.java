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

import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayInTabComplete;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

class TabBlocker_v1_11_R1$1 extends ChannelDuplexHandler {

// Field names are resolved by name through the descriptor table
private static String[] encoded;
final TabBlocker_v1_11_R1 this$0;
private static String[] descriptors;
private static String[] strings;
private static Class[] classes;
private static int[] ints;
private final Player val$player;

@Override
public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
    if (isTrue(msg instanceof Packet ? 1 : 0)) {
        Packet<?> packet = (Packet<?>) msg;
        if (isTrue(packet instanceof PacketPlayInTabComplete ? 1 : 0)) {
            final String completion = readCompletion((PacketPlayInTabComplete) msg);
            if (isTrue(isMatch(completion, strings[ints[0]]) ? 1 : 0)
                    && isFalse(canComplete(getPlayer(this), strings[ints[1]]) ? 1 : 0)) {
                if (isFalse(containsText(completion, strings[ints[2]]) ? 1 : 0)) {
                    if (isTrue(isEnabled() ? 1 : 0)) {
                        if (isTrue(isAllowed(getSender(getPlugin(getBlocker(this))), completion) ? 1 : 0)) {
                            sendCompletion(getSender2(getPlugin2(getBlocker2(this))), getPlayer2(this), completion);
                        } else {
                            sendAllowedCommands(getSender3(getPlugin3(getBlocker3(this))), getPlayer3(this));
                        }
                    }
                    return;
                }
                final List<String> list = (List<String>) collect(map(filter(
                        stream(getOnlinePlayers()),
                        online -> startsWith(normalize(getName((Player) online)), normalize2(completion.substring(completion.lastIndexOf(' ') + 1)))),
                        (Function<HumanEntity, String>) HumanEntity::getName), toList());
                if (isPositive(size(list))) {
                    sendSuggestions(getSender4(getPlugin4(getBlocker4(this))), getPlayer4(this),
                            (String[]) toArray(list, new String[ints[0]]));
                } else {
                    sendSuggestions2(getSender5(getPlugin5(getBlocker5(this))), getPlayer5(this),
                            (String[]) streamToArray(map2(stream2(getOnlinePlayers2()),
                                    (Function<HumanEntity, String>) HumanEntity::getName), String[]::new));
                }
                return;
            }
        }
    }
    super.channelRead(ctx, msg);
}

private static void initEncoded()
{
    final StackTraceElement[] stackTrace = new Exception().getStackTrace();
    final String fileName = stackTrace[ints[0]].getFileName();
    encoded = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
}

private static void initStrings()
{
    TabBlocker_v1_11_R1$1.strings = new String[ints[28]];
    strings[ints[0]] = decryptAes(TabBlocker_v1_11_R1$1.encoded[ints[0]], TabBlocker_v1_11_R1$1.encoded[ints[1]]);
    strings[ints[1]] = decryptDes(TabBlocker_v1_11_R1$1.encoded[ints[2]], TabBlocker_v1_11_R1$1.encoded[ints[3]]);
    strings[ints[2]] = decryptXor(TabBlocker_v1_11_R1$1.encoded[ints[4]], TabBlocker_v1_11_R1$1.encoded[ints[5]]);
    strings[ints[3]] = decryptBlowfish(TabBlocker_v1_11_R1$1.encoded[ints[8]], TabBlocker_v1_11_R1$1.encoded[ints[10]]);
    strings[ints[4]] = decryptDes(TabBlocker_v1_11_R1$1.encoded[ints[12]], TabBlocker_v1_11_R1$1.encoded[ints[11]]);
    strings[ints[5]] = decryptXor(TabBlocker_v1_11_R1$1.encoded[ints[14]], TabBlocker_v1_11_R1$1.encoded[ints[13]]);
    strings[ints[8]] = decryptAes(TabBlocker_v1_11_R1$1.encoded[ints[17]], TabBlocker_v1_11_R1$1.encoded[ints[18]]);
    strings[ints[10]] = decryptDes(TabBlocker_v1_11_R1$1.encoded[ints[19]], TabBlocker_v1_11_R1$1.encoded[ints[21]]);
    strings[ints[12]] = decryptXor("A1ZlLgA4ICwxS0JaQHIlHwccJS0vERwlAVwgPh5iHCwhFAFHOlIpKAEhOTQtDBc6C10vDhx2ICsLFx8ED10vUUYAIzk+GV0FD10sRD04OzEmH0lANAlrSw==", "n3KknLIXHxri");
    strings[ints[11]] = decryptAes("TF+skcQo+9jsYmGM93EKHiHevYFLDS/ZklpnlTzyaFJbleigdp24IZ4szLVuTNiT4QjAPwRFiRLxQRdW9Gq46flJJvCLDlDNsSrR+vwYnjeW2RjrnQTY3dithaYJKYhXb2IBsJPxnx127IivT4mHSA==", "ETckoqv5e");
    strings[ints[14]] = decryptXor("K0cyQihELidaOGpQOxgjRTxiYyAlTDAecFkkP2MpNlg8HzlYKiIJZAhfNBorHiktXStrZiEeI18idxoWfhV1", "D5UlJ1EL3L");
    strings[ints[13]] = decryptBlowfish("WsPEwLKB2/KTybYXCEynZKsh1JvUd2EicmOJhjtg3wg=", "LnxtYj");
    strings[ints[17]] = decryptDes("yvGZ+4/dqgDaMtta7B3eQHpqxe7rSq13AW/hcWHY+rWNA/EZc1lWdb0T7Ny5cFaaarLUDL5qlKQ=", "oDrpulJrQ");
    strings[ints[18]] = decryptAes("gFzIFalhAj66cHQW4RRv6UIEwub2pPeZC8Qk012MCTNBYWSWsXDevwvN3MA8rWbXPk6yZDTT4hz73pAphkQHs6s1sNxDC6JVkLvTlBTKjWA/kABgsOPdo78r7jLFKvn7C+byZ/YZzXEsLllnikR8Fb9gxts1/8s29Am8fxKot5I=", "gRw7FjFvyFe");
    strings[ints[19]] = decryptAes("oQUfiD9WvhnQIPPPanxWwlWrw28s5fv3um0q4nUs/qEH85kQmlh02Nm57x7WbPtaDi6jY4r3XHisTYrzx9DrOKyv0dbwwCv17IMLTj2OM5o=", "eqCZDUSpm");
    strings[ints[21]] = decryptDes("as3aX/vu9ilfF3FpegsTD3gsmBJuJYtJHd+K+evep3WQBa2KZg2j1KCqQo8ZXVrLkt0LAAqodCEtG54Lx/YZ+WkMfyBWV/vy862AqkRaifsIR4k7mLRERg==", "ajEvxOVypn0");
    strings[ints[9]] = decryptAes("XUcEhguwban+wdJoUCX4GO8wuq7R8B9in1XOJtt6W07GIV4TRNvSsaRAfndZi/NJFWnJK9yrCJzfy3viEVtrNvQrs8QGMNE7G6US2UrEfgl1eY6DjNTI5AlmtTsv+7lsNnvttanCZTnkJ2MdEWWY40GktGHFJF/hmAPfK1E5CLA=", "hMXa3Ti");
    strings[ints[20]] = decryptAes("tkiTC/KQJRbmeGwr6tpfTbZZc9IqCnk/Lusa6vC/Dq6J1gTjFChTdxaHd4z07tDMrO3Ppf/9agIbWdgfT9vikw==", "74ihi8jDbk");
    strings[ints[15]] = decryptDes("ivIBIn7sCoU+cx5k7euE6tAJIC0m7vTLYRJPWrxJwD78gy+hsM6q7Cf7S0FWor+A2Yje0L58zq3QOxnurNKZRnQDzop1MCUopeQKYzWe1SBAv5BGXM7X1MGC95np2fM1", "KtvFPjNzED4");
    strings[ints[23]] = decryptXor("XwxtJAcNCDIAfQMBRwIPHRAxKgwpWlwlLA4CLBFoNC9aXEciEQUMWy8KGVtbHSYNAAoVAxcvUV4MJ1tBUDt8WQ==", "2iCaiyaFyN3");
    strings[ints[24]] = decryptAes("SoStG86ycRysjQnIg9IScwYaGBenP0KkvVTQbhl6UuZvHhKj1e9eAx2DDle4PYgpOOdHRpuXXTcpwQKcDkoFdg==", "KFupzCpBmfe");
    strings[ints[22]] = decryptXor("LCFGdl1BWDkNcWFyaildR1xhIQElOC8IB1xYYEFjOi0BMyscXFBaXQEdIH8VJQpxX1pSJhEwDjd1NwICamN8UHNrNSwBQBcFC31OYnFh", "ADh3351MtBQ");
    strings[ints[7]] = decryptDes("d7Xm57OqdW/kq8GLD6pB/SZFCOg+EPGmGHYhVlcQVByJ5hovJdC25/poUocKdo/L3csI0HCPW+ajeb3k8xgoio4O4oLib7ktB02qzV74glqfxSxqmb03yA==", "kdZs0OWurc");
    strings[ints[16]] = decryptAes("PsH3UHDaRd482rbrjg0GbfOi5s+n2YnsH6v9Kkp/wNUpbjwY2qSQnrcBXxZ1LUCp2ZJfZX93F7cU6pEWz4mnbJ4feFXDQ5MjnhZRMptsNJNSaZR8HyzNL3tibg5TtCNqcweJ3q+xvev9lhtYbENet4Ssf+9hBrdnsO2fsbeJQdo=", "jk2JPHFhfK");
    strings[ints[6]] = decryptXor("BlNtEh0sPh9PcGdAdhYFQioHHy0wAlgPOBwzAhsYDTgjKjgfWSA4HxQ+CRgXNhEaOwRVKDIBByFaaXJmLApmUVEmIyM0IgxfLW1bcRsGU2wSHSw+H09wZ0B3FgVCKgcfLTACWA84HDMCGxkONho2eApGLyJIYndL", "k6CWsXW");
    strings[ints[25]] = decryptAes("MDvEaLypvv4lnhfjwyHKPxgM1MLVwZMcN18mumfTGKNFowYhyk8wZ8B+8bItFIxXMPX6Aqyx9SkbDbHbgnA92NDV5O8bFQy5LXlR3AcnVD9kJR61c6wMXX9UjOPhUOwC", "MLJwHWKa");
    strings[ints[26]] = decryptDes("52LpkkilD0JmcidNnyq0UIDWiPNZiNFhl7ETIorK9E3mbGw5HbobSpb6KioS4yXXv1FNbA5uZe7hTYwbngmPiNmLs1606m3ErLjxTy5Pe5ml2NuVPyz+0w==", "ZsEwuW16K");
    strings[ints[27]] = decryptDes("PQVGfMZjIWY828bnkpykRezduLLfc8ucd+O7+UIvIf7FOIoFN0x/3ngz7el7da+IoIOBsOSLDzO/MATewV/YLTy4puY7E5oN", "ag48BqWXSvBQ");
    TabBlocker_v1_11_R1$1.encoded = null;
}

private static void initInts()
{
    TabBlocker_v1_11_R1$1.ints = new int[29];
    TabBlocker_v1_11_R1$1.ints[0] = 0;
    TabBlocker_v1_11_R1$1.ints[1] = 1;
    TabBlocker_v1_11_R1$1.ints[2] = 2;
    TabBlocker_v1_11_R1$1.ints[3] = 3;
    TabBlocker_v1_11_R1$1.ints[4] = 4;
    TabBlocker_v1_11_R1$1.ints[5] = 5;
    TabBlocker_v1_11_R1$1.ints[6] = 24;
    TabBlocker_v1_11_R1$1.ints[7] = 22;
    TabBlocker_v1_11_R1$1.ints[8] = 6;
    TabBlocker_v1_11_R1$1.ints[9] = 16;
    TabBlocker_v1_11_R1$1.ints[10] = 7;
    TabBlocker_v1_11_R1$1.ints[11] = 9;
    TabBlocker_v1_11_R1$1.ints[12] = 8;
    TabBlocker_v1_11_R1$1.ints[13] = 11;
    TabBlocker_v1_11_R1$1.ints[14] = 10;
    TabBlocker_v1_11_R1$1.ints[15] = 18;
    TabBlocker_v1_11_R1$1.ints[16] = 23;
    TabBlocker_v1_11_R1$1.ints[17] = 12;
    TabBlocker_v1_11_R1$1.ints[18] = 13;
    TabBlocker_v1_11_R1$1.ints[19] = 14;
    TabBlocker_v1_11_R1$1.ints[20] = 17;
    TabBlocker_v1_11_R1$1.ints[21] = 15;
    TabBlocker_v1_11_R1$1.ints[22] = 21;
    TabBlocker_v1_11_R1$1.ints[23] = 19;
    TabBlocker_v1_11_R1$1.ints[24] = 20;
    TabBlocker_v1_11_R1$1.ints[25] = 25;
    TabBlocker_v1_11_R1$1.ints[26] = 26;
    TabBlocker_v1_11_R1$1.ints[27] = 27;
    TabBlocker_v1_11_R1$1.ints[28] = 28;
}

private static void initClasses()
{
    (TabBlocker_v1_11_R1$1.descriptors = new String[TabBlocker_v1_11_R1$1.ints[6]])[TabBlocker_v1_11_R1$1.ints[1]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[4]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[7]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[5]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[4]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[8]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[9]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[10]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[11]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[12]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[13]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[11]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[3]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[14]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[15]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[13]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[16]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[17]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[12]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[18]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[0]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[19]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[20]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[21]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[14]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[9]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[17]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[20]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[22]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[15]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[5]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[23]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[18]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[24]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[8]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[22]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[2]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[7]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[24]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[16]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[10]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[6]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[19]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[25]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[21]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[26]];
    TabBlocker_v1_11_R1$1.descriptors[TabBlocker_v1_11_R1$1.ints[23]] = TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[27]];
    (TabBlocker_v1_11_R1$1.classes = new Class[TabBlocker_v1_11_R1$1.ints[2]])[TabBlocker_v1_11_R1$1.ints[1]] = Player.class;
    TabBlocker_v1_11_R1$1.classes[TabBlocker_v1_11_R1$1.ints[0]] = TabBlocker_v1_11_R1.class;
}

static {
    initInts();
    initEncoded();
    initStrings();
    initClasses();
}

// Resolves an invokedynamic call site; the site name is an index into the descriptor table
private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType methodType)
throws IllegalAccessException, NoSuchMethodException{
    try {
        final String[] parts = TabBlocker_v1_11_R1$1.descriptors[Integer.parseInt(name)].split(TabBlocker_v1_11_R1$1.strings[TabBlocker_v1_11_R1$1.ints[3]]);
        final Class<?> owner = Class.forName(parts[TabBlocker_v1_11_R1$1.ints[0]]);
        final String memberName = parts[TabBlocker_v1_11_R1$1.ints[1]];
        MethodHandle handle = null;
        final int kind = parts[TabBlocker_v1_11_R1$1.ints[3]].length();
        if (lessOrEqual(kind, TabBlocker_v1_11_R1$1.ints[2])) {
            final MethodType descriptorType = MethodType.fromMethodDescriptorString(parts[TabBlocker_v1_11_R1$1.ints[2]], TabBlocker_v1_11_R1$1.class.getClassLoader());
            if (intEquals(kind, TabBlocker_v1_11_R1$1.ints[2])) {
                handle = lookup.findVirtual(owner, memberName, descriptorType);
            }
            else {
                handle = lookup.findStatic(owner, memberName, descriptorType);
            }
        }
        else {
            final Class<?> fieldType = TabBlocker_v1_11_R1$1.classes[Integer.parseInt(parts[TabBlocker_v1_11_R1$1.ints[2]])];
            if (intEquals(kind, TabBlocker_v1_11_R1$1.ints[3])) {
                handle = lookup.findGetter(owner, memberName, fieldType);
            }
            else if (intEquals(kind, TabBlocker_v1_11_R1$1.ints[4])) {
                handle = lookup.findStaticGetter(owner, memberName, fieldType);
            }
            else if (intEquals(kind, TabBlocker_v1_11_R1$1.ints[5])) {
                handle = lookup.findSetter(owner, memberName, fieldType);
            }
            else {
                handle = lookup.findStaticSetter(owner, memberName, fieldType);
            }
        }
        return new ConstantCallSite(handle);
    }
    catch (Exception ex) {
        ex.printStackTrace();
        return null;
    }
}

/**
 * Decrypts a string using AES.
 *
 * @param    data       The encrypted data.
 * @param    key        The key.
 * @return               The decrypted data.
 */
private static String decryptAes(String data, String key) {
    try {
        final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(ints[2], secretKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
}

/**
 * Decrypts a string using DES.
 *
 * @param    data       The encrypted data.
 * @param    key        The key.
 * @return              The decrypted data.
 */
private static String decryptDes(String data, String key) {
    try {
        final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[12]), "DES");
        final Cipher cipher = Cipher.getInstance("DES");
        cipher.init(ints[2], secretKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
}


/**
 * Decrypts a string using a cipher.
 *
 * @param    data       The encrypted data.
 * @param    key        The key.
 * @return              The decrypted data.
 */
private static String decryptBlowfish(String data, String key) {
    try {
        final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
        final Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(ints[2], secretKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
}

/**
 * Decrypts a string using XOR.
 *
 * @param    data       The encrypted data.
 * @param    key        The key.
 * @return              The decrypted data.
 */
private static String decryptXor(String data, String key) {
    data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = ints[0];
    for (char c : data.toCharArray()) {
        result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
        keyIndex++;
    }
    return String.valueOf(result);
}

private static boolean isTrue(final int n) {
    return n != 0;
}

private static boolean isFalse(final int n) {
    return n == 0;
}

private static boolean intEquals(final int n, final int n2) {
    return n == n2;
}

private static boolean lessOrEqual(final int n, final int n2) {
    return n <= n2;
}

private static boolean isPositive(final int n) {
    return n > 0;
}

TabBlocker_v1_11_R1$1(final TabBlocker_v1_11_R1 outer, final Player player) {
    this.this$0 = outer;
    this.val$player = player;
}

private static String readCompletion(PacketPlayInTabComplete packet) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try {
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", packetToStringType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
    }
    try {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(packet);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
        try {
            linked = Linkage.keep(1,
                    MethodHandles.lookup().findStatic(TabBlocker_v1_11_R1$1.class, "bootstrap", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

private static MethodType bootstrapType() {
    Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, parameters);
}

private static MethodType packetToStringType() {
    Class<?>[] parameters = {PacketPlayInTabComplete.class};
    return MethodType.methodType(String.class, parameters);
}

private static boolean isMatch(String text, String other) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
        try {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(text, other);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType stringStringToBooleanType() {
    Class<?>[] parameters = {String.class, String.class};
    return MethodType.methodType(boolean.class, parameters);
}

private static boolean canComplete(Player player, String text) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
        try {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", playerStringToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(player, text);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType playerStringToBooleanType() {
    Class<?>[] parameters = {Player.class, String.class};
    return MethodType.methodType(boolean.class, parameters);
}

private static Player getPlayer(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
        try {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
    }
    try {
        return (Player) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType handlerToPlayerType() {
    Class<?>[] parameters = {TabBlocker_v1_11_R1$1.class};
    return MethodType.methodType(Player.class, parameters);
}

private static boolean containsText(String text, CharSequence part) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
        try {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", stringCharSequenceToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(text, part);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType stringCharSequenceToBooleanType() {
    Class<?>[] parameters = {String.class, CharSequence.class};
    return MethodType.methodType(boolean.class, parameters);
}

private static boolean isEnabled() {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
        try {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", noArgsToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType noArgsToBooleanType() {
    Class<?>[] parameters = {};
    return MethodType.methodType(boolean.class, parameters);
}

private static boolean isAllowed(TabCompleteSender sender, String text) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
        try {
            linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", senderStringToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(sender, text);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType senderStringToBooleanType() {
    Class<?>[] parameters = {TabCompleteSender.class, String.class};
    return MethodType.methodType(boolean.class, parameters);
}

private static TabCompleteSender getSender(aplu plugin) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
        try {
            linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }
    }
    try {
        return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType pluginToSenderType() {
    Class<?>[] parameters = {aplu.class};
    return MethodType.methodType(TabCompleteSender.class, parameters);
}

private static aplu getPlugin(TabBlocker_v1_11_R1 blocker) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
        try {
            linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
        }
    }
    try {
        return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType blockerToPluginType() {
    Class<?>[] parameters = {TabBlocker_v1_11_R1.class};
    return MethodType.methodType(aplu.class, parameters);
}

private static TabBlocker_v1_11_R1 getBlocker(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
        try {
            linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
        }
    }
    try {
        return (TabBlocker_v1_11_R1) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType handlerToBlockerType() {
    Class<?>[] parameters = {TabBlocker_v1_11_R1$1.class};
    return MethodType.methodType(TabBlocker_v1_11_R1.class, parameters);
}

private static void sendCompletion(TabCompleteSender sender, Player player, String text) {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
        try {
            linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", senderPlayerStringToVoidType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(sender, player, text);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType senderPlayerStringToVoidType() {
    Class<?>[] parameters = {TabCompleteSender.class, Player.class, String.class};
    return MethodType.methodType(void.class, parameters);
}

private static TabCompleteSender getSender2(aplu plugin) {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
        try {
            linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(12, null, error);
        }
    }
    try {
        return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static aplu getPlugin2(TabBlocker_v1_11_R1 blocker) {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
        try {
            linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(13, null, error);
        }
    }
    try {
        return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static TabBlocker_v1_11_R1 getBlocker2(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
        try {
            linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(14, null, error);
        }
    }
    try {
        return (TabBlocker_v1_11_R1) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Player getPlayer2(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
        try {
            linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(15, null, error);
        }
    }
    try {
        return (Player) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static void sendAllowedCommands(TabCompleteSender sender, Player player) {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
        try {
            linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", senderPlayerToVoidType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(16, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(sender, player);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType senderPlayerToVoidType() {
    Class<?>[] parameters = {TabCompleteSender.class, Player.class};
    return MethodType.methodType(void.class, parameters);
}

private static TabCompleteSender getSender3(aplu plugin) {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
        try {
            linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(17, null, error);
        }
    }
    try {
        return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static aplu getPlugin3(TabBlocker_v1_11_R1 blocker) {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
        try {
            linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(18, null, error);
        }
    }
    try {
        return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static TabBlocker_v1_11_R1 getBlocker3(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
        try {
            linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(19, null, error);
        }
    }
    try {
        return (TabBlocker_v1_11_R1) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Player getPlayer3(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(20);
    if (linked == null) {
        try {
            linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(20, null, error);
        }
    }
    try {
        return (Player) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Object collect(Stream stream, Collector collector) {
    Linkage linked = Linkage.cells.get(21);
    if (linked == null) {
        try {
            linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "17", collectType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(21, null, error);
        }
    }
    try {
        return (Object) ((CallSite) linked.get()).getTarget().invokeExact(stream, collector);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType collectType() {
    Class<?>[] parameters = {Stream.class, Collector.class};
    return MethodType.methodType(Object.class, parameters);
}

private static Stream map(Stream stream, Function mapper) {
    Linkage linked = Linkage.cells.get(22);
    if (linked == null) {
        try {
            linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(22, null, error);
        }
    }
    try {
        return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(stream, mapper);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType mapType() {
    Class<?>[] parameters = {Stream.class, Function.class};
    return MethodType.methodType(Stream.class, parameters);
}

private static Stream filter(Stream stream, Predicate predicate) {
    Linkage linked = Linkage.cells.get(23);
    if (linked == null) {
        try {
            linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", filterType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(23, null, error);
        }
    }
    try {
        return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(stream, predicate);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType filterType() {
    Class<?>[] parameters = {Stream.class, Predicate.class};
    return MethodType.methodType(Stream.class, parameters);
}

private static Stream stream(Collection collection) {
    Linkage linked = Linkage.cells.get(24);
    if (linked == null) {
        try {
            linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(24, null, error);
        }
    }
    try {
        return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(collection);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType streamType() {
    Class<?>[] parameters = {Collection.class};
    return MethodType.methodType(Stream.class, parameters);
}

private static Collection getOnlinePlayers() {
    Linkage linked = Linkage.cells.get(25);
    if (linked == null) {
        try {
            linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(25, null, error);
        }
    }
    try {
        return (Collection) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType noArgsToCollectionType() {
    Class<?>[] parameters = {};
    return MethodType.methodType(Collection.class, parameters);
}

private static boolean startsWith(String text, String prefix) {
    Linkage linked = Linkage.cells.get(26);
    if (linked == null) {
        try {
            linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(26, null, error);
        }
    }
    try {
        return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(text, prefix);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static String normalize(String text) {
    Linkage linked = Linkage.cells.get(27);
    if (linked == null) {
        try {
            linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(27, null, error);
        }
    }
    try {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(text);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType stringToStringType() {
    Class<?>[] parameters = {String.class};
    return MethodType.methodType(String.class, parameters);
}

private static String getName(Player player) {
    Linkage linked = Linkage.cells.get(28);
    if (linked == null) {
        try {
            linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "22", playerToStringType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(28, null, error);
        }
    }
    try {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(player);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType playerToStringType() {
    Class<?>[] parameters = {Player.class};
    return MethodType.methodType(String.class, parameters);
}

private static String normalize2(String text) {
    Linkage linked = Linkage.cells.get(29);
    if (linked == null) {
        try {
            linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(29, null, error);
        }
    }
    try {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(text);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Collector toList() {
    Linkage linked = Linkage.cells.get(30);
    if (linked == null) {
        try {
            linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "16", noArgsToCollectorType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(30, null, error);
        }
    }
    try {
        return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType noArgsToCollectorType() {
    Class<?>[] parameters = {};
    return MethodType.methodType(Collector.class, parameters);
}

private static int size(List list) {
    Linkage linked = Linkage.cells.get(31);
    if (linked == null) {
        try {
            linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "18", listSizeType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(31, null, error);
        }
    }
    try {
        return (int) ((CallSite) linked.get()).getTarget().invokeExact(list);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType listSizeType() {
    Class<?>[] parameters = {List.class};
    return MethodType.methodType(int.class, parameters);
}

private static void sendSuggestions(TabCompleteSender sender, Player player, String[] suggestions) {
    Linkage linked = Linkage.cells.get(32);
    if (linked == null) {
        try {
            linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(32, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(sender, player, suggestions);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType senderPlayerArrayToVoidType() {
    Class<?>[] parameters = {TabCompleteSender.class, Player.class, String[].class};
    return MethodType.methodType(void.class, parameters);
}

private static TabCompleteSender getSender4(aplu plugin) {
    Linkage linked = Linkage.cells.get(33);
    if (linked == null) {
        try {
            linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(33, null, error);
        }
    }
    try {
        return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static aplu getPlugin4(TabBlocker_v1_11_R1 blocker) {
    Linkage linked = Linkage.cells.get(34);
    if (linked == null) {
        try {
            linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(34, null, error);
        }
    }
    try {
        return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static TabBlocker_v1_11_R1 getBlocker4(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(35);
    if (linked == null) {
        try {
            linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(35, null, error);
        }
    }
    try {
        return (TabBlocker_v1_11_R1) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Player getPlayer4(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(36);
    if (linked == null) {
        try {
            linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(36, null, error);
        }
    }
    try {
        return (Player) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Object[] toArray(List list, Object[] array) {
    Linkage linked = Linkage.cells.get(37);
    if (linked == null) {
        try {
            linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "19", listToArrayType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(37, null, error);
        }
    }
    try {
        return (Object[]) ((CallSite) linked.get()).getTarget().invokeExact(list, array);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType listToArrayType() {
    Class<?>[] parameters = {List.class, Object[].class};
    return MethodType.methodType(Object[].class, parameters);
}

private static void sendSuggestions2(TabCompleteSender sender, Player player, String[] suggestions) {
    Linkage linked = Linkage.cells.get(38);
    if (linked == null) {
        try {
            linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(38, null, error);
        }
    }
    try {
        ((CallSite) linked.get()).getTarget().invokeExact(sender, player, suggestions);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static TabCompleteSender getSender5(aplu plugin) {
    Linkage linked = Linkage.cells.get(39);
    if (linked == null) {
        try {
            linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(39, null, error);
        }
    }
    try {
        return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static aplu getPlugin5(TabBlocker_v1_11_R1 blocker) {
    Linkage linked = Linkage.cells.get(40);
    if (linked == null) {
        try {
            linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(40, null, error);
        }
    }
    try {
        return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static TabBlocker_v1_11_R1 getBlocker5(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(41);
    if (linked == null) {
        try {
            linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(41, null, error);
        }
    }
    try {
        return (TabBlocker_v1_11_R1) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Player getPlayer5(TabBlocker_v1_11_R1$1 handler) {
    Linkage linked = Linkage.cells.get(42);
    if (linked == null) {
        try {
            linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(42, null, error);
        }
    }
    try {
        return (Player) ((CallSite) linked.get()).getTarget().invokeExact(handler);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Object[] streamToArray(Stream stream, IntFunction generator) {
    Linkage linked = Linkage.cells.get(43);
    if (linked == null) {
        try {
            linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "21", streamToArrayType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(43, null, error);
        }
    }
    try {
        return (Object[]) ((CallSite) linked.get()).getTarget().invokeExact(stream, generator);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static MethodType streamToArrayType() {
    Class<?>[] parameters = {Stream.class, IntFunction.class};
    return MethodType.methodType(Object[].class, parameters);
}

private static Stream map2(Stream stream, Function mapper) {
    Linkage linked = Linkage.cells.get(44);
    if (linked == null) {
        try {
            linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(44, null, error);
        }
    }
    try {
        return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(stream, mapper);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Stream stream2(Collection collection) {
    Linkage linked = Linkage.cells.get(45);
    if (linked == null) {
        try {
            linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(45, null, error);
        }
    }
    try {
        return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(collection);
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

private static Collection getOnlinePlayers2() {
    Linkage linked = Linkage.cells.get(46);
    if (linked == null) {
        try {
            linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(46, null, error);
        }
    }
    try {
        return (Collection) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
    }
}

// Caches each resolved call site, or the error from resolving it, in one cell per site
private static final class Linkage
{
    static final AtomicReferenceArray<Linkage> cells;
    final Object value;
    final LinkageError error;
    
    static {
        cells = new AtomicReferenceArray<>(47);
    }
    
    Linkage(final Object value, final LinkageError error) {
        this.value = value;
        this.error = error;
    }
    
    static Linkage keep(final int cell, final Object value, final LinkageError error) {
        Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
        return Linkage.cells.get(cell);
    }
    
    static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
        throw (T)t;
    }
    
    static Object site(final MethodHandle methodHandle, final Object... array) {
        try {
            final Object made = methodHandle.invokeWithArguments(array);
            if (!(made instanceof CallSite)) {
                throw new ClassCastException();
            }
            if (!((CallSite) made).getTarget().type().equals(array[2])) {
                throw new WrongMethodTypeException();
            }
            return made;
        }
        catch (Error error) {
            throw error;
        }
        catch (Throwable t) {
            throw new BootstrapMethodError(t);
        }
    }
    
    static Object constant(final MethodHandle methodHandle, final Object... array) {
        try {
            while (methodHandle.type().parameterCount() >= 2) {
                if (methodHandle.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
                }
                throw new BootstrapMethodError();
            }
            throw new BootstrapMethodError();
        }
        catch (Error error) {
            throw error;
        }
        catch (Throwable t) {
            throw new BootstrapMethodError(t);
        }
    }
    
    Object get() {
        while (this.error == null) {
            return this.value;
        }
        throw this.error;
    }
    
    static LinkageError failure(final ReflectiveOperationException ex) {
        if (ex.getCause() instanceof LinkageError) {
            return (LinkageError)ex.getCause();
        }
        LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
        if (ex instanceof IllegalAccessException) {
            linkageError = new IllegalAccessError(ex.getMessage());
        }
        if (ex instanceof NoSuchMethodException) {
            linkageError = new NoSuchMethodError(ex.getMessage());
        }
        if (ex instanceof NoSuchFieldException) {
            linkageError = new NoSuchFieldError(ex.getMessage());
        }
        linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
        return linkageError;
    }
}
}
