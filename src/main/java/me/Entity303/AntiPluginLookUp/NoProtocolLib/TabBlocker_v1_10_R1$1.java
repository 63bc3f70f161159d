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

import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayInTabComplete;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

class TabBlocker_v1_10_R1$1 extends ChannelDuplexHandler
{

    private static String[] names;
    private static int[] consts;
    private static Class[] types;
    private static String[] decoded;
    private final Player val$player;
    private static String[] encoded;

    static
    {
        initConsts();
        initEncoded();
        initDecoded();
        initNames();
    }

    private static boolean isNonZero(final int i)
    {
        return i != 0;
    }

    private static void initConsts()
    {
        consts = new int[29];
        consts[0] = 0;
        consts[1] = 1;
        consts[2] = 2;
        consts[3] = 3;
        consts[4] = 4;
        consts[5] = 5;
        consts[6] = 24;
        consts[7] = 9;
        consts[8] = 6;
        consts[9] = 19;
        consts[10] = 7;
        consts[11] = 8;
        consts[12] = 15;
        consts[13] = 22;
        consts[14] = 10;
        consts[15] = 11;
        consts[16] = 12;
        consts[17] = 16;
        consts[18] = 13;
        consts[19] = 14;
        consts[20] = 17;
        consts[21] = 18;
        consts[22] = 20;
        consts[23] = 21;
        consts[24] = 23;
        consts[25] = 25;
        consts[26] = 26;
        consts[27] = 27;
        consts[28] = 28;
    }

    private static void initEncoded()
    {
        // the encrypted strings and their keys are packed into the source file name
        final String fileName = new Exception().getStackTrace()[consts[0]].getFileName();
        encoded = fileName.substring(fileName.indexOf("ä") + consts[1], fileName.lastIndexOf("ü")).split("ö");
    }

    private static String decryptBlowfish(final String encodedString, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(consts[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (final Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encodedString, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), consts[11]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(consts[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (final Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int i)
    {
        return i == 0;
    }

    private static boolean equal(final int a, final int b)
    {
        return a == b;
    }

    private static String xorDecode(final String s, final String xorKey)
    {
        final String encodedString = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decodedString = new StringBuilder();
        final char[] xorKeyChars = xorKey.toCharArray();
        int keyIndex = consts[0];
        for (final char decryptedChar : encodedString.toCharArray())
        {
            decodedString.append((char) (decryptedChar ^ xorKeyChars[keyIndex % xorKeyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decodedString);
    }

    private static void initDecoded()
    {
        decoded = new String[consts[28]];
        decoded[consts[0]] = decryptBlowfish(encoded[consts[0]], encoded[consts[1]]);
        decoded[consts[1]] = decryptDes(encoded[consts[2]], encoded[consts[3]]);
        decoded[consts[2]] = decryptAes(encoded[consts[4]], encoded[consts[5]]);
        decoded[consts[3]] = xorDecode(encoded[consts[8]], encoded[consts[10]]);
        decoded[consts[4]] = decryptBlowfish(encoded[consts[11]], encoded[consts[7]]);
        decoded[consts[5]] = decryptBlowfish(encoded[consts[14]], encoded[consts[15]]);
        decoded[consts[8]] = xorDecode(encoded[consts[16]], encoded[consts[18]]);
        decoded[consts[10]] = xorDecode("EhkDG0IXHSoUVjkTHxZTNxc5BwgNG1NrIzQfGxoDRi8ZFhJVIwADJhsMTlM3LgMiDhlaFg0MDmw3Gh8fDxZSeVhY", "xxuzlbiC");
        decoded[consts[11]] = decryptDes("lNIeizka0HO6OoEZHLfpHWSAyrBqI/qWo6zAJq0wKqL5GYmRO61oTe/A+PFF98hVPETPicugSbasqyEa/ifGipkl9PFoW0YXTAskQrhQSbdkgMqwaiP6ljdJb/R+4gBVwQjS/WESVVBfHyV7j5a+PTKuoSoede5zWWdcO8iEOtU=", "5XkAEy6UL9b");
        decoded[consts[7]] = decryptAes("KSC3dA295GLdqBQ0jTyPM1MK2jzLI4JVNokKcvBttgWGfwWaSlp4ZHk0gQn3JWV5yc4maBtvBiALD++dcQTYBVd/hnVJq3Ujvuf9FqpiN6ofetOD8pwrmjg41bGNNzZP", "jFGZ4WOKdar");
        decoded[consts[14]] = decryptBlowfish("nTwfV2uVcXvz91YHg8locPSXdPv9eULpzYW4qckaCHiuehrG4aSeI9ForH1cYpyiuFOaN4OD4P6TcheRzzj6GA==", "ssKI0Y");
        decoded[consts[15]] = decryptDes("IvHTFerkPK7Ow4gL+s8rCV0WPGo1ct/5pZjLY4r9hpeA8AZ5OYY4HTGkY1+ueWv3ytMcQQpLsMjjBzqYWlmvHKB6aAMfaJlj9CdSs2/4B6rkxphwktNKwIZo93LNp9LPUPBSETfjwiQ=", "a3Ki9BwsKn");
        decoded[consts[16]] = decryptBlowfish("Tm/2af0eMpLCNzf0OdxZGG8puYMBXPFsgj9TP8uE4sNX1gg5OD42oR3e0iKh8YsBRItE75evh4w=", "HiDYxiYF4Pww");
        decoded[consts[18]] = xorDecode("AFc4MmQhQwYLdBAeRCsyJ3p0AAs2BglCISE5bkMAKzMQHgxmegY+VhkGdRYeXyJ8OSBFCgY3TClZIj8vN0MAFWFZSg==", "j6NSJT7ogZc");
        decoded[consts[19]] = decryptAes("/OlFfV88V4NM6CaMR1KWOopoq33+cwU7+bXcgyhAOaJGOwsDg2tvN8FpJCiSq8UiQY9NtZL7xMZ2V9q3/DYakcamarDJBfOtvd5fd/VKlNg=", "Ul0WJoL7ENXC");
        decoded[consts[12]] = xorDecode("JgYQWwk4GwI8JnomPB8cHB93FwwhHToIIBoSJQcsCQwnIW5MYDgdFB0sXxwhOzhLChsbGQ4uBAA6PG9eaQ==", "ItwukMpiURTd");
        decoded[consts[17]] = decryptDes("cbJGNj01UbXbUKCvTiLZIyFRggA4a+J7LCTDR1KfEjtLLshN/8GRj1EH5WyWjT1clqfYhk8KXtn/LK4pJNIMwQ==", "3efw1c6Ba");
        decoded[consts[20]] = xorDecode("GVRIFx8eHUUfYUFZWnAIJhg6GEQBOx8mG14NBwFEOl42IB4eG1IJPj0DFh8yMxMoGF4FORQYK0dXDUBaK2NXaBYPAGEKJxYDGgtOez0HER4jPAUDAEhVYkJFNV8SOyEGAVYPPD0FG1ozIl4nFVgIfRAaGERdaFFK", "t1fRqj");
        decoded[consts[21]] = decryptAes("ghPTjb90mqnYUX0/dvWj2ienytECHegBBGLqtRXdCm+SBT0QiwLIL+7W//jgAjSQOynKYNVkNXe4rs74k705oA9um3iifGmXjJ7G3IjGnJnRFdxv3exrLrBK7l47WSXLWzSgAF1NLl5rPMqCLDR+Nvw6ud9QMGe5woEEFMe2so4=", "RIRT7bM");
        decoded[consts[9]] = decryptBlowfish("k9oUHomg5PmafzdsQ4IHBsRziomoL2v7olktj4TKSM/8uA6w16wD3ha5LeCCDX7znEnF4wHyQBFHUc4f06JZxdi+bYQuFNPT9dBQPU7PYtY=", "4LHcU5NwnIPo");
        decoded[consts[22]] = decryptAes("gC2UOdACrJhldCdrd5TVTWi9PvOqlm7P9YCRXMjpQIK0Y/Pf9Cmc8NxZTlCHB+UFCHzdGb0328OP+6Rp4DXWCw==", "DYsSGq6hR");
        decoded[consts[23]] = decryptAes("JMSSTekErEQQnJbx08fwUWxyj7OYbEmGNQPK9/O1haN3C0mPZ+PcF/af/gQHyR7hs5GzhCv34yB0p9FOyxSg9p/IKXwXbx6JteSNnftu4iF+dsnMcMqKXLXfSYAiMDZx", "ZRlzuwYqo69j");
        decoded[consts[13]] = decryptBlowfish("UVH24TF3EQDpPjbDEAbFAVQHSsCPjEiBUkEYH0Q4VddaOl7kO4YglgOxOUZZ2Io6qDrGkhTkBhRfOXCTsCq1/j/eFs6PGUmrg5PS/TUHeirIQMwQKHUKZkAolCc2TVdV", "b13FfGMRi");
        decoded[consts[24]] = decryptAes("yFgjO461VyLu1YHmpyB6h1ncdQ4eXeK2u8nbw98ySLvB3bOrV+AveakXVUkn0E/dQ87ZKwLZoqf8hUKmlHpjJKs7V1SAHpzCI3nDVzMiQ2B4XoSMxJ5LWqQdQWA3i/tq", "IZa1FJ");
        decoded[consts[6]] = decryptAes("m2uygpLAbxFFmNN+nONHY1VPGQPNqRZQhTd3GAtJBbb3jg7+Y/TY392KUXZBPpw5oof62F2YAc9oK671r1MCK1V3xv8zaw4KpAd21TwmugsovALigxDfGJqBiv202UPw", "WzSlHufJv");
        decoded[consts[25]] = xorDecode("Kyo9FBg2ETwBexI/ORxYPUomCRkuPC4HdTsDN1x9aAchFEA7Xz4HOyZkGAFEMx41XW9haw==", "AKKu6ZpRfU");
        decoded[consts[26]] = decryptAes("lSt1ZvNK7K9+aulL/0FN/WMRwj55ogXijDwC0WIgkK3VgQjLkPFgVJzghQjME+mIWKHvYDhzTSaBOAc/gvspUbudLNmMSk+kLe+cw9GWDyok8Shu2ZY0y5sn2+ij+OjpraUrPuH6vTlPof4ER5CAd0+UnCpAmAZe0RYG5NSMg6E=", "Jr1skxS");
        decoded[consts[27]] = decryptBlowfish("NFn0pTjOHXWndNIusPx0oCk4IpKjx6LUSv/wETAGMK0=", "G6eydLKb");
        encoded = null;
    }

    private static String decryptAes(final String encodedString, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(consts[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (final Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initNames()
    {
        names = new String[consts[6]];
        names[consts[7]] = decoded[consts[4]];
        names[consts[3]] = decoded[consts[5]];
        names[consts[5]] = decoded[consts[8]];
        names[consts[9]] = decoded[consts[10]];
        names[consts[11]] = decoded[consts[11]];
        names[consts[12]] = decoded[consts[7]];
        names[consts[13]] = decoded[consts[14]];
        names[consts[15]] = decoded[consts[15]];
        names[consts[1]] = decoded[consts[16]];
        names[consts[17]] = decoded[consts[18]];
        names[consts[8]] = decoded[consts[19]];
        names[consts[16]] = decoded[consts[12]];
        names[consts[4]] = decoded[consts[17]];
        names[consts[10]] = decoded[consts[20]];
        names[consts[14]] = decoded[consts[21]];
        names[consts[0]] = decoded[consts[9]];
        names[consts[18]] = decoded[consts[22]];
        names[consts[2]] = decoded[consts[23]];
        names[consts[19]] = decoded[consts[13]];
        names[consts[20]] = decoded[consts[24]];
        names[consts[23]] = decoded[consts[6]];
        names[consts[24]] = decoded[consts[25]];
        names[consts[22]] = decoded[consts[26]];
        names[consts[21]] = decoded[consts[27]];
        types = new Class[consts[2]];
        types[consts[0]] = TabBlocker_v1_10_R1.class;
        types[consts[1]] = Player.class;
    }

    private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType type) throws NoSuchMethodException, IllegalAccessException
    {
        try
        {
            final String[] split = names[Integer.parseInt(name)].split(decoded[consts[3]]);
            final Class<?> clazz = Class.forName(split[consts[0]]);
            final String memberName = split[consts[1]];
            MethodHandle methodHandle = null;
            // the length of the fourth part selects the kind of member to resolve
            if (lessOrEqual(split[consts[3]].length(), consts[2]))
            {
                final MethodType fromMethodDescriptorString = MethodType.fromMethodDescriptorString(split[consts[2]],
                        TabBlocker_v1_10_R1$1.class.getClassLoader());
                methodHandle = (equal(split[consts[3]].length(), consts[2]) ? lookup.findVirtual(clazz, memberName, fromMethodDescriptorString) :
                        lookup.findStatic(clazz, memberName, fromMethodDescriptorString));
            }
            else
            {
                final Class<?> clazz2 = types[Integer.parseInt(split[consts[2]])];
                methodHandle = (equal(split[consts[3]].length(), consts[3]) ? lookup.findGetter(clazz, memberName, clazz2) :
                        (equal(split[consts[3]].length(), consts[4]) ? lookup.findStaticGetter(clazz, memberName, clazz2) :
                                (equal(split[consts[3]].length(), consts[5]) ?
                                        lookup.findSetter(clazz, memberName, clazz2) : lookup.findStaticSetter(clazz, memberName, clazz2))));
            }
            return new ConstantCallSite(methodHandle);
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean lessOrEqual(final int a, final int b)
    {
        return a <= b;
    }

    private static boolean isPositive(final int i)
    {
        return i > 0;
    }

    TabBlocker_v1_10_R1$1(final TabBlocker_v1_10_R1 tabBlocker, final Player player) {
        this.this$0 = tabBlocker;
        this.val$player = player;
    }

    final TabBlocker_v1_10_R1 this$0;

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception
    {
        if (isNonZero(msg instanceof Packet ? consts[1] : consts[0]))
        {
            final Packet<?> packet = (Packet<?>) msg;
            if (isNonZero(packet instanceof PacketPlayInTabComplete ? consts[1] : consts[0]))
            {
                final String text = getTabCompleteText((PacketPlayInTabComplete) msg);
                if (isNonZero(startsWith(text, decoded[consts[0]]) ? consts[1] : consts[0])
                        && isZero(
                        hasPermission(
                                getPlayer(
                                        this), decoded[consts[1]]) ? consts[1] : consts[0]))
                {
                    if (isZero(contains(text, decoded[consts[2]]) ? consts[1] : consts[0]))
                    {
                        if (isNonZero(isEnabled() ? consts[1] : consts[0]))
                        {
                            if (isNonZero(isAllowed(getSender(getPlugin(getOuter(this))), text) ? consts[1] : consts[0]))
                            {
                                sendCompletion(getSender2(getPlugin2(getOuter2(this))), getPlayer2(this), text);
                            }
                            else
                            {
                                sendAllowedCommands(getSender3(getPlugin3(getOuter3(this))), getPlayer3(this));
                            }
                        }
                    }
                    else
                    {
                        final List<String> list = (List<String>) collect(
                                map(
                                        filter(
                                                stream(getOnlinePlayers()),
                                                (Predicate<Player>) p -> startsWith2(toLowerCase(getName(p)), toLowerCase2(text.substring(text.lastIndexOf(' ') + 1)))),
                                        (Function<Player, String>) HumanEntity::getName),
                                toListCollector());
                        if (isPositive(size(list)))
                        {
                            sendCompletions(getSender4(getPlugin4(getOuter4(this))), getPlayer4(this),
                                    (String[]) toArray(list, new String[consts[0]]));
                        }
                        else
                        {
                            sendCompletions2(getSender5(getPlugin5(getOuter5(this))), getPlayer5(this),
                                    (String[]) toArray2(map2(stream2(getOnlinePlayers2()), (Function<Player, String>) HumanEntity::getName),
                                            i -> new String[i]));
                        }
                    }
                    return;
                }
            }
        }
        super.channelRead(ctx, msg);
    }
    
    private static String getTabCompleteText(PacketPlayInTabComplete p0)
    {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", packetToStringType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(0, null, error);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodHandle bootstrapHandle()
    {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(1, MethodHandles.lookup().
                        findStatic(TabBlocker_v1_10_R1$1.class, "bootstrap", bootstrapType()), null);
            }
            catch (ReflectiveOperationException error)
            {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }
    
    private static MethodType bootstrapType()
    {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }
    
    private static MethodType packetToStringType()
    {
        Class<?>[] parameters = {PacketPlayInTabComplete.class};
        return MethodType.methodType(String.class, parameters);
    }
    
    private static boolean startsWith(String p0, String p1)
    {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(2, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType stringStringToBooleanType()
    {
        Class<?>[] parameters = {String.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    
    private static boolean hasPermission(Player p0, String p1)
    {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", playerStringToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(3, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType playerStringToBooleanType()
    {
        Class<?>[] parameters = {Player.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    
    private static Player getPlayer(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(4, null, error);
            }
        }
        try
        {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType handlerToPlayerType()
    {
        Class<?>[] parameters = {TabBlocker_v1_10_R1$1.class};
        return MethodType.methodType(Player.class, parameters);
    }
    
    private static boolean contains(String p0, CharSequence p1)
    {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", stringCharSequenceToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(5, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType stringCharSequenceToBooleanType()
    {
        Class<?>[] parameters = {String.class, CharSequence.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    
    private static boolean isEnabled()
    {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", noArgsToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(6, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType noArgsToBooleanType()
    {
        Class<?>[] parameters = {};
        return MethodType.methodType(boolean.class, parameters);
    }
    
    private static boolean isAllowed(TabCompleteSender p0, String p1)
    {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", senderStringToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(7, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType senderStringToBooleanType()
    {
        Class<?>[] parameters = {TabCompleteSender.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    
    private static TabCompleteSender getSender(aplu p0)
    {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(8, null, error);
            }
        }
        try
        {
            return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType pluginToSenderType()
    {
        Class<?>[] parameters = {aplu.class};
        return MethodType.methodType(TabCompleteSender.class, parameters);
    }
    
    private static aplu getPlugin(TabBlocker_v1_10_R1 p0)
    {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(9, null, error);
            }
        }
        try
        {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType blockerToPluginType()
    {
        Class<?>[] parameters = {TabBlocker_v1_10_R1.class};
        return MethodType.methodType(aplu.class, parameters);
    }
    
    private static TabBlocker_v1_10_R1 getOuter(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(10, null, error);
            }
        }
        try
        {
            return (TabBlocker_v1_10_R1) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType handlerToBlockerType()
    {
        Class<?>[] parameters = {TabBlocker_v1_10_R1$1.class};
        return MethodType.methodType(TabBlocker_v1_10_R1.class, parameters);
    }
    
    private static void sendCompletion(TabCompleteSender p0, Player p1, String p2)
    {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", senderPlayerStringToVoidType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(11, null, error);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType senderPlayerStringToVoidType()
    {
        Class<?>[] parameters = {TabCompleteSender.class, Player.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }
    
    private static TabCompleteSender getSender2(aplu p0)
    {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(12, null, error);
            }
        }
        try
        {
            return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static aplu getPlugin2(TabBlocker_v1_10_R1 p0)
    {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(13, null, error);
            }
        }
        try
        {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static TabBlocker_v1_10_R1 getOuter2(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(14, null, error);
            }
        }
        try
        {
            return (TabBlocker_v1_10_R1) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Player getPlayer2(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(15, null, error);
            }
        }
        try
        {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static void sendAllowedCommands(TabCompleteSender p0, Player p1)
    {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", senderPlayerToVoidType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(16, null, error);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType senderPlayerToVoidType()
    {
        Class<?>[] parameters = {TabCompleteSender.class, Player.class};
        return MethodType.methodType(void.class, parameters);
    }
    
    private static TabCompleteSender getSender3(aplu p0)
    {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(17, null, error);
            }
        }
        try
        {
            return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static aplu getPlugin3(TabBlocker_v1_10_R1 p0)
    {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(18, null, error);
            }
        }
        try
        {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static TabBlocker_v1_10_R1 getOuter3(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(19, null, error);
            }
        }
        try
        {
            return (TabBlocker_v1_10_R1) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Player getPlayer3(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(20, null, error);
            }
        }
        try
        {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Object collect(Stream p0, Collector p1)
    {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "17", collectType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(21, null, error);
            }
        }
        try
        {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType collectType()
    {
        Class<?>[] parameters = {Stream.class, Collector.class};
        return MethodType.methodType(Object.class, parameters);
    }
    
    private static Stream map(Stream p0, Function p1)
    {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(22, null, error);
            }
        }
        try
        {
            return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType mapType()
    {
        Class<?>[] parameters = {Stream.class, Function.class};
        return MethodType.methodType(Stream.class, parameters);
    }
    
    private static Stream filter(Stream p0, Predicate p1)
    {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", filterType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(23, null, error);
            }
        }
        try
        {
            return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType filterType()
    {
        Class<?>[] parameters = {Stream.class, Predicate.class};
        return MethodType.methodType(Stream.class, parameters);
    }
    
    private static Stream stream(Collection p0)
    {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(24, null, error);
            }
        }
        try
        {
            return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType streamType()
    {
        Class<?>[] parameters = {Collection.class};
        return MethodType.methodType(Stream.class, parameters);
    }
    
    private static Collection getOnlinePlayers()
    {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(25, null, error);
            }
        }
        try
        {
            return (Collection) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType noArgsToCollectionType()
    {
        Class<?>[] parameters = {};
        return MethodType.methodType(Collection.class, parameters);
    }
    
    private static boolean startsWith2(String p0, String p1)
    {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringStringToBooleanType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(26, null, error);
            }
        }
        try
        {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static String toLowerCase(String p0)
    {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(27, null, error);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType stringToStringType()
    {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(String.class, parameters);
    }
    
    private static String getName(Player p0)
    {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "22", playerToStringType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(28, null, error);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType playerToStringType()
    {
        Class<?>[] parameters = {Player.class};
        return MethodType.methodType(String.class, parameters);
    }
    
    private static String toLowerCase2(String p0)
    {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "23", stringToStringType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(29, null, error);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Collector toListCollector()
    {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "16", noArgsToCollectorType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(30, null, error);
            }
        }
        try
        {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType noArgsToCollectorType()
    {
        Class<?>[] parameters = {};
        return MethodType.methodType(Collector.class, parameters);
    }
    
    private static int size(List p0)
    {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "18", listSizeType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(31, null, error);
            }
        }
        try
        {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType listSizeType()
    {
        Class<?>[] parameters = {List.class};
        return MethodType.methodType(int.class, parameters);
    }
    
    private static void sendCompletions(TabCompleteSender p0, Player p1, String[] p2)
    {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(32, null, error);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType senderPlayerArrayToVoidType()
    {
        Class<?>[] parameters = {TabCompleteSender.class, Player.class, String[].class};
        return MethodType.methodType(void.class, parameters);
    }
    
    private static TabCompleteSender getSender4(aplu p0)
    {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(33, null, error);
            }
        }
        try
        {
            return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static aplu getPlugin4(TabBlocker_v1_10_R1 p0)
    {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(34, null, error);
            }
        }
        try
        {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static TabBlocker_v1_10_R1 getOuter4(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(35, null, error);
            }
        }
        try
        {
            return (TabBlocker_v1_10_R1) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Player getPlayer4(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(36, null, error);
            }
        }
        try
        {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Object[] toArray(List p0, Object[] p1)
    {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "19", listToArrayType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(37, null, error);
            }
        }
        try
        {
            return (Object[]) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType listToArrayType()
    {
        Class<?>[] parameters = {List.class, Object[].class};
        return MethodType.methodType(Object[].class, parameters);
    }
    
    private static void sendCompletions2(TabCompleteSender p0, Player p1, String[] p2)
    {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "20", senderPlayerArrayToVoidType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(38, null, error);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static TabCompleteSender getSender5(aplu p0)
    {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", pluginToSenderType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(39, null, error);
            }
        }
        try
        {
            return (TabCompleteSender) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static aplu getPlugin5(TabBlocker_v1_10_R1 p0)
    {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", blockerToPluginType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(40, null, error);
            }
        }
        try
        {
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static TabBlocker_v1_10_R1 getOuter5(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", handlerToBlockerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(41, null, error);
            }
        }
        try
        {
            return (TabBlocker_v1_10_R1) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Player getPlayer5(TabBlocker_v1_10_R1$1 p0)
    {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", handlerToPlayerType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(42, null, error);
            }
        }
        try
        {
            return (Player) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Object[] toArray2(Stream p0, IntFunction p1)
    {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "21", streamToArrayType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(43, null, error);
            }
        }
        try
        {
            return (Object[]) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType streamToArrayType()
    {
        Class<?>[] parameters = {Stream.class, IntFunction.class};
        return MethodType.methodType(Object[].class, parameters);
    }
    
    private static Stream map2(Stream p0, Function p1)
    {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", mapType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(44, null, error);
            }
        }
        try
        {
            return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Stream stream2(Collection p0)
    {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", streamType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(45, null, error);
            }
        }
        try
        {
            return (Stream) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static Collection getOnlinePlayers2()
    {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null)
        {
            try
            {
                linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", noArgsToCollectionType()), null);
            }
            catch (LinkageError error)
            {
                linked = Linkage.keep(46, null, error);
            }
        }
        try
        {
            return (Collection) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown)
        {
            throw Linkage.pass(thrown);
        }
    }
    
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error)
        {
            this.value = value;
            this.error = error;
        }
        
        static Linkage keep(int id, Object value, LinkageError error)
        {
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }
        
        Object get()
        {
            if (error != null)
                throw error;
            return value;
        }
        
        static Object site(MethodHandle bootstrap, Object... arguments)
        {
            try
            {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return made;
            }
            catch (Error error) { throw error; }
            catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }
        
        static Object constant(MethodHandle bootstrap, Object... arguments)
        {
            try
            {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) { throw error; }
            catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }
        
        static LinkageError failure(ReflectiveOperationException thrown)
        {
            if (thrown.getCause() instanceof LinkageError)
                return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException)
                error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException)
                error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException)
                error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T
        {
            throw (T) thrown;
        }
        
        static
        {
            cells = new AtomicReferenceArray<Linkage>(47);
        }
    }

}
