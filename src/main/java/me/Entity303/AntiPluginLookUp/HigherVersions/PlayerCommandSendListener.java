package me.Entity303.AntiPluginLookUp.HigherVersions;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommand;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class PlayerCommandSendListener implements Listener {

    private static int[] intConstants;
    private static String[] bootstrapSpecs;
    private static String[] strings;
    private static Class[] classes;
    // Parts of the source file name, used as input for the string decoders
    private static String[] fileParts;

    @EventHandler
    public void onPlayerCommandSend(final PlayerCommandSendEvent event) {
        if (hasBypassPermission(getEventPlayer(event), (strings[intConstants[0]]))) {
            return;
        }
        filterCommands(getEventCommands(event));
        if (isZero(isWhitelistEnabled() ? 1 : 0)) {
            return;
        }
        addAll(getEventCommands2(event), this.getCommands(getEventPlayer2(event)));
    }

    private Collection<String> getCommands(final Player player) {
        final Collection<String> commandList = new ArrayList<>();
        invokeForEach(getWhitelistedCommands(getWhitelistedCommandManager()), whiteList -> {
            if (isNonZero(isEnabled(whiteList) ? 1 : 0)) {
                if (isNonZero(isVisible(whiteList) ? 1 : 0)) {
                    if (isNonZero(hasPermission(player, getCommandName(whiteList)) ? 1 : 0)) {
                        addToCollection(commandList, replaceText(getCommandLabel(whiteList), (strings[intConstants[1]]), (strings[intConstants[2]])));
                    }
                } else {
                    addToCollection2(commandList, replaceText2(getCommandLabel2(whiteList), (strings[intConstants[3]]), (strings[intConstants[4]])));
                }
            } else if (isNonZero(containsObject(getWorlds(whiteList), normalizeName(getWorldName(getWorld(player)))) ? 1 : 0)) {
                if (isNonZero(isVisible2(whiteList) ? 1 : 0)) {
                    if (isNonZero(hasPermission2(player, getCommandName2(whiteList)) ? 1 : 0)) {
                        addToCollection3(commandList, replaceText3(getCommandLabel3(whiteList), (strings[intConstants[5]]), (strings[intConstants[6]])));
                    }
                } else {
                    addToCollection4(commandList, replaceText4(getCommandLabel4(whiteList), (strings[intConstants[7]]), (strings[intConstants[8]])));
                }
            }
        });
        return commandList;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStrings() {
        strings = new String[intConstants[30]];
        strings[intConstants[0]] = decryptAes(fileParts[intConstants[0]], fileParts[intConstants[1]]);
        strings[intConstants[1]] = xorDecode(fileParts[intConstants[2]], fileParts[intConstants[3]]);
        strings[intConstants[2]] = xorDecode(fileParts[intConstants[4]], fileParts[intConstants[5]]);
        strings[intConstants[3]] = xorDecode(fileParts[intConstants[6]], fileParts[intConstants[7]]);
        strings[intConstants[4]] = decryptBlowfish(fileParts[intConstants[8]], fileParts[intConstants[9]]);
        strings[intConstants[5]] = decryptDes(fileParts[intConstants[12]], fileParts[intConstants[13]]);
        strings[intConstants[6]] = decryptBlowfish(fileParts[intConstants[14]], fileParts[intConstants[15]]);
        strings[intConstants[7]] = decryptAes(fileParts[intConstants[16]], fileParts[intConstants[18]]);
        strings[intConstants[8]] = xorDecode(fileParts[intConstants[11]], fileParts[intConstants[20]]);
        strings[intConstants[9]] = decryptBlowfish(fileParts[intConstants[17]], fileParts[intConstants[19]]);
        strings[intConstants[12]] = decryptAes(fileParts[intConstants[10]], fileParts[intConstants[21]]);
        strings[intConstants[13]] = decryptAes(fileParts[intConstants[22]], fileParts[intConstants[23]]);
        strings[intConstants[14]] = xorDecode("KQlgLAFDByMve3F3Qg8HG14+OyMvKCogIQYEYh55ASAoMAkiABxDCzMVJywpDSANHBk5Pz88JCgFPR0KUy04OyUgKggDCAFWCTIkciYhGBkBBkMLOz87NSEIDQYCWg85Mjt7bEUCAw5BD3gjPCgoQwIAHENVbXZo", "DlNio7nWVHA");
        strings[intConstants[15]] = decryptAes("kq/E0wZ2V0DmvZkg4UFeGOvvKluT/LO3kGYKViwCxou3IKfsroPz5r0nceG450Gi03Ya957sWLTRTNbvAzs8Bw==", "vz8DR9");
        strings[intConstants[16]] = decryptAes("m0cwKl9hJe1IUZbWA3Z31eI9q18ih4OOf7MD7FRcVC444MSEgp/Sx+O6oai5tUYEGvxZlxh4En2ZObSOvpEzppLudhEc0tW3qCsaS4VjXtA=", "scd21y1UceW");
        strings[intConstants[18]] = decryptDes("ZU2KwOMHwFRN5BxZFN3o/f+o798ayG+FpOT7488mfwKy7H2aZvZx9GCc08uPZcVrpPt4WA9fMIA=", "RUcalvLtuqj");
        strings[intConstants[11]] = decryptDes("CJx8QuGgM40QNCoS8SV03564SaExbUvUQ32PPwHkPIC2ZVJcY5JeERZkynHga/a5sBiYo7PhxzM=", "A3sltfSr");
        strings[intConstants[20]] = decryptAes("e4g4ao9zQYzRIkyoum5Mb/Of8Fv8I5mMwv+WKAkz5Qe9/3ORoWn1MlgugcPIX4rGdcN0EzWVtE7P90llRq2c9Y+G43WrHcMVhLnloha2IrojYV50tHPn2MUhnMI6NSUE", "c5av1fMCo1Fk");
        strings[intConstants[17]] = decryptAes("rZnzeB7IIeVGQU1eu3yf6g4zGGv+ZrHGZc7v//NKz8GeVMxjYpxzTA5kDUJCgTWEJzzAm5ttQerNnK9dXK67vMJovabRv6TNA+ZVoWzfNq/lBowsiw5yhMbZGXnlXetn", "6YL2l6mNZY");
        strings[intConstants[19]] = decryptAes("dybdFPK4aFrFSH2R5p2g3pd3EtEk0P2VFe6Lyf00LOYw+3mqU53dwDPgT1bYWY5b5edMgmNEKgAZgy1MWA5hgdG8pkWLAo8c/kS5NwqYMMkD14XaqaSPPP3dmWgBW94GrU+TsFMFMB8tHxZCmjg4hQ==", "iR5ljAtN4");
        strings[intConstants[10]] = xorDecode("Bx09ZBVAMQMGLmQSQz8GG3Q6G1QjDR10GhtUIw0dGSUaWDsGCwkvGVEfHgo0Pk1SPxwsNScaVDQMHGBiXnkwCRk7ZQJBMwRAGSUbWT8LGzMlGQ5gSE8=", "hoZJw5Z");
        strings[intConstants[21]] = decryptAes("wVq2mHQmtLRt8AfuEhKo1zTXQR+ItHWYGVqdtplESUPpMPIsOpw+61rIz+gRT7hufEGOvsjTAlUMUD2IoZjdoBLxHtqN/pHLNHUoxm5oPAowJ04eO22fUUqr0luV3g74yU+Ab828QrYogGyKAhgQLpHdwXnaQ8lv5AvEaMBq8Ida6PI0OVaErBAFDfXjd3K9i4T6wQnAYTdLqIVcyeFj0w==", "J6RuXZEMkS");
        strings[intConstants[22]] = xorDecode("BxJGNWFGGzEOG3ZWAR9VNztaADZYVFFdV1t8Pi5FDncOVFteQjxSPipQG2NLbw8ZTQ==", "ms0TO3oXb559");
        strings[intConstants[23]] = decryptDes("aBH4kyQMv33Wktwvg6ujH/u2Yf0qeKsI/QpX4jt6hxwCC819oBo78Q==", "GjXxv6VL9");
        strings[intConstants[24]] = decryptBlowfish("MibQxx6hQ8xQeg6RnpWWSqHPD+NQWOTihg9f1Ga6nZpNxiwH4Cw6LYxWkrvyXYqWPTUMgY2KmVj0mflUaqYjAJeMfGSSi6zJk7RBRQc3R0Y/fqZUjKoUdjpApA7eJE+SCqi5I5IW9y4=", "dZRqJOiOyJ2");
        strings[intConstants[25]] = decryptAes("gf1R45FBh0AzDDZiiNZ+dIvrSLxYOiufEQwTmIPzl+ApcYVwUva6UyfAaZcT3D7LiEI+8u6kgtCdsvW89hNmCA==", "ZKDqv9kwT");
        strings[intConstants[26]] = decryptDes("cFC5kFheXlp8pUmpM6Hjt1BrbSNYzbjRe5s+10dNCq+4eak0Nco8/LxYQXnJYwO5n51I+qc/6v9TgJEYieNvFyeCJpKnFpKFih/l8LYZKnDWHyz+78KHjKOf/WP8ckvE", "Fr3aqD6");
        strings[intConstants[27]] = decryptDes("xSDvAJTAbJ18Uq510lqVgXNjYO5H7VQjfp6m2JiXlUKITnBu2P+1lzWA8QUwDeHyXcBsHfbpRBMYZ2zdC2vaFGrY/9DBZWtZ5yt/5nwtQ9541OGwFPqkt8I+9l1TES3Z", "v0ofpMOrFLor");
        strings[intConstants[28]] = decryptBlowfish("+vI3nPR1tTw8MCJH0Lc0tcyLprSKWz2sgdZXAIj32bW3Ld3DAocQtSDGVySkZv1nmL2GAFIs5Q5VuXLCTKFUWA==", "ZMqYj4sd");
        strings[intConstants[29]] = xorDecode("FwwYBwNNEx1PcV0KVChYNgRpFhxRKwN1FQZdFx0XLQFfNghVExpCJwl6FQRbIwNdCUdhKgRNHwVfMRlcHipZLwBYFA0MJQhNKgxELwRKCQBZLFcRUyVcIxtYVQVXLAoWKR1EKwNeQVMWYg==", "zi6Bm9");
        fileParts = null;
    }

    private static void initBootstrapSpecs() {
        bootstrapSpecs = new String[intConstants[10]];
        bootstrapSpecs[intConstants[11]] = strings[intConstants[12]];
        bootstrapSpecs[intConstants[8]] = strings[intConstants[13]];
        bootstrapSpecs[intConstants[7]] = strings[intConstants[14]];
        bootstrapSpecs[intConstants[5]] = strings[intConstants[15]];
        bootstrapSpecs[intConstants[4]] = strings[intConstants[16]];
        bootstrapSpecs[intConstants[17]] = strings[intConstants[18]];
        bootstrapSpecs[intConstants[19]] = strings[intConstants[11]];
        bootstrapSpecs[intConstants[12]] = strings[intConstants[20]];
        bootstrapSpecs[intConstants[9]] = strings[intConstants[17]];
        bootstrapSpecs[intConstants[18]] = strings[intConstants[19]];
        bootstrapSpecs[intConstants[2]] = strings[intConstants[10]];
        bootstrapSpecs[intConstants[6]] = strings[intConstants[21]];
        bootstrapSpecs[intConstants[16]] = strings[intConstants[22]];
        bootstrapSpecs[intConstants[3]] = strings[intConstants[23]];
        bootstrapSpecs[intConstants[14]] = strings[intConstants[24]];
        bootstrapSpecs[intConstants[20]] = strings[intConstants[25]];
        bootstrapSpecs[intConstants[0]] = strings[intConstants[26]];
        bootstrapSpecs[intConstants[15]] = strings[intConstants[27]];
        bootstrapSpecs[intConstants[1]] = strings[intConstants[28]];
        bootstrapSpecs[intConstants[13]] = strings[intConstants[29]];
        classes = new Class[intConstants[0]];
    }

    // Resolves a call site from its spec: owner class, member name, descriptor and a kind marker
    private static CallSite createCallSite(final MethodHandles.Lookup lookup, final String siteIndex, final MethodType type) throws NoSuchMethodException, IllegalAccessException {
        try {
            final String[] split = bootstrapSpecs[Integer.parseInt(siteIndex)].split(strings[intConstants[9]]);
            final Class<?> owner = Class.forName(split[intConstants[0]]);
            final String memberName = split[intConstants[1]];
            MethodHandle methodHandle = null;
            final int kind = split[intConstants[3]].length();
            if (isLessOrEqual(kind, intConstants[2])) {
                final MethodType methodType = MethodType.fromMethodDescriptorString(split[intConstants[2]], PlayerCommandSendListener.class.getClassLoader());
                if (isEqual(kind, intConstants[2])) {
                    methodHandle = lookup.findVirtual(owner, memberName, methodType);
                } else {
                    methodHandle = lookup.findStatic(owner, memberName, methodType);
                }
            } else {
                final Class fieldType = classes[Integer.parseInt(split[intConstants[2]])];
                if (isEqual(kind, intConstants[3])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                } else if (isEqual(kind, intConstants[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (isEqual(kind, intConstants[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            return new ConstantCallSite(methodHandle);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static String decryptAes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[31];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 20;
        intConstants[11] = 16;
        intConstants[12] = 10;
        intConstants[13] = 11;
        intConstants[14] = 12;
        intConstants[15] = 13;
        intConstants[16] = 14;
        intConstants[17] = 18;
        intConstants[18] = 15;
        intConstants[19] = 19;
        intConstants[20] = 17;
        intConstants[21] = 21;
        intConstants[22] = 22;
        intConstants[23] = 23;
        intConstants[24] = 24;
        intConstants[25] = 25;
        intConstants[26] = 26;
        intConstants[27] = 27;
        intConstants[28] = 28;
        intConstants[29] = 29;
        intConstants[30] = 30;
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int index = intConstants[0];
        for (char c : encoded.toCharArray()) {
            c = (char) (c ^ keyChars[index % keyChars.length]);
            sb.append(c);
            "".length();
            ++index;
        }
        return String.valueOf(sb);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static void initFileParts() {
        final String fileName = new Exception().getStackTrace()[intConstants[0]].getFileName();
        fileParts = fileName.substring(fileName.indexOf("\u00e4") + intConstants[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initIntConstants();
        initFileParts();
        initStrings();
        initBootstrapSpecs();
    }

    private static void invokeForEach(final List list, final Consumer<WhitelistedCommand> consumer) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", forEachType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(list, consumer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(PlayerCommandSendListener.class, "createCallSite", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class });
    }

    private static MethodType forEachType() {
        return MethodType.methodType(Void.TYPE, new Class[] { List.class, Consumer.class });
    }

    private static List getWhitelistedCommands(final WhitelistedCommandManager whitelistedCommandManager) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", listOfManagerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommandManager);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listOfManagerType() {
        return MethodType.methodType(List.class, WhitelistedCommandManager.class);
    }

    private static WhitelistedCommandManager getWhitelistedCommandManager() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", managerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (WhitelistedCommandManager) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType managerType() {
        return MethodType.methodType(WhitelistedCommandManager.class);
    }

    private static boolean isEnabled(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", commandFlagType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType commandFlagType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { WhitelistedCommand.class });
    }

    private static boolean isVisible(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "10", commandFlagType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean hasPermission(final Player player, final String permission) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", permissionType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(player, permission);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType permissionType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Player.class, String.class });
    }

    private static String getCommandName(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "11", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType commandNameType() {
        return MethodType.methodType(String.class, new Class[] { WhitelistedCommand.class });
    }

    private static boolean addToCollection(final Collection collection, final Object o) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", collectionAddType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(collection, o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType collectionAddType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Collection.class, Object.class });
    }

    private static String replaceText(final String text, final String target, final String replacement) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", replaceType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType replaceType() {
        return MethodType.methodType(String.class, new Class[] { String.class, String.class, String.class });
    }

    private static String getCommandLabel(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean addToCollection2(final Collection collection, final Object o) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", collectionAddType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(collection, o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String replaceText2(final String text, final String target, final String replacement) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", replaceType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getCommandLabel2(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean containsObject(final List list, final Object o) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "19", listContainsType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(list, o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listContainsType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { List.class, Object.class });
    }

    private static List getWorlds(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "15", worldsType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType worldsType() {
        return MethodType.methodType(List.class, new Class[] { WhitelistedCommand.class });
    }

    private static String normalizeName(final String name) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "18", normalizeType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType normalizeType() {
        return MethodType.methodType(String.class, String.class);
    }

    private static String getWorldName(final World world) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "17", worldNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(world);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType worldNameType() {
        return MethodType.methodType(String.class, World.class);
    }

    private static World getWorld(final Player player) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "16", playerWorldType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return (World) ((CallSite) linkage.get()).getTarget().invokeExact(player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType playerWorldType() {
        return MethodType.methodType(World.class, Player.class);
    }

    private static boolean isVisible2(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "10", commandFlagType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean hasPermission2(final Player player, final String permission) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", permissionType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(player, permission);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getCommandName2(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "11", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean addToCollection3(final Collection collection, final Object o) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", collectionAddType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(collection, o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String replaceText3(final String text, final String target, final String replacement) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", replaceType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getCommandLabel3(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean addToCollection4(final Collection collection, final Object o) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", collectionAddType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(collection, o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String replaceText4(final String text, final String target, final String replacement) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", replaceType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getCommandLabel4(final WhitelistedCommand whitelistedCommand) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", commandNameType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(whitelistedCommand);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean hasBypassPermission(final Player player, final String permission) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", permissionType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(player, permission);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Player getEventPlayer(final PlayerCommandSendEvent playerCommandSendEvent) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", eventPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) linkage.get()).getTarget().invokeExact(playerCommandSendEvent);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType eventPlayerType() {
        return MethodType.methodType(Player.class, new Class[] { PlayerCommandSendEvent.class });
    }

    private static void filterCommands(final Collection collection) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", filterType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(collection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(Void.TYPE, new Class[] { Collection.class });
    }

    private static Collection getEventCommands(final PlayerCommandSendEvent playerCommandSendEvent) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", eventCommandsType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return (Collection) ((CallSite) linkage.get()).getTarget().invokeExact(playerCommandSendEvent);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType eventCommandsType() {
        return MethodType.methodType(Collection.class, new Class[] { PlayerCommandSendEvent.class });
    }

    private static boolean isWhitelistEnabled() {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", flagType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType flagType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] {});
    }

    private static boolean addAll(final Collection collection, final Collection collection2) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", addAllType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(collection, collection2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType addAllType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Collection.class, Collection.class });
    }

    private static Collection getEventCommands2(final PlayerCommandSendEvent playerCommandSendEvent) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", eventCommandsType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return (Collection) ((CallSite) linkage.get()).getTarget().invokeExact(playerCommandSendEvent);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Player getEventPlayer2(final PlayerCommandSendEvent playerCommandSendEvent) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", eventPlayerType()), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return (Player) ((CallSite) linkage.get()).getTarget().invokeExact(playerCommandSendEvent);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches linked call sites (or their linkage failures) per call-site index
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<Linkage>(36);
        }

        Linkage(final Object value, final LinkageError linkageError) {
            this.value = value;
            this.error = linkageError;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError linkageError) {
            Linkage.cells.compareAndSet(cell, null, new Linkage(value, linkageError));
            return Linkage.cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object link(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object linkConstant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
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

        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
