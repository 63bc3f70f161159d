/*
 * Sends tab-complete packets to a player through the v1_9_R1 server internals. Each public method
 * builds a PacketPlayOutTabComplete and hands it to the player's connection. The player handle,
 * its connection, the completion lists and the send call are reached through call sites that the
 * private bootstrap links on first use, rather than by direct calls. A static initializer first
 * builds small integer constants, then pieces cut from the class's source file name, then
 * decrypted strings, then a symbol table that bootstrap reads. The nested Linkage class keeps each
 * linked call site, or the error from linking it, in one of twelve slots, and later calls reuse
 * that result.
 */
package me.Entity303.AntiPluginLookUp.Utils;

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

import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_9_R1 extends TabCompleteSender {
   /**
    * Pieces cut from the source file name, used only as ciphertexts and keys by initStrings, which
    * sets this to null when it is done.
    */
   private static String[] segments;
   /**
    * Eight constants that every other method indexes arrays through. Worked out from initInts,
    * indices 0 to 7 hold 0, 1, 3, 2, 4, 5, 6, 8, so initInts must run before anything else reads
    * them.
    */
   private static int[] ints;
   /**
    * Six decrypted strings. Index 0 is the separator that bootstrap splits symbols on, and indices
    * 1 to 5 fill the symbol table.
    */
   private static String[] strings;
   /**
    * Field types that a symbol refers to by number. Only index 0 is set, to PlayerConnection.
    */
   private static Class[] classes;
   /**
    * Five entries indexed by call site names "0" to "4". Each splits into an owner class name, a
    * member name, a kind marker whose length picks the handle kind, and then a method descriptor
    * or an index into classes.
    */
   private static String[] symbols;

   static {
      // The order is required: ints is read by all later steps, loadSegments fills what
      // initStrings decrypts, and initSymbols copies from strings.
      initInts();
      loadSegments();
      initStrings();
      initSymbols();
   }

   @Override
   public void sendCustomTabComplete(Player player, String[] messages) {
      // The caller's array is sent as is. Slots 3, 2 and 0 resolve the handle, then the
      // connection, then send the packet.
      PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(messages);
      sendPacket(getPlayerConnection(getHandle((CraftPlayer)player)), packet);
   }

   @Override
   public void sendTabComplete(Player player) {
      // Completions come from call site "0", given this sender and the player; this path uses
      // slots 4, 7, 6 and 5.
      PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getTabCompletions(this, player));
      sendTabCompletePacket(getConnection(getHandleOf((CraftPlayer)player)), packet);
   }

   @Override
   public void sendTabComplete(Player player, String message) {
      // Call site "4" is the only one that also receives the typed message; this path uses slots
      // 8, 11, 10 and 9.
      PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getTabCompletions(this, player, message));
      sendTabCompleteReply(getConnectionFor(getNmsPlayer((CraftPlayer)player)), packet);
   }

   private static boolean isLess(int n, int n2) {
      return n < n2;
   }

   private static boolean isEqual(int n, int n2) {
      return n == n2;
   }

   /**
    * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at the same
    * position modulo the key length. Both counters start at ints[0] = 0 and advance together, so
    * with a 12-char key the char at index 12 uses keyChars[0] again. An empty input gives an empty
    * string.
    */
   private static String decodeXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder stringBuilder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = ints[0];
      while (isLess(index, length)) {
         char c = chars[index];
         stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if (((0xAE ^ 0xB7 ^ (0x47 ^ 0x58) << " ".length()) << " ".length() & ((0x18 ^ 0x4B ^ (0x9F ^ 0x82) << (" ".length() << " ".length())) << " ".length() ^ -" ".length())) != 0) {
            return null;
         }
      }
      return String.valueOf(stringBuilder);
   }

   private static String decryptBlowfish(String encrypted, String key) {
      try {
         // The key is the 16-byte MD5 digest of the key string. The mode ints[3] is 2, the value
         // of Cipher.DECRYPT_MODE.
         SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(ints[3], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         // Any failure is printed and null is returned, and initStrings stores that null as is.
         exception.printStackTrace();
         return null;
      }
   }

   private static void initSymbols() {
      // With ints resolved, symbols[4], [0], [1], [2] and [3] receive strings[1] through
      // strings[5] in turn. strings[0] is left out because it is the separator, not a symbol.
      symbols = new String[ints[5]];
      symbols[ints[4]] = strings[ints[1]];
      symbols[ints[0]] = strings[ints[3]];
      symbols[ints[1]] = strings[ints[2]];
      symbols[ints[2]] = strings[ints[4]];
      symbols[ints[3]] = strings[ints[5]];
      classes = new Class[ints[1]];
      classes[ints[0]] = PlayerConnection.class;
   }

   private static String decryptAes(String encrypted, String key) {
      try {
         // The key is the 32-byte SHA-256 digest, giving an AES-256 key. The transformation "AES"
         // uses the provider's default mode and padding.
         SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
         Cipher cipher = Cipher.getInstance("AES");
         cipher.init(ints[3], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   // Reads the encrypted segments out of this class's source file name
   private static void loadSegments() {
      // Frame 0 is this method, so getFileName returns this class's recorded source file name. If
      // no name is recorded, the result is null and the substring call fails inside the static
      // initializer.
      String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
      // Takes the text from one past the first "ä" up to the last "ü", excluding it, and splits it
      // on "ö". initStrings reads indices 0 to 5, so at least six pieces are needed.
      segments = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
   }

   private static boolean isLessOrEqual(int n, int n2) {
      return n <= n2;
   }

   private static void initInts() {
      ints = new int[8];
      // The two XOR results are equal (both 0x53), so x & ~x leaves 0.
      ints[0] = (0x33 ^ 0x60) & ~(0xE4 ^ 0xB7);
      ints[1] = " ".length();
      ints[2] = "   ".length();
      ints[3] = " ".length() << " ".length();
      ints[4] = " ".length() << (" ".length() << " ".length());
      // 0xBD ^ 0xB4 is 9, shifted to 18, and 18 ^ 23 (0xA ^ 0x1D) is 5.
      ints[5] = (0xBD ^ 0xB4) << " ".length() ^ (0xA ^ 0x1D);
      ints[6] = "   ".length() << " ".length();
      ints[7] = " ".length() << "   ".length();
   }

   private static String decryptDes(String encrypted, String key) {
      try {
         // MD5 gives 16 bytes. Copying ints[7] = 8 of them fits the fixed 8-byte DES key length.
         SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[3], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   // Resolves a method or field handle from the symbol table entry named by the call site
   private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
      try {
         // The call site name, such as "3", is parsed as an index into symbols, and the entry is
         // split on strings[0].
         String[] parts = symbols[Integer.parseInt(name)].split(strings[ints[0]]);
         Class<?> owner = Class.forName(parts[ints[0]]);
         String memberName = parts[ints[1]];
         MethodHandle methodHandle = null;
         // The marker length n picks the kind: 0 or 1 gives findStatic, 2 gives findVirtual, 3 a
         // getter, 4 a static getter, 5 a setter, and anything longer a static setter. For
         // example, length 3 with parts[3] = "0" gives a getter typed classes[0],
         // PlayerConnection.
         int n = parts[ints[2]].length();
         if (isLessOrEqual(n, ints[3])) {
            // The descriptor is resolved with this class's loader so that server types such as
            // EntityPlayer can be found.
            MethodType methodType = MethodType.fromMethodDescriptorString(parts[ints[3]], TabCompleteSender_v1_9_R1.class.getClassLoader());
            if (isEqual(n, ints[3])) {
               methodHandle = lookup.findVirtual(owner, memberName, methodType);
               "".length();
               if (" ".length() << " ".length() == 0) {
                  return null;
               }
            } else {
               methodHandle = lookup.findStatic(owner, memberName, methodType);
            }
            "".length();
            if (((0x95 ^ 0x98) << "   ".length() ^ (0xF0 ^ 0x9D)) <= 0) {
               return null;
            }
         } else {
            // For fields, parts[3] is a number that indexes classes instead of a descriptor.
            Class<?> fieldType = classes[Integer.parseInt(parts[ints[3]])];
            if (isEqual(n, ints[2])) {
               methodHandle = lookup.findGetter(owner, memberName, fieldType);
               "".length();
               if (((0x39 ^ 0x1C) << " ".length() & ~((0x1E ^ 0x3B) << " ".length())) >= " ".length() << " ".length()) {
                  return null;
               }
            } else if (isEqual(n, ints[4])) {
               methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
               "".length();
               if (" ".length() << (" ".length() << " ".length()) != " ".length() << (" ".length() << " ".length())) {
                  return null;
               }
            } else if (isEqual(n, ints[5])) {
               methodHandle = lookup.findSetter(owner, memberName, fieldType);
               "".length();
               if (" ".length() << " ".length() <= 0) {
                  return null;
               }
            } else {
               methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
            }
         }
         // ConstantCallSite fixes the target for good. Any failure, such as an unknown class, a
         // missing member or a bad index, is printed and null is returned, which Linkage.link then
         // rejects.
         return new ConstantCallSite(methodHandle);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      strings = new String[ints[6]];
      // Blowfish decrypts segment 0 with segment 1, and DES decrypts segment 2 with segment 3 and
      // segment 4 with segment 5. The last three entries come from literals in this method, not
      // from segments.
      strings[ints[0]] = decryptBlowfish(segments[ints[0]], segments[ints[1]]);
      strings[ints[1]] = decryptDes(segments[ints[3]], segments[ints[2]]);
      strings[ints[3]] = decryptDes(segments[ints[4]], segments[ints[5]]);
      strings[ints[2]] = decodeXor("OiYBHgkSWl9QER40JzUARAkSWl9QER4hZAtfbzlWH1FXEVkjLHolQgoBRWRVBEkyJ24BVR8vUFpdCVVtfX0qXg4THllQC1U0JzUAREQUVEZPAEJ4I2U5CTQ1ABt8C0Q+IS02XAoeVEYCXxB3", "UTf0kg149e0W");
      strings[ints[4]] = decryptAes("t+EMuMZVd69MUPvcmy9KuN1+4wG8cwp0QzVw7DgjuTLqrW+Ne0AjOFVfVwySkOAdUkchyLqMaNSmVW8xCaAxM2xB4WpMjhm4BMewwDn7xmy8I6eoZdBUbZcYTseyRymT8ZYWOB9ss/iP7Arm6xwLyA==", "mSqpccKQbqR");
      strings[ints[5]] = decodeXor("FDZDHyc9NxZSBxs1Qx85MSsFVAdUJQZucwsLQh8wFCdeRTMENRJIEAhpR10rLTwBchoUPVJSPj02HQtFQHMXEQ==", "zS71JTYs1u");
      // Once decrypted, the pieces are no longer needed, so the reference is dropped.
      segments = null;
   }

   private static void sendPacket(PlayerConnection playerConnection, Packet packet) {
      // Slot 0 is linked on the first call with name "3" and type (PlayerConnection, Packet)void.
      // A LinkageError is cached as well, so later calls rethrow it without linking again.
      Linkage linked = Linkage.cells.get(0);
      if (linked == null)
         try {
            linked = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
         }
      // invokeExact needs the exact static types. These match sendPacketType, which link already
      // checked against the target's type.
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(playerConnection, packet);
      } catch (Throwable thrown) {
         // Rethrows whatever the target threw unchanged, including checked throwables.
         throw Linkage.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      // Slot 1 holds the handle to bootstrap itself, which every call-site slot shares.
      Linkage linked = Linkage.cells.get(1);
      if (linked == null)
         try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_9_R1.class, "bootstrap", bootstrapType()),
                  null);
         } catch (ReflectiveOperationException error) {
            // Reflective exceptions are turned into a LinkageError so they fit the slot and are
            // rethrown on every later call.
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      // This is the standard bootstrap shape (Lookup, String, MethodType)CallSite, which
      // findStatic must match exactly.
      Class<?>[] parameters = new Class[3];
      parameters[0] = MethodHandles.Lookup.class;
      parameters[1] = String.class;
      parameters[2] = MethodType.class;
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType sendPacketType() {
      Class<?>[] parameters = new Class[2];
      parameters[0] = PlayerConnection.class;
      parameters[1] = Packet.class;
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static PlayerConnection getPlayerConnection(EntityPlayer entityPlayer) {
      // Slot 2 uses the same symbol "2" as slots 6 and 10, but each slot links and caches on its
      // own.
      Linkage linked = Linkage.cells.get(2);
      if (linked == null)
         try {
            linked = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", getConnectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      try {
         return (PlayerConnection)((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType getConnectionType() {
      // This is the expected target type for symbol "2": it takes an EntityPlayer and returns its
      // PlayerConnection.
      return MethodType.methodType(PlayerConnection.class, EntityPlayer.class);
   }

   private static EntityPlayer getHandle(CraftPlayer craftPlayer) {
      // Slot 3 shares symbol "1", typed (CraftPlayer)EntityPlayer, with slots 7 and 11.
      Linkage linked = Linkage.cells.get(3);
      if (linked == null)
         try {
            linked = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", getHandleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      try {
         return (EntityPlayer)((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType getHandleType() {
      return MethodType.methodType(EntityPlayer.class, CraftPlayer.class);
   }

   private static String[] getTabCompletions(TabCompleteSender_v1_9_R1 sender, Player player) {
      // Slot 4 links symbol "0", which returns the completions for this sender and the player.
      Linkage linked = Linkage.cells.get(4);
      if (linked == null)
         try {
            linked = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", getTabCompletionsType()),
                  null);
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      try {
         return (String[])((CallSite) linked.get()).getTarget().invokeExact(sender, player);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType getTabCompletionsType() {
      Class<?>[] parameters = new Class[2];
      parameters[0] = TabCompleteSender_v1_9_R1.class;
      parameters[1] = Player.class;

      return MethodType.methodType(String[].class, parameters);
   }

   private static void sendTabCompletePacket(PlayerConnection playerConnection, Packet packet) {
      // Slot 5 is a separate cache of symbol "3", the same send target as slot 0.
      Linkage linked = Linkage.cells.get(5);
      if (linked == null)
         try {
            linked = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
         }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(playerConnection, packet);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static PlayerConnection getConnection(EntityPlayer entityPlayer) {
      // Slot 6 is a separate cache of symbol "2".
      Linkage linked = Linkage.cells.get(6);
      if (linked == null)
         try {
            linked = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", getConnectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
         }
      try {
         return (PlayerConnection)((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static EntityPlayer getHandleOf(CraftPlayer craftPlayer) {
      // Slot 7 is a separate cache of symbol "1".
      Linkage linked = Linkage.cells.get(7);
      if (linked == null)
         try {
            linked = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", getHandleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
         }
      try {
         return (EntityPlayer)((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String[] getTabCompletions(TabCompleteSender_v1_9_R1 sender, Player player, String message) {
      // Slot 8 links symbol "4", whose type adds the String message as a third argument.
      Linkage linked = Linkage.cells.get(8);
      if (linked == null)
         try {
            linked = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4",
                  getTabCompletionsWithStringType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
         }
      try {
         return (String[])((CallSite) linked.get()).getTarget().invokeExact(sender, player, message);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType getTabCompletionsWithStringType() {
      Class<?>[] parameters = new Class[3];
      parameters[0] = TabCompleteSender_v1_9_R1.class;
      parameters[1] = Player.class;
      parameters[2] = String.class;
      return MethodType.methodType(String[].class, parameters);
   }

   private static void sendTabCompleteReply(PlayerConnection playerConnection, Packet packet) {
      // Slot 9 is the third cache of symbol "3".
      Linkage linked = Linkage.cells.get(9);
      if (linked == null)
         try {
            linked = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
         }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(playerConnection, packet);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static PlayerConnection getConnectionFor(EntityPlayer entityPlayer) {
      // Slot 10 is the third cache of symbol "2".
      Linkage linked = Linkage.cells.get(10);
      if (linked == null)
         try {
            linked = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", getConnectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
         }
      try {
         return (PlayerConnection)((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static EntityPlayer getNmsPlayer(CraftPlayer craftPlayer) {
      // Slot 11 is the third cache of symbol "1".
      Linkage linked = Linkage.cells.get(11);
      if (linked == null)
         try {
            linked = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", getHandleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
         }
      try {
         return (EntityPlayer)((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   // Caches each linked call site, or the error from linking it, per slot
   private static final class Linkage {
      /**
       * Twelve slots, indices 0 to 11. Slot 1 holds the bootstrap handle and the others hold call
       * sites. A null slot means nothing has been linked there yet.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(12);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage keep(int cell, Object value, LinkageError error) {
         // compareAndSet keeps only the first entry stored in a slot. A thread that loses a race
         // gets the winner's entry back, so all threads use the same result.
         cells.compareAndSet(cell, null, new Linkage(value, error));

         return cells.get(cell);
      }

      Object get() {
         // Exactly one of value and error is meaningful. A cached error is thrown again on each
         // call.
         if (this.error != null)
            throw this.error;
         else
            return this.value;
      }

      static Object link(MethodHandle bootstrap, Object... arguments) {
         try {
            // arguments holds the lookup, the name and the type, so arguments[2] is the expected
            // MethodType.
            Object made = bootstrap.invokeWithArguments(arguments);
            // bootstrap returns null when it fails, which lands here as a ClassCastException.
            if (!(made instanceof CallSite))
               throw new ClassCastException();
            if (!((CallSite) made).getTarget().type().equals(arguments[2]))
               throw new WrongMethodTypeException();

            return made;
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            // Throwables that are not Errors are wrapped in BootstrapMethodError, a LinkageError,
            // which the callers catch and cache.
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            // The bootstrap must take at least two parameters, with a Lookup first.
            if (bootstrap.type().parameterCount() < 2
                  || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
               throw new BootstrapMethodError();

            // Passing the result through identity for the class in arguments[2] casts it to that
            // class.
            return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException thrown) {
         // A LinkageError already present as the cause is returned as it is.
         if (thrown.getCause() instanceof LinkageError)
            return (LinkageError) thrown.getCause();

         // IncompatibleClassChangeError is the default. The checks below replace it for access,
         // method and field lookups.
         LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());

         if (thrown instanceof IllegalAccessException)
            error = new IllegalAccessError(thrown.getMessage());

         if (thrown instanceof NoSuchMethodException)
            error = new NoSuchMethodError(thrown.getMessage());

         if (thrown instanceof NoSuchFieldException)
            error = new NoSuchFieldError(thrown.getMessage());

         // The new error's cause is the original cause when there is one, otherwise the exception
         // itself.
         error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());

         return error;
      }

      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         // The unchecked cast lets any Throwable leave without being declared. The method never
         // returns, and its RuntimeException return type only lets callers write throw pass(t).
         throw (T) thrown;
      }
   }
}
