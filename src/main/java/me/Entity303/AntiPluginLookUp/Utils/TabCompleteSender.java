package me.Entity303.AntiPluginLookUp.Utils;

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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommand;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class TabCompleteSender {
    private static int[] ints;
    private static Class[] classes;
    private static String[] strings;
    private static String[] specs;
    private static String[] parts;

    static {
        ints();
        parts();
        strings();
        specs();
    }

    private static void specs() {
        specs = new String[ints[6]];
        specs[ints[7]] = strings[ints[1]];
        specs[ints[2]] = strings[ints[3]];
        specs[ints[8]] = strings[ints[2]];
        specs[ints[9]] = strings[ints[4]];
        specs[ints[10]] = strings[ints[5]];
        specs[ints[11]] = strings[ints[12]];
        specs[ints[13]] = strings[ints[9]];
        specs[ints[14]] = strings[ints[15]];
        specs[ints[16]] = strings[ints[17]];
        specs[ints[18]] = strings[ints[18]];
        specs[ints[19]] = strings[ints[20]];
        specs[ints[21]] = strings[ints[22]];
        specs[ints[4]] = strings[ints[23]];
        specs[ints[17]] = strings[ints[8]];
        specs[ints[22]] = strings[ints[24]];
        specs[ints[23]] = strings[ints[16]];
        specs[ints[25]] = strings[ints[14]];
        specs[ints[26]] = strings[ints[11]];
        specs[ints[5]] = strings[ints[21]];
        specs[ints[0]] = strings[ints[26]];
        specs[ints[3]] = strings[ints[10]];
        specs[ints[1]] = strings[ints[27]];
        specs[ints[24]] = strings[ints[25]];
        specs[ints[27]] = strings[ints[19]];
        specs[ints[20]] = strings[ints[13]];
        specs[ints[12]] = strings[ints[7]];
        specs[ints[15]] = strings[ints[6]];
        classes = new Class[ints[0]];
    }

    private static boolean lessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    // Bootstrap for the call sites below: specs[name] holds owner class, member name,
    // a kind marker (its length) and a method descriptor or a field type index
    private static CallSite bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType methodType) throws IllegalAccessException, NoSuchMethodException {
        try {
            final String[] split = specs[Integer.parseInt(name)].split(strings[ints[0]]);
            final Class<?> owner = Class.forName(split[ints[0]]);
            final String memberName = split[ints[1]];
            MethodHandle methodHandle;
            final int length = split[ints[2]].length();
            if (lessOrEqual(length, ints[3])) {
                final MethodType descriptorType = MethodType.fromMethodDescriptorString(split[ints[3]], TabCompleteSender.class.getClassLoader());
                if (equal(length, ints[3])) {
                    methodHandle = lookup.findVirtual(owner, memberName, descriptorType);
                } else {
                    methodHandle = lookup.findStatic(owner, memberName, descriptorType);
                }
            } else {
                final Class<?> fieldType = classes[Integer.parseInt(split[ints[3]])];
                if (equal(length, ints[2])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                } else if (equal(length, ints[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (equal(length, ints[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            return new ConstantCallSite(methodHandle);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //data cannot be null
    //key cannot be null
    private static String decodeXor(String decode, final String s) {
        decode = new String(Base64.getDecoder().decode(decode.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        int n = ints[0];
        final char[] charArray = s.toCharArray();
        final char[] charArray2 = decode.toCharArray();
        for (int length = charArray2.length, i = ints[0]; lessThan(i, length); ++i, ++n) {
            sb.append((char) (charArray2[i] ^ charArray[n % charArray.length]));
        }
        return String.valueOf(sb);
    }

    private static void strings() {
        TabCompleteSender.strings = new String[ints[28]];
        strings[ints[0]] = decryptBlowfish(parts[ints[0]], parts[ints[1]]);
        strings[ints[1]] = decryptBlowfish(parts[ints[3]], parts[ints[2]]);
        strings[ints[3]] = decryptBlowfish(parts[ints[4]], parts[ints[5]]);
        strings[ints[2]] = decryptAes(parts[ints[12]], parts[ints[9]]);
        strings[ints[4]] = decodeXor(parts[ints[15]], parts[ints[17]]);
        strings[ints[5]] = decryptAes(parts[ints[18]], parts[ints[20]]);

        strings[ints[12]] = decryptAes("77MGxTOvP7H0VGgf4E576Xqo9XZ96XtQmMmsGtuFyNjgkWRx4G4spocw6IiXn/uGPaUhUsWi8eFB3XMvFD0xLAVCM3ux66BNJHYmmVsyVBdVaYJCb3S3BMiIsiboS4l1RegeiSCQUAf3d1NRnfmFa4qR7Y+LieFZ9lNbsxRFqyTLMcM+64+gIrnCcaAijB9x", "6FMaPN");
        strings[ints[9]] = decodeXor("NTQbKyAkMSVMXX5jdhBbGicANCRSByAcNz5eOz5+DzlcGis8MSJBCyoTNzxYDyA0K39iBickPT1cHTo1PBJaAyMxNjUPCSskGz5YAy8+PGsdRwI6OSdUQSIxNjYaPToiMT9SVXRweA==", "XQ5nNP");
        strings[ints[15]] = decryptAes("v+3JFrCLhHqSqljK57ahstkS7XNcxxLsNeaS0F0FaX6UCsUIWJwYEv0a5077B5F69z1Cp79vc4XWmmo/eH4NIDFgy6GXIUCQ0H1vxhRLQmO/9z34JVyjKq053tZlOB5K", "YUig0v");
        strings[ints[17]] = decodeXor("BDY1CH0mAw4KSR04HDIiBH0AAxUDBgN2AzYzU3sfHQYQBkE5Gj4vRjUmGQQSDgEiQRE2BzAnHggIXEcABDY1CHwmAw4KSB04HDIiBHwAAxUDBgN3VHdj", "nWCiSSwgfgnL");
        strings[ints[18]] = decryptAes("ZP+30VZ/rVsFHXQR4znF/PFLnZHw2cRzAWgnNJq2t5SJKrESXyfnrAV6+L8yhlGdv36+9U0QeJnnPZXtwhVBNQY59vmm1TyBYta6fuD10STl82G6bDoFS5jA2xijGeBTN7FacUs+uPoSOiL6P2Sd2Q==", "x5sQ6XPAgfls");
        strings[ints[20]] = decryptAes("Q0pBEkON7S6YTJN1atxd7RhqSTtOFkQB7mtvRBZCkVzxr3fsmz9WhilnUZtBzONa5iagCVH+9M1mvyhXGb4L97htBICNfrG/KIxXJZ5G5JU=", "3fXMZ1");
        strings[ints[22]] = decryptAes("iT+jDBFpqxMz/LrXHC7oOSIpOBM/Z0ZD90uHbUsWndh8baIuMZ19pBJZFt5T14WjkSMvi+h6pt6EIcbl6J6dADW0I/bxJm76Yui0q2pirRg=", "AE2KnvGTj");
        strings[ints[23]] = decryptBlowfish("x28YuO5CaSW+iX5Mu1G+zCDnG7LOtBFsG74A0tEaKempQFSTBX7sUdsVt05Lvxjb", "7vj8m87e");
        strings[ints[8]] = decryptDes("L5YNZbyfKvJjDRosTVu6Gsc97xwp8di0pjis+87myNo+vHRaNK84zes3dVEO++Ir", "9ShvVhrvnll");
        strings[ints[24]] = decodeXor("VyUyHFcZPg9aQWg4VyU5Vg8LMBB9VCsKAn98fl8NIwUcWScBX3gGRkcFOwMID2ZP", "8WU25lUd35Fo");
        strings[ints[16]] = decryptAes("yfpnOu3jUBNzPoDhsoCNRKIxSVNKiBXTyoy3p8ZMFF4yy5aimS2ZDe85WiMG+0a9mvppTqDUmQIkUR4dwprHPw==", "kpmjbNQsEVnj");
        strings[ints[14]] = decryptAes("st1ZKXH7Gx45fHi2BcWpHo6ObTPXgm+92AopTxohAtBjxlpIfEs+xkVwbVFZYY74bMsfFfPatyJEiyn4ArBEXxEI+eRUmoUu2oMRxFpb4AHWyX1MFWHIjvGq1LhzGEydO/jslD3I4tIxEH/c7bHykf+nPLPKxSC4pRhQh3F+H9c=", "6sNZUXtC");
        strings[ints[11]] = decryptAes("IvVqy5HUHt0ujLUTnYoQPAW/+zcy7N1t6L6f1W7rF9iotFzBS+JJdntNewMAFb4MlcivBwHQsFDULOW/eV/8PsuC+uUTA/AIysDEEfM/4Hw1AZcOorumUg6xexCfN06i", "RBuVtxsXw0");
        strings[ints[21]] = decodeXor("HRBIJwkwPgUfeEBGSCMJMD4hCj4XHAguCCs8JBZlJx0PFgIoPgISLhQ2CQ8KJTkVFWUnHQ8WAig+AhIuFDYJDwolORVcIgMyCg0FJTtLTmIqT0ZC", "pufbgDWqfK");
        strings[ints[26]] = decodeXor("HQBbcDw7GREMBmJ8XiQbQTsfHBASXDwDHwoeYCJhPQQcW3wuAAkADzUqBDIdXCYqHAwGQTcrMwoYWDMhFCgUWzMoFRdPHXsDHQBacDw7GREMBmJ8XyQbQTsfHBASXDwDHwoeYCJgJw0cQTcjGRYBUDYMHwgYVDwrA0oiXTs7FQkcRiYqFCYaWD8uHgE4VDwuFwAHDmhv", "peu5RO");
        strings[ints[10]] = decryptDes("vRu+3sT/oZmybVxZIV16r736N1lVS3pIt43uqoQ0CsUEhYCQOCSnkaK67J0jPMM+ntYSCV3ziZA=", "y621lJ");
        strings[ints[27]] = decryptBlowfish("BwBVBlH7ytVQQbDJaCPKyJtmzH8mI53+PtlW6ChR5phjo+ANj4TTGYmXZW/yCqopYJLxt4xo4xlxnuPwq+qic5K3DTPxMMMsu9VA/uhywIQKBeJ8MleeYX5Ub5uDmrBkm8DyWH/TOVJoA2pL+mnx7afU887oacWgcTvnf7vaXAg=", "WFKDji");
        strings[ints[25]] = decryptAes("QDkz2Xl4H9QKB6Yr3o6eDluoqH/QebEWC7l8Q+UXNfyMrLO6ZwHIC2NqTuWD3pq4n2bfz22+5OXGiR4UpPwAqg==", "et6ahrN3");
        strings[ints[19]] = decodeXor("WjQONWASN1knSw4+QyFCICEmMUIqHHh/axkSNTgGbFwqCyV4fzcSMS0TeBkQKSg2RjRXOC8JJB8EBygyUyFDbm5H", "0UxTNgC0KeBW");
        strings[ints[13]] = decryptDes("ylVEl/RitNCExZ5SZX2erf72VVoHSPti2LvFVZ2GgKxgdduAHHm1rV/fwHHpdTiUF7nQWOvA6pj7oeCu1ymLTQ==", "ygMBMMhr");
        strings[ints[7]] = decodeXor("PQobHCAtORtMan5qfi5bLScJPBpSMCAVPwBeDD53BwdcLSs1ORxBPCoaPwJYOCA9I0FiMSctNQNcKjo8NCxaNCM4PgsPMD0JNR1YMD0qOQBbFys8NApRY2ZwClUVeQ==", "Po5YNY");
        strings[ints[6]] = decodeXor("PBYebzEzKFk4J0ocLycvN0t/AwgYODY0eVowIDQcMz4vMEE4PApDaR8sIkQwfAgYLzRpEEYjOgoeenoceRJx", "SdyASFC2Q");

        parts = null;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    // The key parts are cut out of this class's source file name
    private static void parts() {
        final String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
        parts = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
    }

    public String[] getCommands(final Player player, String command) {
        command = normalizeCommand(command);
        final List<WhitelistedCommand> list = new ArrayList<>();
        final Iterator iterator = iteratorOf(findCommands(getCommandManager(), command));
        while (!isZero((hasNext(iterator)) ? 1 : 0)) {
            final WhitelistedCommand whitelistedCommand = (WhitelistedCommand) nextElement(iterator);
            if (nonZero((isGlobal(whitelistedCommand)) ? 1 : 0)) {
                if (nonZero((isPermissionNeeded(whitelistedCommand)) ? 1 : 0)) {
                    if (nonZero((hasPermission(player, getPermission(whitelistedCommand))) ? 1 : 0)) {
                        listAdd(list, whitelistedCommand);
                    }
                } else {
                    listAppend(list, whitelistedCommand);
                }
            } else {
                if (nonZero((listContains(getWorlds(whitelistedCommand), normalizeName(getWorldName(getWorld(player))))) ? 1 : 0)) {
                    if (nonZero((isPermissionNeeded2(whitelistedCommand)) ? 1 : 0)) {
                        if (nonZero((hasPermission2(player, getPermission2(whitelistedCommand))) ? 1 : 0)) {
                            listAdd2(list, whitelistedCommand);
                        }
                    } else {
                        listAppend2(list, whitelistedCommand);
                    }
                }
            }
        }
        final List<String> commands = (List<String>) collect(mapStream(streamOf(list), (Function<WhitelistedCommand, String>) WhitelistedCommand::getCommand), toListCollector());
        String[] array;
        if (positive(sizeOf(commands))) {
            array = (String[]) toArray(commands, new String[ints[0]]);
        } else {
            array = getCommandsFor(this, player);
        }
        return array;
    }

    public void sendTabComplete(final Player player) {
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean nonZero(final int n) {
        return n != 0;
    }

    private static void ints() {
        ints = new int[29];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 3;
        ints[3] = 2;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 27;
        ints[7] = 26;
        ints[8] = 14;
        ints[9] = 7;
        ints[10] = 21;
        ints[11] = 18;
        ints[12] = 6;
        ints[13] = 25;
        ints[14] = 17;
        ints[15] = 8;
        ints[16] = 16;
        ints[17] = 9;
        ints[18] = 10;
        ints[19] = 24;
        ints[20] = 11;
        ints[21] = 19;
        ints[22] = 12;
        ints[23] = 13;
        ints[24] = 15;
        ints[25] = 23;
        ints[26] = 20;
        ints[27] = 22;
        ints[28] = 28;
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(s2.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher instance = Cipher.getInstance("AES");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void sendTabComplete(final Player player, final String command) {
    }

    public void sendCustomTabComplete(final Player player, final String[] completions) {
    }

    private static boolean equal(final int n, final int n2) {
        return n == n2;
    }

    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean isCommand(final String typed) {
        return anyMatch(streamOf3(getAllCommands2(getCommandManager3())),
                (Predicate<WhitelistedCommand>) command -> commandMatches(normalizeName3(getCommandName(command)), normalizeName4(typed)));
    }

    // Links the call site kept in the given cell once and reuses it afterwards
    private static CallSite callSite(final int cell, final MethodType type) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), Linkage.indices[cell], type), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(cell, null, error);
            }
        }
        return (CallSite) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender.class, "bootstrap", bootstrapType()), null);
            } catch (final ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (final LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        final Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType stringToStringType() {
        final Class<?>[] parameters = {String.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType listToIteratorType() {
        final Class<?>[] parameters = {List.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    private static MethodType managerStringToListType() {
        final Class<?>[] parameters = {WhitelistedCommandManager.class, String.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static MethodType noArgsToManagerType() {
        final Class<?>[] parameters = {};
        return MethodType.methodType(WhitelistedCommandManager.class, parameters);
    }

    private static MethodType iteratorToBooleanType() {
        final Class<?>[] parameters = {Iterator.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType iteratorToObjectType() {
        final Class<?>[] parameters = {Iterator.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType commandToBooleanType() {
        final Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType playerStringToBooleanType() {
        final Class<?>[] parameters = {Player.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType commandToStringType() {
        final Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType listObjectToBooleanType() {
        final Class<?>[] parameters = {List.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType commandToListType() {
        final Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static MethodType worldToStringType() {
        final Class<?>[] parameters = {World.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType playerToWorldType() {
        final Class<?>[] parameters = {Player.class};
        return MethodType.methodType(World.class, parameters);
    }

    private static MethodType collectType() {
        final Class<?>[] parameters = {Stream.class, Collector.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType mapType() {
        final Class<?>[] parameters = {Stream.class, Function.class};
        return MethodType.methodType(Stream.class, parameters);
    }

    private static MethodType listToStreamType() {
        final Class<?>[] parameters = {List.class};
        return MethodType.methodType(Stream.class, parameters);
    }

    private static MethodType noArgsToCollectorType() {
        final Class<?>[] parameters = {};
        return MethodType.methodType(Collector.class, parameters);
    }

    private static MethodType listSizeType() {
        final Class<?>[] parameters = {List.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static MethodType listToArrayType() {
        final Class<?>[] parameters = {List.class, Object[].class};
        return MethodType.methodType(Object[].class, parameters);
    }

    private static MethodType senderPlayerToStringArrayType() {
        final Class<?>[] parameters = {TabCompleteSender.class, Player.class};
        return MethodType.methodType(String[].class, parameters);
    }

    private static MethodType managerToListType() {
        final Class<?>[] parameters = {WhitelistedCommandManager.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static MethodType streamToArrayType() {
        final Class<?>[] parameters = {Stream.class, IntFunction.class};
        return MethodType.methodType(Object[].class, parameters);
    }

    private static MethodType anyMatchType() {
        final Class<?>[] parameters = {Stream.class, Predicate.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType stringStringToBooleanType() {
        final Class<?>[] parameters = {String.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static String normalizeCommand(final String s) {
        try {
            return (String) callSite(0, stringToStringType()).getTarget().invokeExact(s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Iterator iteratorOf(final List list) {
        try {
            return (Iterator) callSite(2, listToIteratorType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static List findCommands(final WhitelistedCommandManager manager, final String command) {
        try {
            return (List) callSite(3, managerStringToListType()).getTarget().invokeExact(manager, command);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static WhitelistedCommandManager getCommandManager() {
        try {
            return (WhitelistedCommandManager) callSite(4, noArgsToManagerType()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasNext(final Iterator iterator) {
        try {
            return (boolean) callSite(5, iteratorToBooleanType()).getTarget().invokeExact(iterator);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object nextElement(final Iterator iterator) {
        try {
            return (Object) callSite(6, iteratorToObjectType()).getTarget().invokeExact(iterator);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isGlobal(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(7, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isPermissionNeeded(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(8, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasPermission(final Player player, final String permission) {
        try {
            return (boolean) callSite(9, playerStringToBooleanType()).getTarget().invokeExact(player, permission);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getPermission(final WhitelistedCommand whitelistedCommand) {
        try {
            return (String) callSite(10, commandToStringType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAdd(final List list, final Object o) {
        try {
            return (boolean) callSite(11, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAppend(final List list, final Object o) {
        try {
            return (boolean) callSite(12, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listContains(final List list, final Object o) {
        try {
            return (boolean) callSite(13, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static List getWorlds(final WhitelistedCommand whitelistedCommand) {
        try {
            return (List) callSite(14, commandToListType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String normalizeName(final String s) {
        try {
            return (String) callSite(15, stringToStringType()).getTarget().invokeExact(s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getWorldName(final World world) {
        try {
            return (String) callSite(16, worldToStringType()).getTarget().invokeExact(world);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static World getWorld(final Player player) {
        try {
            return (World) callSite(17, playerToWorldType()).getTarget().invokeExact(player);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isPermissionNeeded2(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(18, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasPermission2(final Player player, final String permission) {
        try {
            return (boolean) callSite(19, playerStringToBooleanType()).getTarget().invokeExact(player, permission);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getPermission2(final WhitelistedCommand whitelistedCommand) {
        try {
            return (String) callSite(20, commandToStringType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAdd2(final List list, final Object o) {
        try {
            return (boolean) callSite(21, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAppend2(final List list, final Object o) {
        try {
            return (boolean) callSite(22, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object collect(final Stream stream, final Collector collector) {
        try {
            return (Object) callSite(23, collectType()).getTarget().invokeExact(stream, collector);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Stream mapStream(final Stream stream, final Function function) {
        try {
            return (Stream) callSite(24, mapType()).getTarget().invokeExact(stream, function);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Stream streamOf(final List list) {
        try {
            return (Stream) callSite(25, listToStreamType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Collector toListCollector() {
        try {
            return (Collector) callSite(26, noArgsToCollectorType()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int sizeOf(final List list) {
        try {
            return (int) callSite(27, listSizeType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object[] toArray(final List list, final Object[] array) {
        try {
            return (Object[]) callSite(28, listToArrayType()).getTarget().invokeExact(list, array);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String[] getCommandsFor(final TabCompleteSender tabCompleteSender, final Player player) {
        try {
            return (String[]) callSite(29, senderPlayerToStringArrayType()).getTarget().invokeExact(tabCompleteSender, player);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Iterator iteratorOf2(final List list) {
        try {
            return (Iterator) callSite(30, listToIteratorType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static List getAllCommands(final WhitelistedCommandManager manager) {
        try {
            return (List) callSite(31, managerToListType()).getTarget().invokeExact(manager);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static WhitelistedCommandManager getCommandManager2() {
        try {
            return (WhitelistedCommandManager) callSite(32, noArgsToManagerType()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasNext2(final Iterator iterator) {
        try {
            return (boolean) callSite(33, iteratorToBooleanType()).getTarget().invokeExact(iterator);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object nextElement2(final Iterator iterator) {
        try {
            return (Object) callSite(34, iteratorToObjectType()).getTarget().invokeExact(iterator);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isGlobal2(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(35, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isPermissionNeeded3(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(36, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasPermission3(final Player player, final String permission) {
        try {
            return (boolean) callSite(37, playerStringToBooleanType()).getTarget().invokeExact(player, permission);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getPermission3(final WhitelistedCommand whitelistedCommand) {
        try {
            return (String) callSite(38, commandToStringType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAdd3(final List list, final Object o) {
        try {
            return (boolean) callSite(39, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAppend3(final List list, final Object o) {
        try {
            return (boolean) callSite(40, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listContains2(final List list, final Object o) {
        try {
            return (boolean) callSite(41, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static List getWorlds2(final WhitelistedCommand whitelistedCommand) {
        try {
            return (List) callSite(42, commandToListType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String normalizeName2(final String s) {
        try {
            return (String) callSite(43, stringToStringType()).getTarget().invokeExact(s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getWorldName2(final World world) {
        try {
            return (String) callSite(44, worldToStringType()).getTarget().invokeExact(world);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static World getWorld2(final Player player) {
        try {
            return (World) callSite(45, playerToWorldType()).getTarget().invokeExact(player);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isPermissionNeeded4(final WhitelistedCommand whitelistedCommand) {
        try {
            return (boolean) callSite(46, commandToBooleanType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasPermission4(final Player player, final String permission) {
        try {
            return (boolean) callSite(47, playerStringToBooleanType()).getTarget().invokeExact(player, permission);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getPermission4(final WhitelistedCommand whitelistedCommand) {
        try {
            return (String) callSite(48, commandToStringType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAdd4(final List list, final Object o) {
        try {
            return (boolean) callSite(49, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean listAppend4(final List list, final Object o) {
        try {
            return (boolean) callSite(50, listObjectToBooleanType()).getTarget().invokeExact(list, o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object[] toStringArray(final Stream stream, final IntFunction intFunction) {
        try {
            return (Object[]) callSite(51, streamToArrayType()).getTarget().invokeExact(stream, intFunction);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Stream mapStream2(final Stream stream, final Function function) {
        try {
            return (Stream) callSite(52, mapType()).getTarget().invokeExact(stream, function);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Stream streamOf2(final List list) {
        try {
            return (Stream) callSite(53, listToStreamType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean anyMatch(final Stream stream, final Predicate predicate) {
        try {
            return (boolean) callSite(54, anyMatchType()).getTarget().invokeExact(stream, predicate);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Stream streamOf3(final List list) {
        try {
            return (Stream) callSite(55, listToStreamType()).getTarget().invokeExact(list);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static List getAllCommands2(final WhitelistedCommandManager manager) {
        try {
            return (List) callSite(56, managerToListType()).getTarget().invokeExact(manager);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static WhitelistedCommandManager getCommandManager3() {
        try {
            return (WhitelistedCommandManager) callSite(57, noArgsToManagerType()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean commandMatches(final String commandName, final String typed) {
        try {
            return (boolean) callSite(58, stringStringToBooleanType()).getTarget().invokeExact(commandName, typed);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String normalizeName3(final String s) {
        try {
            return (String) callSite(59, stringToStringType()).getTarget().invokeExact(s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getCommandName(final WhitelistedCommand whitelistedCommand) {
        try {
            return (String) callSite(60, commandToStringType()).getTarget().invokeExact(whitelistedCommand);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String normalizeName4(final String s) {
        try {
            return (String) callSite(61, stringToStringType()).getTarget().invokeExact(s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean positive(final int i) {
        return i > 0;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[15]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String[] getCommands(final Player player) {
        final List<WhitelistedCommand> list = new ArrayList<>();
        final Iterator iterator = iteratorOf2(getAllCommands(getCommandManager2()));
        while (!isZero((hasNext2(iterator)) ? 1 : 0)) {
            final WhitelistedCommand whitelistedCommand = (WhitelistedCommand) nextElement2(iterator);
            if (nonZero((isGlobal2(whitelistedCommand)) ? 1 : 0)) {
                if (nonZero((isPermissionNeeded3(whitelistedCommand)) ? 1 : 0)) {
                    if (nonZero((hasPermission3(player, getPermission3(whitelistedCommand))) ? 1 : 0)) {
                        listAdd3(list, whitelistedCommand);
                    }
                } else {
                    listAppend3(list, whitelistedCommand);
                }
            } else {
                if (nonZero((listContains2(getWorlds2(whitelistedCommand), normalizeName2(getWorldName2(getWorld2(player))))) ? 1 : 0)) {
                    if (nonZero((isPermissionNeeded4(whitelistedCommand)) ? 1 : 0)) {
                        if (nonZero((hasPermission4(player, getPermission4(whitelistedCommand))) ? 1 : 0)) {
                            listAdd4(list, whitelistedCommand);
                        }
                    } else {
                        listAppend4(list, whitelistedCommand);
                    }
                }
            }
        }
        return (String[]) toStringArray(mapStream2(streamOf2(list), (Function<WhitelistedCommand, String>) WhitelistedCommand::getCommand), String[]::new);
    }

    // Cached outcome of linking one call site: either the linked value or the error it failed with
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(62);
        static final String[] indices = {"13", null, "2", "18", "0", "3", "4", "5", "6", "8", "7", "9", "9", "14", "10", "13", "12", "11", "6", "8", "7", "9", "9", "20", "16", "15", "19", "21", "22", "23", "2", "1", "0", "3", "4", "5", "6", "8", "7", "9", "9", "14", "10", "13", "12", "11", "6", "8", "7", "9", "9", "17", "16", "15", "24", "15", "1", "0", "26", "13", "25", "13"};
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (final Error error) {
                throw error;
            } catch (final Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(final ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // Rethrows any throwable without wrapping it
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
