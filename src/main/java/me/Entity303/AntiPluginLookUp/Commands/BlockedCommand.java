package me.Entity303.AntiPluginLookUp.Commands;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlockedCommand {
  private boolean minecraft;
  private String permission;
  private boolean sendMessage;
  private String command;
  private List<String> worlds;
  private String message;
  private boolean advertisement;
  private boolean bukkit;
  
  static {
    initConstants();
    initEncodedStrings();
    initStrings();
    initBootstrapArgs();
  }
  
  public String getMessage() {
    return getMessageSite(this);
  }
  
  public boolean isGlobal() {
    return containsSite(worldsForGlobalSite(this), decodedStrings[constants[0]]);
  }
  
  public BlockedCommand(String permission, String command, String message, boolean minecraft, boolean sendMessage, boolean bukkit, boolean advertisement, List<String> worlds) {
    setPermissionSite(this, permission);
    setMessageSite(this, message);
    setMinecraftSite(this, minecraft);
    setSendMessageSite(this, sendMessage);
    setBukkitSite(this, bukkit);
    setAdvertisementSite(this, advertisement);
    setCommandSite(this, command);
    setWorldsSite(this, worlds);
  }
  
  public boolean isBukkit() {
    return isBukkitSite(this);
  }
  
  private static void setPermissionSite(BlockedCommand blockedCommand, String value) {
    Linkage linkage = Linkage.cells.get(8);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", voidFromSelfStringType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(8, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setMessageSite(BlockedCommand blockedCommand, String value) {
    Linkage linkage = Linkage.cells.get(9);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", voidFromSelfStringType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(9, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setMinecraftSite(BlockedCommand blockedCommand, boolean value) {
    Linkage linkage = Linkage.cells.get(10);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", voidFromSelfBooleanType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(10, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setSendMessageSite(BlockedCommand blockedCommand, boolean value) {
    Linkage linkage = Linkage.cells.get(11);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", voidFromSelfBooleanType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(11, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setBukkitSite(BlockedCommand blockedCommand, boolean value) {
    Linkage linkage = Linkage.cells.get(12);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", voidFromSelfBooleanType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(12, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setAdvertisementSite(BlockedCommand blockedCommand, boolean value) {
    Linkage linkage = Linkage.cells.get(13);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", voidFromSelfBooleanType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(13, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setCommandSite(BlockedCommand blockedCommand, String value) {
    Linkage linkage = Linkage.cells.get(14);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", voidFromSelfStringType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(14, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static void setWorldsSite(BlockedCommand blockedCommand, List value) {
    Linkage linkage = Linkage.cells.get(15);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", voidFromSelfListType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(15, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand, value);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  public boolean isSendMessage() {
    return isSendMessageSite(this);
  }
  
  public boolean isMinecraft() {
    return isMinecraftSite(this);
  }
  
  public List<String> getWorlds() {
    return getWorldsSite(this);
  }
  
  public String getCommand() {
    return getCommandSite(this);
  }
  
  public String getPermission() {
    return getPermissionSite(this);
  }
  
  public boolean isAdvertisement() {
    return isAdvertisementSite(this);
  }
  
  private static int[] constants;
  
  private static Class[] parameterTypes;
  
  private static String decodeXor(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder builder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = constants[0];
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = constants[0];
    while (lessThan(index, length)) {
      char c = chars[index];
      builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
      keyIndex++;
      index++;
    } 
    return String.valueOf(builder);
  }
  
  private static String decryptAes(String encrypted, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(constants[3], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  private static boolean isEqual(int first, int second) {
    return (first == second);
  }
  
  private static String decryptBlowfish(String encrypted, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(constants[3], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  // The length of the descriptor's third part selects the kind of member handle.
  private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
    try {
      String descriptor = bootstrapArgs[Integer.parseInt(name)];
      String[] parts = descriptor.split(decodedStrings[constants[1]]);
      Class<?> owner = Class.forName(parts[constants[0]]);
      String memberName = parts[constants[1]];
      MethodHandle handle = null;
      int kind = (parts[constants[2]]).length();
      if (lessOrEqual(kind, constants[3])) {
        String methodDescriptor = parts[constants[3]];
        MethodType methodType = MethodType.fromMethodDescriptorString(methodDescriptor, BlockedCommand.class.getClassLoader());
        if (isEqual(kind, constants[3])) {
          handle = lookup.findVirtual(owner, memberName, methodType);
        } else {
          handle = lookup.findStatic(owner, memberName, methodType);
        } 
      } else {
        int typeIndex = Integer.parseInt(parts[constants[3]]);
        Class<?> fieldType = parameterTypes[typeIndex];
        if (isEqual(kind, constants[2])) {
          handle = lookup.findGetter(owner, memberName, fieldType);
        } else if (isEqual(kind, constants[4])) {
          handle = lookup.findStaticGetter(owner, memberName, fieldType);
        } else if (isEqual(kind, constants[5])) {
          handle = lookup.findSetter(owner, memberName, fieldType);
        } else {
          handle = lookup.findStaticSetter(owner, memberName, fieldType);
        } 
      } 
      return new ConstantCallSite(handle);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  private static boolean lessOrEqual(int first, int second) {
    return (first <= second);
  }
  
  private static boolean lessThan(int first, int second) {
    return (first < second);
  }
  
  private static void initConstants() {
    constants = new int[20];
    constants[0] = 0;
    constants[1] = 1;
    constants[2] = 3;
    constants[3] = 2;
    constants[4] = 4;
    constants[5] = 5;
    constants[6] = 17;
    constants[7] = 8;
    constants[8] = 6;
    constants[9] = 10;
    constants[10] = 12;
    constants[11] = 13;
    constants[12] = 11;
    constants[13] = 7;
    constants[14] = 9;
    constants[15] = 15;
    constants[16] = 14;
    constants[17] = 16;
    constants[18] = 18;
    constants[19] = 19;
  }
  
  private static void initBootstrapArgs() {
    bootstrapArgs = new String[constants[6]];
    bootstrapArgs[constants[7]] = decodedStrings[constants[3]];
    bootstrapArgs[constants[8]] = decodedStrings[constants[2]];
    bootstrapArgs[constants[9]] = decodedStrings[constants[4]];
    bootstrapArgs[constants[10]] = decodedStrings[constants[5]];
    bootstrapArgs[constants[11]] = decodedStrings[constants[8]];
    bootstrapArgs[constants[12]] = decodedStrings[constants[13]];
    bootstrapArgs[constants[5]] = decodedStrings[constants[7]];
    bootstrapArgs[constants[2]] = decodedStrings[constants[14]];
    bootstrapArgs[constants[1]] = decodedStrings[constants[9]];
    bootstrapArgs[constants[15]] = decodedStrings[constants[12]];
    bootstrapArgs[constants[3]] = decodedStrings[constants[10]];
    bootstrapArgs[constants[13]] = decodedStrings[constants[11]];
    bootstrapArgs[constants[4]] = decodedStrings[constants[16]];
    bootstrapArgs[constants[17]] = decodedStrings[constants[15]];
    bootstrapArgs[constants[14]] = decodedStrings[constants[17]];
    bootstrapArgs[constants[16]] = decodedStrings[constants[6]];
    bootstrapArgs[constants[0]] = decodedStrings[constants[18]];
    parameterTypes = new Class[constants[2]];
    parameterTypes[constants[0]] = String.class;
    parameterTypes[constants[1]] = boolean.class;
    parameterTypes[constants[3]] = List.class;
  }
  
  private static String decryptDes(String encrypted, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constants[3], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  private static String[] encodedStrings;
  
  private static String[] decodedStrings;
  
  private static String[] bootstrapArgs;
  
  // The encoded strings are taken from the source file name recorded in the stack trace.
  private static void initEncodedStrings() {
    String fileName = new Exception().getStackTrace()[constants[0]].getFileName();
    encodedStrings = fileName.substring(fileName.indexOf("\u00e4") + constants[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
  }
  
  private static void initStrings() {
    decodedStrings = new String[constants[19]];
    decodedStrings[constants[0]] = decodeXor(encodedStrings[constants[0]], encodedStrings[constants[1]]);
    decodedStrings[constants[1]] = decryptAes(encodedStrings[constants[3]], encodedStrings[constants[2]]);
    decodedStrings[constants[3]] = decryptBlowfish(encodedStrings[constants[4]], encodedStrings[constants[5]]);
    decodedStrings[constants[2]] = decodeXor(encodedStrings[constants[8]], encodedStrings[constants[13]]);
    decodedStrings[constants[4]] = decryptAes(encodedStrings[constants[7]], encodedStrings[constants[14]]);
    decodedStrings[constants[5]] = decryptBlowfish(encodedStrings[constants[9]], encodedStrings[constants[12]]);
    decodedStrings[constants[8]] = decryptDes("G+P0kKvS6E5xop6BRU35hKer5m/LBlpb1g1nc9r5kcrCeDz7wvryHlabZLYWZPr1C2QguZ6NAS2fon2Pf+D1tSBD9KrkB2+G", "viX1m6");
    decodedStrings[constants[13]] = decodeXor("Jx9aBj0lGD4DR3NgfzAkDh0TPyQWIxQ4LDw6JDpUNyw+PBAkHgdtET0eKRERJxA+HCcbGidpMwQhER03aWBLalpUY3M=", "JztCSQq");
    decodedStrings[constants[7]] = decryptAes("d2fbvfosj/MS+0yZvmA8V7t0i8YfNHcttix0/5eRQsFjJtDwazFq7o30MMXdg3ArLMKD0d10BElfS4kILhzi3Q==", "c7dHAl");
    decodedStrings[constants[14]] = decodeXor("BhJFCyctIRYsWEdYYAg3PAsFBwIMJycVJw0+PgdFDSY0JQM7DwRFDCU2KwkwDzQEIyQ4JgZvBh4FKyorKQQhUUZRbml5", "kwkNIYHbU");
    decodedStrings[constants[9]] = decryptAes("tIBkHyS+Y1eF1Y2oAiiCDHjKtkq+sbX/UfvIk86sjtbVLfK4CB3Xjn8WxR8bmAnLnKX53lFPpxJTQd44144KWh8VvJ2O9JGu+K2up+lnfek=", "jx0H1ZOpaM");
    decodedStrings[constants[12]] = decodeXor("LwNmfQE9CiEOcHJVZnkBPQoFGzYlDyZ0ACYIAAdtAQklVQ4nByZZAS4JK1MKLSA6Gi4jCCwCHCwNMTomMRUpXwpzUm9XY2I=", "BfH8oIcUwC");
    decodedStrings[constants[10]] = decodeXor("BgddHygSGA4SdmRYTDI0Mg8hFh4iPQUuHDUtMwFUKCo5BgMdPjVIMxYEJj8OBjA1KwsQFA9/JA4QHjM1FRgVBX9kUUJTeg==", "kbsZFfqzkET");
    decodedStrings[constants[11]] = decryptAes("vZuwg8nIbumYkXSIzUOAzFzwPtGkvRQv809k0GBzJlH9ybzod4G0uZ3dhkMKNhv3CtwokMT+Yk0UNV8Y7MN+ZYzCBq/Eftowv6v9+ntGzl8=", "sn5oldW");
    decodedStrings[constants[16]] = decryptBlowfish("T07DoFzvrho7CGN0DqQj2EBxEULJyWuNV+3XqWaExFdh2HRYDYP/XnsTVtITGXc8xW7KAKOl1UQ/07isHyg3+aO9LgWBzsRu0hzkWrY+bkQ=", "Qj0aCRAbH");
    decodedStrings[constants[15]] = decryptAes("61VwCYt/IV+DjzrZgg/0ryTHJ5Codc7j6/ALoamTHPYR1x4xvyd/RdC7+NaUvtROV4dH5qu8I/a3L16AKH5GPvN1K4DtjcFOuyqmHhnE2es=", "rheOg421P");
    decodedStrings[constants[17]] = decryptDes("UTx3TljNgAM/7+O0PpkYEAa0ulv803GJ8EdMYbbfnMT/UlXMBDq/YKAgmdc9lIOPAqVFXnsB9tvaT1W2hLANXeDpJcNsSXgx", "WgBfDb");
    decodedStrings[constants[6]] = decryptBlowfish("kFWISUei7lGAZSbqQOejQ62vurfpEFE4XOnwiexiJBthVB1/4nSmfATF0uJ/eg6Sg2vcBSQrEBNMAbyIgrBPS6GaxK638Evr", "Nziz8K9ED");
    decodedStrings[constants[18]] = decryptAes("W1QS0DfHUd4kNzon+b8NDmRUV+FLZlHcm7RP4dAU6hhOXBQNYYM3V6a/pZ22ccezR38mWdLvKroWpk4xVP6dhyPKhihAoETLsA2jWDNxHPg=", "YPm7R2N3HppO");
    encodedStrings = null;
  }
  
  private static String getMessageSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(0);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", stringFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(0, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static String getCommandSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", stringFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(2, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static String getPermissionSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", stringFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(3, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static boolean isMinecraftSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", booleanFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(4, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static boolean isAdvertisementSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", booleanFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(5, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static boolean containsSite(List list, Object element) {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", listContainsType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(6, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(list, element);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static List worldsForGlobalSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(7);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", listFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(7, null, linkageError);
      } 
    } 
    try {
      return (List)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static boolean isSendMessageSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(16);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", booleanFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(16, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static List getWorldsSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(17);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", listFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(17, null, linkageError);
      } 
    } 
    try {
      return (List)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static boolean isBukkitSite(BlockedCommand blockedCommand) {
    Linkage linkage = Linkage.cells.get(18);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "16", booleanFromSelfType()), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(18, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(blockedCommand);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    } 
  }
  
  private static MethodHandle bootstrapHandle() {
    Linkage linkage = Linkage.cells.get(1);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(BlockedCommand.class, "bootstrap", bootstrapType()), null);
      } catch (ReflectiveOperationException reflectiveOperationException) {
        linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(1, null, linkageError);
      } 
    } 
    return (MethodHandle)linkage.get();
  }
  
  private static MethodType bootstrapType() {
    Class[] parameters = { MethodHandles.Lookup.class, String.class, MethodType.class };
    return MethodType.methodType(CallSite.class, parameters);
  }
  
  private static MethodType stringFromSelfType() {
    Class[] parameters = { BlockedCommand.class };
    return MethodType.methodType(String.class, parameters);
  }
  
  private static MethodType booleanFromSelfType() {
    Class[] parameters = { BlockedCommand.class };
    return MethodType.methodType(Boolean.TYPE, parameters);
  }
  
  private static MethodType listContainsType() {
    Class[] parameters = { List.class, Object.class };
    return MethodType.methodType(Boolean.TYPE, parameters);
  }
  
  private static MethodType listFromSelfType() {
    Class[] parameters = { BlockedCommand.class };
    return MethodType.methodType(List.class, parameters);
  }
  
  private static MethodType voidFromSelfStringType() {
    Class[] parameters = { BlockedCommand.class, String.class };
    return MethodType.methodType(Void.TYPE, parameters);
  }
  
  private static MethodType voidFromSelfBooleanType() {
    Class[] parameters = { BlockedCommand.class, Boolean.TYPE };
    return MethodType.methodType(Void.TYPE, parameters);
  }
  
  private static MethodType voidFromSelfListType() {
    Class[] parameters = { BlockedCommand.class, List.class };
    return MethodType.methodType(Void.TYPE, parameters);
  }
  
  // Caches each resolved call site, or the error from resolving it, in its own cell.
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
    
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
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite))
          throw new ClassCastException(); 
        if (!((CallSite)made).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException(); 
        return made;
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 || 
          bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError(); 
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static LinkageError failure(ReflectiveOperationException thrown) {
      if (thrown.getCause() instanceof LinkageError)
        return (LinkageError)thrown.getCause(); 
      LinkageError linkageError = new IncompatibleClassChangeError(thrown.getMessage());
      if (thrown instanceof IllegalAccessException)
        linkageError = new IllegalAccessError(thrown.getMessage()); 
      if (thrown instanceof NoSuchMethodException)
        linkageError = new NoSuchMethodError(thrown.getMessage()); 
      if (thrown instanceof NoSuchFieldException)
        linkageError = new NoSuchFieldError(thrown.getMessage()); 
      linkageError.initCause((thrown.getCause() == null) ? thrown : thrown.getCause());
      return linkageError;
    }
    
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T)thrown;
    }
  }
}
