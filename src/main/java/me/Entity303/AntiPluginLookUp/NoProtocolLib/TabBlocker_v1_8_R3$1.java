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

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInTabComplete;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

class TabBlocker_v1_8_R3$1 extends ChannelDuplexHandler {
    // Field names are resolved by name through the call-site bootstrap.
    private final Player val$player;
    final TabBlocker_v1_8_R3 this$0;
    private static String[] memberNames;
    private static Class[] memberClasses;
    private static String[] encoded;
    private static int[] indices;
    private static String[] strings;

    static {
        initIndices();
        initEncoded();
        initStrings();
        initMembers();
    }

    // Resolves an indexed member description into a constant call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
        try {
            String[] parts = memberNames[Integer.parseInt(name)].split(strings[indices[3]]);
            Class owner = Class.forName(parts[indices[0]]);
            String memberName = parts[indices[1]];
            MethodHandle handle = null;
            int code = parts[indices[3]].length();
            if (lessOrEqual(code, indices[2])) {
                MethodType methodType = MethodType.fromMethodDescriptorString(parts[indices[2]], TabBlocker_v1_8_R3$1.class.getClassLoader());
                if (equalsInt(code, indices[2])) {
                    handle = lookup.findVirtual(owner, memberName, methodType);
                    "".length();
                    if ("   ".length() > " ".length() << (" ".length() << " ".length())) {
                        return null;
                    }
                } else {
                    handle = lookup.findStatic(owner, memberName, methodType);
                }
                "".length();
                if (" ".length() == 0) {
                    return null;
                }
            } else {
                Class fieldType = memberClasses[Integer.parseInt(parts[indices[2]])];
                if (equalsInt(code, indices[3])) {
                    handle = lookup.findGetter(owner, memberName, fieldType);
                    "".length();
                    if ("   ".length() >= " ".length() << (" ".length() << " ".length())) {
                        return null;
                    }
                } else if (equalsInt(code, indices[4])) {
                    handle = lookup.findStaticGetter(owner, memberName, fieldType);
                    "".length();
                    if (" ".length() <= 0) {
                        return null;
                    }
                } else if (equalsInt(code, indices[5])) {
                    handle = lookup.findSetter(owner, memberName, fieldType);
                    "".length();
                    if (" ".length() << (" ".length() << " ".length()) < (((0xab ^ 0xac) << " ".length() ^ " ".length()) << " ".length() & ((0x49 ^ 0x5a ^ (0xba ^ 0xbd) << (" ".length() << " ".length())) << " ".length() ^ -" ".length()))) {
                        return null;
                    }
                } else {
                    handle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            return new ConstantCallSite(handle);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean equalsInt(int left, int right) {
        return left == right;
    }

    private static void initIndices() {
        indices = new int[29];
        TabBlocker_v1_8_R3$1.indices[0] = " ".length() << "   ".length() & ~(" ".length() << "   ".length());
        TabBlocker_v1_8_R3$1.indices[1] = " ".length();
        TabBlocker_v1_8_R3$1.indices[2] = " ".length() << " ".length();
        TabBlocker_v1_8_R3$1.indices[3] = "   ".length();
        TabBlocker_v1_8_R3$1.indices[4] = " ".length() << (" ".length() << " ".length());
        TabBlocker_v1_8_R3$1.indices[5] = (5 ^ 0x66) << " ".length() ^ 185 + 62 - 163 + 111;
        TabBlocker_v1_8_R3$1.indices[6] = "   ".length() << "   ".length();
        TabBlocker_v1_8_R3$1.indices[7] = 3 ^ 0x6a ^ (0xbf ^ 0xb0) << "   ".length();
        TabBlocker_v1_8_R3$1.indices[8] = "   ".length() << (" ".length() << " ".length());
        TabBlocker_v1_8_R3$1.indices[9] = 0x88 ^ 0x9d;
        TabBlocker_v1_8_R3$1.indices[10] = "   ".length() << " ".length();
        TabBlocker_v1_8_R3$1.indices[11] = 0x5e ^ 0x59;
        TabBlocker_v1_8_R3$1.indices[12] = (0x45 ^ 0x4c) << " ".length();
        TabBlocker_v1_8_R3$1.indices[13] = " ".length() << "   ".length();
        TabBlocker_v1_8_R3$1.indices[14] = 0x94 ^ 0x83;
        TabBlocker_v1_8_R3$1.indices[15] = 0x5e ^ 0x57;
        TabBlocker_v1_8_R3$1.indices[16] = ((0x28 ^ 0x1d) << " ".length() ^ (0xa ^ 0x65)) << " ".length();
        TabBlocker_v1_8_R3$1.indices[17] = 0x3b ^ 0x2c ^ (0x4e ^ 0x49) << (" ".length() << " ".length());
        TabBlocker_v1_8_R3$1.indices[18] = 0x44 ^ 0x57;
        TabBlocker_v1_8_R3$1.indices[19] = (9 ^ 0xe) << "   ".length() ^ (0x94 ^ 0xa1);
        TabBlocker_v1_8_R3$1.indices[20] = (0x80 ^ 0x87) << " ".length();
        TabBlocker_v1_8_R3$1.indices[21] = 0xcb ^ 0xc4;
        TabBlocker_v1_8_R3$1.indices[22] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        TabBlocker_v1_8_R3$1.indices[23] = (0x82 ^ 0x87) << (" ".length() << " ".length());
        TabBlocker_v1_8_R3$1.indices[24] = (0x38 ^ 0x33) << " ".length();
        TabBlocker_v1_8_R3$1.indices[25] = 0x7e ^ 0x67;
        TabBlocker_v1_8_R3$1.indices[26] = (0xe ^ 3) << " ".length();
        TabBlocker_v1_8_R3$1.indices[27] = (0x22 ^ 0x13) << " ".length() ^ (0xde ^ 0xa7);
        TabBlocker_v1_8_R3$1.indices[28] = (3 ^ 0x2a ^ (0xaa ^ 0xbd) << " ".length()) << (" ".length() << " ".length());
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(indices[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs it with the repeating key.
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = TabBlocker_v1_8_R3$1.indices[0];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int index = TabBlocker_v1_8_R3$1.indices[0];
        while (TabBlocker_v1_8_R3$1.lessThan(index, length)) {
            char c = dataChars[index];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ("   ".length() <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object msg) throws Exception {
        if (TabBlocker_v1_8_R3$1.isNonZero(msg instanceof Packet ? " ".length() : "".length())) {
            Packet<?> packet = (Packet<?>)msg;
            if (TabBlocker_v1_8_R3$1.isNonZero(packet instanceof PacketPlayInTabComplete ? " ".length() : "".length())) {
                String text = TabBlocker_v1_8_R3$1.getTabCompleteText((PacketPlayInTabComplete)msg);
                if (TabBlocker_v1_8_R3$1.isNonZero(TabBlocker_v1_8_R3$1.startsWith(text, strings[indices[0]]) ? " ".length() : "".length()) && TabBlocker_v1_8_R3$1.isZero(TabBlocker_v1_8_R3$1.hasPermission(TabBlocker_v1_8_R3$1.getPlayer(this), strings[indices[1]]) ? " ".length() : "".length())) {
                    if (TabBlocker_v1_8_R3$1.isZero(TabBlocker_v1_8_R3$1.contains(text, strings[indices[2]]) ? " ".length() : "".length())) {
                        if (TabBlocker_v1_8_R3$1.isNonZero(TabBlocker_v1_8_R3$1.isEnabled() ? " ".length() : "".length())) {
                            if (TabBlocker_v1_8_R3$1.isNonZero(TabBlocker_v1_8_R3$1.isAllowed(TabBlocker_v1_8_R3$1.getSender(TabBlocker_v1_8_R3$1.getPlugin(TabBlocker_v1_8_R3$1.getOuter(this))), text) ? " ".length() : "".length())) {
                                TabBlocker_v1_8_R3$1.sendCompletion(TabBlocker_v1_8_R3$1.getSender2(TabBlocker_v1_8_R3$1.getPlugin2(TabBlocker_v1_8_R3$1.getOuter2(this))), TabBlocker_v1_8_R3$1.getPlayer2(this), text);
                                "".length();
                                if (" ".length() << (" ".length() << " ".length()) <= 0) {
                                    return;
                                }
                            } else {
                                TabBlocker_v1_8_R3$1.sendAllowedCommands(TabBlocker_v1_8_R3$1.getSender3(TabBlocker_v1_8_R3$1.getPlugin3(TabBlocker_v1_8_R3$1.getOuter3(this))), TabBlocker_v1_8_R3$1.getPlayer3(this));
                            }
                        }
                        return;
                    }
                    List<String> list = (List)TabBlocker_v1_8_R3$1.collect(TabBlocker_v1_8_R3$1.map(TabBlocker_v1_8_R3$1.filter(TabBlocker_v1_8_R3$1.stream(TabBlocker_v1_8_R3$1.getOnlinePlayers()), (Predicate<Player>) onlinePlayer -> TabBlocker_v1_8_R3$1.startsWith2(TabBlocker_v1_8_R3$1.toLowerCase(TabBlocker_v1_8_R3$1.getName(onlinePlayer)), TabBlocker_v1_8_R3$1.toLowerCase2(text.substring(text.lastIndexOf(' ') + 1)))), (Function<HumanEntity, String>) HumanEntity::getName), TabBlocker_v1_8_R3$1.toListCollector());
                    if (TabBlocker_v1_8_R3$1.isPositive(TabBlocker_v1_8_R3$1.size(list))) {
                        TabBlocker_v1_8_R3$1.sendCompletions(TabBlocker_v1_8_R3$1.getSender4(TabBlocker_v1_8_R3$1.getPlugin4(TabBlocker_v1_8_R3$1.getOuter4(this))), TabBlocker_v1_8_R3$1.getPlayer4(this), (String[])TabBlocker_v1_8_R3$1.toArray(list, new String[indices[0]]));
                        "".length();
                        if (-(0xa7 ^ 0xa2) >= 0) {
                            return;
                        }
                    } else {
                        TabBlocker_v1_8_R3$1.sendCompletions2(TabBlocker_v1_8_R3$1.getSender5(TabBlocker_v1_8_R3$1.getPlugin5(TabBlocker_v1_8_R3$1.getOuter5(this))), TabBlocker_v1_8_R3$1.getPlayer5(this), (String[])TabBlocker_v1_8_R3$1.toArray2(TabBlocker_v1_8_R3$1.map2(TabBlocker_v1_8_R3$1.stream2(TabBlocker_v1_8_R3$1.getOnlinePlayers2()), (Function<HumanEntity, String>) HumanEntity::getName), size -> new String[size]));
                    }
                    return;
                }
            }
        }
        super.channelRead(channelHandlerContext, msg);
    }

    private static boolean lessOrEqual(int left, int right) {
        return left <= right;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), indices[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(indices[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initMembers() {
        memberNames = new String[indices[6]];
        TabBlocker_v1_8_R3$1.memberNames[indices[7]] = strings[indices[4]];
        TabBlocker_v1_8_R3$1.memberNames[indices[8]] = strings[indices[5]];
        TabBlocker_v1_8_R3$1.memberNames[indices[9]] = strings[indices[10]];
        TabBlocker_v1_8_R3$1.memberNames[indices[2]] = strings[indices[11]];
        TabBlocker_v1_8_R3$1.memberNames[indices[12]] = strings[indices[13]];
        TabBlocker_v1_8_R3$1.memberNames[indices[14]] = strings[indices[15]];
        TabBlocker_v1_8_R3$1.memberNames[indices[3]] = strings[indices[16]];
        TabBlocker_v1_8_R3$1.memberNames[indices[0]] = strings[indices[17]];
        TabBlocker_v1_8_R3$1.memberNames[indices[17]] = strings[indices[8]];
        TabBlocker_v1_8_R3$1.memberNames[indices[18]] = strings[indices[19]];
        TabBlocker_v1_8_R3$1.memberNames[indices[10]] = strings[indices[20]];
        TabBlocker_v1_8_R3$1.memberNames[indices[11]] = strings[indices[21]];
        TabBlocker_v1_8_R3$1.memberNames[indices[15]] = strings[indices[22]];
        TabBlocker_v1_8_R3$1.memberNames[indices[21]] = strings[indices[7]];
        TabBlocker_v1_8_R3$1.memberNames[indices[4]] = strings[indices[12]];
        TabBlocker_v1_8_R3$1.memberNames[indices[20]] = strings[indices[18]];
        TabBlocker_v1_8_R3$1.memberNames[indices[19]] = strings[indices[23]];
        TabBlocker_v1_8_R3$1.memberNames[indices[22]] = strings[indices[9]];
        TabBlocker_v1_8_R3$1.memberNames[indices[23]] = strings[indices[24]];
        TabBlocker_v1_8_R3$1.memberNames[indices[16]] = strings[indices[14]];
        TabBlocker_v1_8_R3$1.memberNames[indices[1]] = strings[indices[6]];
        TabBlocker_v1_8_R3$1.memberNames[indices[24]] = strings[indices[25]];
        TabBlocker_v1_8_R3$1.memberNames[indices[5]] = strings[indices[26]];
        TabBlocker_v1_8_R3$1.memberNames[indices[13]] = strings[indices[27]];
        memberClasses = new Class[indices[2]];
        TabBlocker_v1_8_R3$1.memberClasses[indices[1]] = Player.class;
        TabBlocker_v1_8_R3$1.memberClasses[indices[0]] = TabBlocker_v1_8_R3.class;
    }

    private static void initStrings() {
        strings = new String[indices[28]];
        TabBlocker_v1_8_R3$1.strings[indices[0]] = TabBlocker_v1_8_R3$1.decryptBlowfish(encoded[indices[0]], encoded[indices[1]]);
        TabBlocker_v1_8_R3$1.strings[indices[1]] = TabBlocker_v1_8_R3$1.decryptAes(encoded[indices[2]], encoded[indices[3]]);
        TabBlocker_v1_8_R3$1.strings[indices[2]] = TabBlocker_v1_8_R3$1.decryptBlowfish(encoded[indices[4]], encoded[indices[5]]);
        TabBlocker_v1_8_R3$1.strings[indices[3]] = TabBlocker_v1_8_R3$1.decryptDes(encoded[indices[10]], encoded[indices[11]]);
        TabBlocker_v1_8_R3$1.strings[indices[4]] = TabBlocker_v1_8_R3$1.decryptBlowfish(encoded[indices[13]], encoded[indices[15]]);
        TabBlocker_v1_8_R3$1.strings[indices[5]] = TabBlocker_v1_8_R3$1.decryptBlowfish(encoded[indices[16]], encoded[indices[17]]);
        TabBlocker_v1_8_R3$1.strings[indices[10]] = TabBlocker_v1_8_R3$1.decryptDes(encoded[indices[8]], encoded[indices[19]]);
        TabBlocker_v1_8_R3$1.strings[indices[11]] = TabBlocker_v1_8_R3$1.decryptAes("suDnF6zMxPYgeqF3pKveUU9RD0657xoab6kYWqvL1/05WUBs4SuCXU2p8/Rz1zNn1zwefXyjmOrTv7Ky+hio944Jn+alfwHfk/2uY77lX+84IYVyzPo28XJpQbSBI7i5", "gdWVrsRZlI5");
        TabBlocker_v1_8_R3$1.strings[indices[13]] = TabBlocker_v1_8_R3$1.decodeXor("BhYhAmw/QD4cGSAeJBd4OV0tFQ1EXh5ZYmo=", "lwWcBJ4Wp7");
        TabBlocker_v1_8_R3$1.strings[indices[15]] = TabBlocker_v1_8_R3$1.decryptBlowfish("r20cvf2trDHL2Yl0Soe+piafuxJnpV03g2xaDm00d8gPpWG2LINl7vxIYhrta64ygUAf42pe4Rk=", "azU1T4g");
        TabBlocker_v1_8_R3$1.strings[indices[16]] = TabBlocker_v1_8_R3$1.decryptBlowfish("6x2wNei6Xc8Pq/LLJyYyMQov20FHZhNqj+1mDwWO8r/r6b2M9AzskKUdLs7EEgS1fX3wgtsBo6/7t1pkgVW+Yg==", "6ygWNqe");
        TabBlocker_v1_8_R3$1.strings[indices[17]] = TabBlocker_v1_8_R3$1.decryptBlowfish("i22YCDikVdz4ejbvKjFyuR4hulVHl07Hu9ZWheyGuVtL++yu8DIpu4IVCO04KVhb+k2TRQejrlrI0g6ngkwq8ZsQpH8SzLuWYP+C+kglb/U=", "SHzs93U40K");
        TabBlocker_v1_8_R3$1.strings[indices[8]] = TabBlocker_v1_8_R3$1.decryptBlowfish("7MQ2VE8gwT2NiRGqMmaVAy7cPgcf5rps1r4MC6TLBPuXImVlrucqP3Ccbt1iCowzE0SrbumLJBbL5XgSekBfhcQLVP+uaV9L80qoSd0FfghfoeQtGxtzwJdaauCZTAsAjArl21RucbA=", "FOm84Abw3j");
        TabBlocker_v1_8_R3$1.strings[indices[19]] = TabBlocker_v1_8_R3$1.decodeXor("JjYMEUUxHiU7VDwCNx52IxUxGTYLNW1SKycuCzo2VRwKKg1jGBgaDiced34hPAElHC14FhEFI0UDNRAVCDBRdnda", "LWzpkDj");
        TabBlocker_v1_8_R3$1.strings[indices[20]] = TabBlocker_v1_8_R3$1.decryptDes("PSvoBPiC8kW/0G/jjStVhvg4v3tTt9eLx9FaVMMuZMrpcK1UjXJuCOTxsvOrHeu2pk+0CWVa/id3ybn4Y1SvYpicjL3jzzPX2U5a7FATGus=", "zfodk9jX2");
        TabBlocker_v1_8_R3$1.strings[indices[21]] = TabBlocker_v1_8_R3$1.decryptBlowfish("6OGf7WiNWS0qyrrWXoeQWZy0C4AS3Dy5kHL13VO82gRj3aic8l59Si34hfnTL3ew5dx0nYD6WntER4jFCoy8pNA546Xt1a1HhRNjeh8a3gaBWdji3W2oHfafX5rPFoYKlcDm/jp/hy3BG8uKIR5+Z5xLklslNBr9", "qx3MDAH");
        TabBlocker_v1_8_R3$1.strings[indices[22]] = TabBlocker_v1_8_R3$1.decryptAes("CEE92taiZVOuAeGDP1JFWWraotVlHPClRWLEDn1RecrW4NMfCJtirF1myKPQOveQqrEARCxNfBSJ6N+FZtPbMpMx/VlHvVnkFB1klQ4cRh3RWqMv1rIW3w/HFDBv44fD", "iXHWVogj1wJA");
        TabBlocker_v1_8_R3$1.strings[indices[7]] = TabBlocker_v1_8_R3$1.decryptDes("yueKHxfD8ahy85eeAfKRgHLSfrJEiz6hn2mgRK3bz3DUgmgSRDxLLaKnZKz1QUcm5ULqbFSsR23l5YihgX4KIgQ8tnY++/zOklTw4R+DvUzF0HJLYx2Lvg==", "ZifMUUpkDGe");
        TabBlocker_v1_8_R3$1.strings[indices[12]] = TabBlocker_v1_8_R3$1.decryptBlowfish("xBb4DHv4bPcisIdqBYm7dJwu+MsIIoBnW/yhUyqfQq/sAB6EarMLPeNKCk9eQFJPZ2amOBLJz3olT6KX/NyZVw==", "0Sd4sTmRA");
        TabBlocker_v1_8_R3$1.strings[indices[18]] = TabBlocker_v1_8_R3$1.decryptDes("2R1OoVq89jAlfKAdi02xswRV56OErH+TZvErYv15qLEvzU5ZhXK8CDRYBfHm2KABymnj2hu8p3pXNAA2qsjWvwgL+wdHJSOf5NKzBNDqXyolKwrSTWGL08Jb0Xn1/k4R", "5BlfpKtaUv");
        TabBlocker_v1_8_R3$1.strings[indices[23]] = TabBlocker_v1_8_R3$1.decryptBlowfish("yTh7jBHv9EPZMk889mLQx3c6MXTUCK0Z1nKu97u6/tPsABtwpYvjlJpZLIPGNy5YQQ9FRo6mofDSP10v3LUjuQ==", "k3dyYvZArqt");
        TabBlocker_v1_8_R3$1.strings[indices[9]] = TabBlocker_v1_8_R3$1.decryptBlowfish("6kF6l0YNB6ejWROdPXfxmLz42Q1bwHga1lWXU6xNuhqe+ho8eQIfPIYsh+LSWUDI7xRueRn0krYn7+PNXgVFhQ71FlHjeA8y", "O8EAqwei");
        TabBlocker_v1_8_R3$1.strings[indices[24]] = TabBlocker_v1_8_R3$1.decodeXor("Jy5aPxcyIz8NSUl1ZAoaDhAWJj4TExcKJSQfLwloHz8dFgpoHioWORYrOicRDhwVLyUQHwt8OS4aHjozOT8bFy0nKAgbFwkqLz8RQFEKJTkTVRszISAdDlYjJD8dDgBpGicVAxw0cRA4EBgwK2QYGxchZRgACBAoLXBdLENmag==", "JKtzyF");
        TabBlocker_v1_8_R3$1.strings[indices[14]] = TabBlocker_v1_8_R3$1.decodeXor("XCt4FDsmGjAMcgF9eBA7JhoUGTRWJzgdOj0YEQVvZDo/PSZ8JyUXAl4jJj0wJhYXEC9VKyRrJjcdICEgUw05PCU+FjAQexkCOSMyfRExHipYOnk0OyYaMAxuYSI3KDAgSAgfIEcveT00PBRrJjVDJzg2bnslflVh", "1NVQURsDuA");
        TabBlocker_v1_8_R3$1.strings[indices[6]] = TabBlocker_v1_8_R3$1.decryptDes("6MHIUSMpov+SvVHAUZ+ayv14cIoF84HAJxyy/wf6/77G65UghnumL5eUE4OPU2Rdf5e3zUcPRgg=", "UkNfbwHHIY");
        TabBlocker_v1_8_R3$1.strings[indices[25]] = TabBlocker_v1_8_R3$1.decryptAes("LSGWbStjar1JQwG2vx6YLOkyKXgK4HLKCOSUYJhc8rqzrMWdvXkUy92mntTTCs/ZZa/LRzKPGk5ddUDikJaiXA==", "bpmC2yJfKB4g");
        TabBlocker_v1_8_R3$1.strings[indices[26]] = TabBlocker_v1_8_R3$1.decodeXor("PAZYch8jKiUaRQdCeQI/Fx9nHSIkOA06WB48FiFNO1YYOW0wExpCSz4wBgsfQxQ7KiIXM1kQNS80B0wfWA15cQ==", "Qcv7qWC");
        TabBlocker_v1_8_R3$1.strings[indices[27]] = TabBlocker_v1_8_R3$1.decodeXor("K1xqMT8zOTJAd0RiaREoTS0kPTI3L1cIGz4sBTYXCRU4KX4nSSgBayA1Mm0lFhIoPTZVIQA0FDUoXSEGa295ClQhWxQpJC9NPUdhdH8HVzAdASslIVAqOD4oOxNJayElLjw1FhAVMwQ/K0koESUiAyNXIBEjfGpmGQ==", "F9DtQGP");
        encoded = null;
    }

    private static String decryptAes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(indices[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    TabBlocker_v1_8_R3$1(TabBlocker_v1_8_R3 tabBlocker_v1_8_R3, Player player) {
        this.this$0 = tabBlocker_v1_8_R3;
        this.val$player = player;
    }

    private static void initEncoded() {
        String fileName = new Exception().getStackTrace()[indices[0]].getFileName();
        encoded = fileName.substring(fileName.indexOf("ä") + indices[1], fileName.lastIndexOf("ü")).split("ö");
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static String getTabCompleteText(PacketPlayInTabComplete packet) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "0", TabBlocker_v1_8_R3$1.packetToStringType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(packet);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(TabBlocker_v1_8_R3$1.class, "bootstrap", TabBlocker_v1_8_R3$1.bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] classArray = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, classArray);
    }

    private static MethodType packetToStringType() {
        Class<?>[] classArray = new Class[]{PacketPlayInTabComplete.class};
        return MethodType.methodType(String.class, classArray);
    }

    private static boolean startsWith(String text, String prefix) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "1", TabBlocker_v1_8_R3$1.stringStringToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(text, prefix);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringStringToBooleanType() {
        Class<?>[] classArray = new Class[]{String.class, String.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static boolean hasPermission(Player player, String permission) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "3", TabBlocker_v1_8_R3$1.playerStringToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(player, permission);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType playerStringToBooleanType() {
        Class<?>[] classArray = new Class[]{Player.class, String.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static Player getPlayer(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "2", TabBlocker_v1_8_R3$1.handlerToPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (Player)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType handlerToPlayerType() {
        Class<?>[] classArray = new Class[]{TabBlocker_v1_8_R3$1.class};
        return MethodType.methodType(Player.class, classArray);
    }

    private static boolean contains(String text, CharSequence charSequence) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "4", TabBlocker_v1_8_R3$1.stringCharSequenceToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(text, charSequence);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringCharSequenceToBooleanType() {
        Class<?>[] classArray = new Class[]{String.class, CharSequence.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static boolean isEnabled() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "5", TabBlocker_v1_8_R3$1.noArgsToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType noArgsToBooleanType() {
        Class<?>[] classArray = new Class[0];
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static boolean isAllowed(TabCompleteSender sender, String text) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "9", TabBlocker_v1_8_R3$1.senderStringToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(sender, text);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType senderStringToBooleanType() {
        Class<?>[] classArray = new Class[]{TabCompleteSender.class, String.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static TabCompleteSender getSender(aplu plugin) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "8", TabBlocker_v1_8_R3$1.pluginToSenderType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType pluginToSenderType() {
        Class<?>[] classArray = new Class[]{aplu.class};
        return MethodType.methodType(TabCompleteSender.class, classArray);
    }

    private static aplu getPlugin(TabBlocker_v1_8_R3 tabBlocker) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "7", TabBlocker_v1_8_R3$1.blockerToPluginType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return (aplu)((CallSite)linkage.get()).getTarget().invokeExact(tabBlocker);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType blockerToPluginType() {
        Class<?>[] classArray = new Class[]{TabBlocker_v1_8_R3.class};
        return MethodType.methodType(aplu.class, classArray);
    }

    private static TabBlocker_v1_8_R3 getOuter(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "6", TabBlocker_v1_8_R3$1.handlerToBlockerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_8_R3)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType handlerToBlockerType() {
        Class<?>[] classArray = new Class[]{TabBlocker_v1_8_R3$1.class};
        return MethodType.methodType(TabBlocker_v1_8_R3.class, classArray);
    }

    private static void sendCompletion(TabCompleteSender sender, Player player, String text) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "10", TabBlocker_v1_8_R3$1.senderPlayerStringToVoidType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(sender, player, text);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType senderPlayerStringToVoidType() {
        Class<?>[] classArray = new Class[]{TabCompleteSender.class, Player.class, String.class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    private static TabCompleteSender getSender2(aplu plugin) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "8", TabBlocker_v1_8_R3$1.pluginToSenderType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static aplu getPlugin2(TabBlocker_v1_8_R3 tabBlocker) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "7", TabBlocker_v1_8_R3$1.blockerToPluginType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return (aplu)((CallSite)linkage.get()).getTarget().invokeExact(tabBlocker);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static TabBlocker_v1_8_R3 getOuter2(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "6", TabBlocker_v1_8_R3$1.handlerToBlockerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_8_R3)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Player getPlayer2(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "2", TabBlocker_v1_8_R3$1.handlerToPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (Player)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void sendAllowedCommands(TabCompleteSender sender, Player player) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "11", TabBlocker_v1_8_R3$1.senderPlayerToVoidType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(sender, player);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType senderPlayerToVoidType() {
        Class<?>[] classArray = new Class[]{TabCompleteSender.class, Player.class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    private static TabCompleteSender getSender3(aplu plugin) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "8", TabBlocker_v1_8_R3$1.pluginToSenderType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static aplu getPlugin3(TabBlocker_v1_8_R3 tabBlocker) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "7", TabBlocker_v1_8_R3$1.blockerToPluginType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return (aplu)((CallSite)linkage.get()).getTarget().invokeExact(tabBlocker);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static TabBlocker_v1_8_R3 getOuter3(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "6", TabBlocker_v1_8_R3$1.handlerToBlockerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_8_R3)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Player getPlayer3(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "2", TabBlocker_v1_8_R3$1.handlerToPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return (Player)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Object collect(Stream stream, Collector collector) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "17", TabBlocker_v1_8_R3$1.collectType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return ((CallSite)linkage.get()).getTarget().invokeExact(stream, collector);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType collectType() {
        Class<?>[] classArray = new Class[]{Stream.class, Collector.class};
        return MethodType.methodType(Object.class, classArray);
    }

    private static Stream map(Stream stream, Function function) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "15", TabBlocker_v1_8_R3$1.mapType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(stream, function);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType mapType() {
        Class<?>[] classArray = new Class[]{Stream.class, Function.class};
        return MethodType.methodType(Stream.class, classArray);
    }

    private static Stream filter(Stream stream, Predicate predicate) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "14", TabBlocker_v1_8_R3$1.filterType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(stream, predicate);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType filterType() {
        Class<?>[] classArray = new Class[]{Stream.class, Predicate.class};
        return MethodType.methodType(Stream.class, classArray);
    }

    private static Stream stream(Collection collection) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "13", TabBlocker_v1_8_R3$1.streamType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(collection);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType streamType() {
        Class<?>[] classArray = new Class[]{Collection.class};
        return MethodType.methodType(Stream.class, classArray);
    }

    private static Collection getOnlinePlayers() {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "12", TabBlocker_v1_8_R3$1.noArgsToCollectionType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return (Collection)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType noArgsToCollectionType() {
        Class<?>[] classArray = new Class[0];
        return MethodType.methodType(Collection.class, classArray);
    }

    private static boolean startsWith2(String text, String prefix) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "1", TabBlocker_v1_8_R3$1.stringStringToBooleanType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(text, prefix);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String toLowerCase(String string) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "23", TabBlocker_v1_8_R3$1.stringToStringType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringToStringType() {
        Class<?>[] classArray = new Class[]{String.class};
        return MethodType.methodType(String.class, classArray);
    }

    private static String getName(Player player) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "22", TabBlocker_v1_8_R3$1.playerToStringType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(player);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType playerToStringType() {
        Class<?>[] classArray = new Class[]{Player.class};
        return MethodType.methodType(String.class, classArray);
    }

    private static String toLowerCase2(String string) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "23", TabBlocker_v1_8_R3$1.stringToStringType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(string);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Collector toListCollector() {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "16", TabBlocker_v1_8_R3$1.noArgsToCollectorType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            return (Collector)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType noArgsToCollectorType() {
        Class<?>[] classArray = new Class[0];
        return MethodType.methodType(Collector.class, classArray);
    }

    private static int size(List list) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "18", TabBlocker_v1_8_R3$1.listSizeType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(list);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType listSizeType() {
        Class<?>[] classArray = new Class[]{List.class};
        return MethodType.methodType(Integer.TYPE, classArray);
    }

    private static void sendCompletions(TabCompleteSender sender, Player player, String[] completions) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "20", TabBlocker_v1_8_R3$1.senderPlayerArrayToVoidType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(sender, player, completions);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType senderPlayerArrayToVoidType() {
        Class<?>[] classArray = new Class[]{TabCompleteSender.class, Player.class, String[].class};
        return MethodType.methodType(Void.TYPE, classArray);
    }

    private static TabCompleteSender getSender4(aplu plugin) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "8", TabBlocker_v1_8_R3$1.pluginToSenderType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static aplu getPlugin4(TabBlocker_v1_8_R3 tabBlocker) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "7", TabBlocker_v1_8_R3$1.blockerToPluginType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return (aplu)((CallSite)linkage.get()).getTarget().invokeExact(tabBlocker);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static TabBlocker_v1_8_R3 getOuter4(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "6", TabBlocker_v1_8_R3$1.handlerToBlockerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_8_R3)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Player getPlayer4(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "2", TabBlocker_v1_8_R3$1.handlerToPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(36, null, linkageError);
            }
        }
        try {
            return (Player)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Object[] toArray(List list, Object[] array) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "19", TabBlocker_v1_8_R3$1.listToArrayType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(37, null, linkageError);
            }
        }
        try {
            return (Object[])((CallSite)linkage.get()).getTarget().invokeExact(list, array);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType listToArrayType() {
        Class<?>[] classArray = new Class[]{List.class, Object[].class};
        return MethodType.methodType(Object[].class, classArray);
    }

    private static void sendCompletions2(TabCompleteSender sender, Player player, String[] completions) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "20", TabBlocker_v1_8_R3$1.senderPlayerArrayToVoidType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(38, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(sender, player, completions);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static TabCompleteSender getSender5(aplu plugin) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "8", TabBlocker_v1_8_R3$1.pluginToSenderType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(39, null, linkageError);
            }
        }
        try {
            return (TabCompleteSender)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static aplu getPlugin5(TabBlocker_v1_8_R3 tabBlocker) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "7", TabBlocker_v1_8_R3$1.blockerToPluginType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(40, null, linkageError);
            }
        }
        try {
            return (aplu)((CallSite)linkage.get()).getTarget().invokeExact(tabBlocker);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static TabBlocker_v1_8_R3 getOuter5(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "6", TabBlocker_v1_8_R3$1.handlerToBlockerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(41, null, linkageError);
            }
        }
        try {
            return (TabBlocker_v1_8_R3)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Player getPlayer5(TabBlocker_v1_8_R3$1 handler) {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "2", TabBlocker_v1_8_R3$1.handlerToPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(42, null, linkageError);
            }
        }
        try {
            return (Player)((CallSite)linkage.get()).getTarget().invokeExact(handler);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Object[] toArray2(Stream stream, IntFunction intFunction) {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "21", TabBlocker_v1_8_R3$1.streamToArrayType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(43, null, linkageError);
            }
        }
        try {
            return (Object[])((CallSite)linkage.get()).getTarget().invokeExact(stream, intFunction);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType streamToArrayType() {
        Class<?>[] classArray = new Class[]{Stream.class, IntFunction.class};
        return MethodType.methodType(Object[].class, classArray);
    }

    private static Stream map2(Stream stream, Function function) {
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "15", TabBlocker_v1_8_R3$1.mapType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(44, null, linkageError);
            }
        }
        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(stream, function);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Stream stream2(Collection collection) {
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "13", TabBlocker_v1_8_R3$1.streamType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(45, null, linkageError);
            }
        }
        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(collection);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Collection getOnlinePlayers2() {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46, Linkage.link(TabBlocker_v1_8_R3$1.bootstrapHandle(), MethodHandles.lookup(), "12", TabBlocker_v1_8_R3$1.noArgsToCollectionType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(46, null, linkageError);
            }
        }
        try {
            return (Collection)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Caches each linked call site, or the error raised while linking it.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(47);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object link(MethodHandle bootstrap, Object ... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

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
            linkageError.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return linkageError;
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
