/*
 * Installs a Netty handler into a player's connection pipeline, reaching the server objects
 * through method handles that are linked on first use rather than through direct calls. A static
 * initializer fills a table of index constants, decrypts a string table from pieces of the class's
 * own source file name and from inline literals, and copies those strings into encoded member
 * descriptions. inject passes the Bukkit player through five accessors, each feeding the next, and
 * then adds the handler. Every accessor resolves its target once through bootstrap, stores the
 * call site or the linkage error in a Linkage slot, and invokes it exactly on each call.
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

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabBlocker_v1_8_R3 extends TabBlocker {
   /**
    * Pieces split out of the source file name. initStrings clears this after reading it, so it is
    * null once the class is initialized.
    */
   private static String[] fileParts;
   /**
    * Encoded member descriptions indexed by call-site names "0" to "5". Each entry splits into an
    * owner class, a member name, a descriptor or class index, and a kind part whose length picks
    * the lookup.
    */
   private static String[] names;
   /**
    * Decrypted text. Entries 0 and 1 are the two names passed with the handler in inject, entry 2
    * is the separator used to split names entries, and entries 3 to 8 feed names.
    */
   private static String[] strings;
   /**
    * Field types for field-kind entries, chosen by the numeric third part of an entry: 0 gives
    * PlayerConnection and 1 gives Channel.
    */
   private static Class[] classes;
   /**
    * Index table; initConstants fills slot i with the value i.
    */
   private static int[] constants;

   public TabBlocker_v1_8_R3(aplu p) {
      super(p);
   }

   @Override
   public void inject(Player p) {
      // Each accessor's declared return type is the next one's parameter, so the chain runs
      // CraftPlayer, EntityPlayer, PlayerConnection, NetworkManager, Channel and then the
      // pipeline. A link failure surfaces here as the cached LinkageError.
      Channel channel = networkChannel(connectionManager(playerConnection(entityPlayer((CraftPlayer)p))));
      ChannelPipeline pipeline = channelPipeline(channel);
      // The handler is built from this blocker and the player; the two names are decrypted entries
      // 0 and 1.
      addHandler(pipeline, strings[constants[0]], strings[constants[1]], new TabBlocker_v1_8_R3$1(this, p));
      "".length();
   }

   /**
    * Every expression evaluates to its own index: slot 0 is 39 & ~39 = 0, and slot 5 is (33 << 1)
    * ^ 71 = 66 ^ 71 = 5. This must run first because every other initializer indexes through this
    * array.
    */
   private static void initConstants() {
      constants = new int[12];
      constants[0] = (0x77 ^ 80) & ~(0xBA ^ 157);
      constants[1] = " ".length();
      constants[2] = " ".length() << " ".length();
      constants[3] = "   ".length();
      constants[4] = " ".length() << (" ".length() << " ".length());
      constants[5] = (36 ^ 5) << " ".length() ^ (0xE9 ^ 0xAE);
      constants[6] = "   ".length() << " ".length();
      constants[7] = 0x6F ^ 0x68;
      constants[8] = " ".length() << "   ".length();
      constants[9] = 0x3D ^ 0x34;
      constants[10] = ((4 ^ 0x25) << " ".length() ^ (0xCD ^ 0x8A)) << " ".length();
      constants[11] = (0x40 ^ 0x6B) << " ".length() ^ (0xD4 ^ 0x89);
   }

   // The encrypted string table is carried in the source file name.
   private static void initFileParts() {
      // Frame 0 is this method, so the name read is the one recorded for this class. The table
      // lies after the first ä (the + 1 skips it) and before the last ü, and its pieces are
      // separated by ö.
      String fileName = (new Exception()).getStackTrace()[constants[0]].getFileName();
      fileParts = fileName.substring(fileName.indexOf("ä") + constants[1], fileName.lastIndexOf("ü")).split("ö");
   }

   private static void initStrings() {
      // Nine slots. The first six use pairs of file-name pieces 0 to 11 as ciphertext and key, and
      // the last three carry ciphertext and key inline. A failed decryption leaves null in its
      // slot.
      strings = new String[constants[9]];
      strings[constants[0]] = decryptAes(fileParts[constants[0]], fileParts[constants[1]]);
      strings[constants[1]] = decryptDes(fileParts[constants[2]], fileParts[constants[3]]);
      strings[constants[2]] = decryptDes(fileParts[constants[4]], fileParts[constants[5]]);
      strings[constants[3]] = decryptDes(fileParts[constants[6]], fileParts[constants[7]]);
      strings[constants[4]] = decryptDes(fileParts[constants[8]], fileParts[constants[9]]);
      strings[constants[5]] = decryptBlowfish(fileParts[constants[10]], fileParts[constants[11]]);
      strings[constants[6]] = decryptXor("ETlZAzUSQhx9DhA3GQM1ChgmOwwWOBIBAA9GAD8EFjNNDDQCdwMnCApsXyE6B0AEfAEZOBBCAxJEDD0KQxodDCYHGQkyAx95JBkiD1gCaCEROVgDNRJCHHwOEDcZAzUKGSY7DBY4EgEYB1gBPwgKbV4hOQkZCzYZDC9YDjgHWAs2AVcVHww+CFMJAwQIMxsEPgMNX3NN", "xVwmPf6eSm");
      strings[constants[7]] = decryptBlowfish("2oigt3PEjSK+BoBXJrtbjY98mkWb9KkxP8nPmaBMoA9/uQVkUaMJxDo+Uj4p2Wvc7yQqOYv08BJMvX1kfSgS5bkdd1CN0nG8smv7A9Pg+lZWcr7wTeZ9DvL1KSd/CAbNFDn0d5C24Qw=", "dhraD");
      strings[constants[8]] = decryptXor("HxoSYCchCg5QBEYWPCQyFQdMGwMcOmsiUDoBLzpGYCA6FQxNCUY2PCQyFTVVEREQPH8zBBFxEQYRIiBuSUx1Hg0BYSg9DwBaAgkTOmonBBdPFRpaOHQLWTprQ0cwIDE9FRxpHAkMKzdvW0UZ", "phuNETae9");
      // Because the pieces are dropped here, a second call to this method would throw
      // NullPointerException.
      fileParts = null;
   }

   private static void initNamesAndClasses() {
      // Six entries, one per call-site name. The mapping is out of order: site "0" reads
      // strings[8] and site "1" reads strings[5].
      names = new String[constants[6]];
      names[constants[3]] = strings[constants[3]];
      names[constants[4]] = strings[constants[4]];
      names[constants[1]] = strings[constants[5]];
      names[constants[5]] = strings[constants[6]];
      names[constants[2]] = strings[constants[7]];
      names[constants[0]] = strings[constants[8]];
      classes = new Class[constants[2]];
      classes[constants[0]] = PlayerConnection.class;
      classes[constants[1]] = Channel.class;
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   private static boolean isLessOrEqual(int first, int second) {
      return first <= second;
   }

   /**
    * Base64-decodes the input and reads the bytes as UTF-8. It then XORs each char with the key
    * char at the same position modulo the key length; with a 3-char key, the char at index 4 uses
    * key char 1.
    */
   private static String decryptXor(String encryptedData, String secretKey) {
      StringBuilder builder = new StringBuilder();
      encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      char[] keyChars = secretKey.toCharArray();
      int keyIndex = constants[0];

      for(char c : encryptedData.toCharArray()) {
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         "".length();
         if (null != null) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   static {
      // The order matters. Constants are needed by every step, fileParts must exist before
      // initStrings reads and clears it, and names copies from strings.
      initConstants();
      initFileParts();
      initStrings();
      initNamesAndClasses();
   }

   private static String decryptAes(String encryptedData, String secretKey) {
      try {
         // The SHA-256 digest of the key string gives a 32-byte AES key. Mode constants[2] is 2,
         // which is Cipher.DECRYPT_MODE.
         SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "AES");
         Cipher cipher = Cipher.getInstance("AES");
         cipher.init(constants[2], secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // The error is printed and null is returned, so the failure shows up later wherever that
         // string is split or used.
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String encryptedData, String secretKey) {
      try {
         // DES takes 8 key bytes, so the 16-byte MD5 digest is cut to its first constants[8] = 8
         // bytes.
         SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher c = Cipher.getInstance("DES");
         c.init(constants[2], k);
         return new String(c.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptBlowfish(String encryptedData, String secretKey) {
      try {
         // Blowfish accepts the whole 16-byte MD5 digest as its key.
         SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher c = Cipher.getInstance("Blowfish");
         c.init(constants[2], k);
         return new String(c.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static ChannelPipeline addHandler(ChannelPipeline pipeline, String baseName, String name, ChannelHandler handler) {
      // Slot 0 holds the call site for site "5". invokeExact needs the argument and return types
      // to match addHandlerType exactly, which the cast to ChannelPipeline supplies.
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", addHandlerType()), null);
         } catch (LinkageError error) {
            // A failed link is cached too, so every later call rethrows the same error without
            // retrying.
            linked = Linkage.keep(0, null, error);
         }
      }
      try {
         return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(pipeline, baseName, name, handler);
      } catch (Throwable thrown) {
         // Throwables from the target, checked or not, leave unwrapped through pass.
         throw Linkage.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      // Looks up the private bootstrap method once and caches the handle in slot 1. Every site in
      // slots 0 and 2 to 6 is linked through it.
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabBlocker_v1_8_R3.class, "bootstrap", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // Reflective failures become the matching LinkageError, so callers only need to catch
            // LinkageError.
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      }
      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      // Matches bootstrap's parameters (Lookup, site name, site type) and its CallSite return
      // type.
      Class[] params = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, params);
   }

   private static MethodType addHandlerType() {
      Class[] params = new Class[]{ChannelPipeline.class, String.class, String.class, ChannelHandler.class};
      return MethodType.methodType(ChannelPipeline.class, params);
   }

   private static ChannelPipeline channelPipeline(Channel channel) {
      // Same pattern as addHandler, using slot 2 and site "4".
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", channelPipelineType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      }
      try {
         return (ChannelPipeline) ((CallSite) linked.get()).getTarget().invokeExact(channel);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType channelPipelineType() {
      Class[] params = new Class[]{Channel.class};
      return MethodType.methodType(ChannelPipeline.class, params);
   }

   private static Channel networkChannel(NetworkManager networkManager) {
      // Same pattern, using slot 3 and site "3".
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", networkChannelType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      }
      try {
         return (Channel) ((CallSite) linked.get()).getTarget().invokeExact(networkManager);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType networkChannelType() {
      Class[] params = new Class[]{NetworkManager.class};
      return MethodType.methodType(Channel.class, params);
   }

   private static NetworkManager connectionManager(PlayerConnection connection) {
      // Same pattern, using slot 4 and site "2".
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", connectionManagerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      }
      try {
         return (NetworkManager) ((CallSite) linked.get()).getTarget().invokeExact(connection);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType connectionManagerType() {
      Class[] params = new Class[]{PlayerConnection.class};
      return MethodType.methodType(NetworkManager.class, params);
   }

   private static PlayerConnection playerConnection(EntityPlayer entityPlayer) {
      // Same pattern, using slot 5 and site "1".
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", playerConnectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
         }
      }
      try {
         return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType playerConnectionType() {
      Class[] params = new Class[]{EntityPlayer.class};
      return MethodType.methodType(PlayerConnection.class, params);
   }

   private static EntityPlayer entityPlayer(CraftPlayer craftPlayer) {
      // Same pattern, using slot 6 and site "0".
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", entityPlayerType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
         }
      }
      try {
         return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType entityPlayerType() {
      Class[] params = new Class[]{CraftPlayer.class};
      return MethodType.methodType(EntityPlayer.class, params);
   }

   // Resolves a call site from an encoded "owner, name, descriptor, kind" entry of the names table.
   private static CallSite bootstrap(MethodHandles.Lookup lookup, String siteName, MethodType siteType) throws NoSuchMethodException, IllegalAccessException {
      try {
         // The site name is a decimal index into names: "3" selects names[3], which was copied
         // from strings[3].
         String[] mhInfo = names[Integer.parseInt(siteName)].split(strings[constants[2]]);
         Class<?> owner = Class.forName(mhInfo[constants[0]]);
         String name = mhInfo[constants[1]];
         MethodHandle mh = null;
         // Only the length of the fourth part matters. A length of 0 or 1 means a static method, 2
         // a virtual method, 3 a getter, 4 a static getter and 5 a setter; anything longer means a
         // static setter.
         int kind = mhInfo[constants[3]].length();
         if (isLessOrEqual(kind, constants[2])) {
            // For methods, the third part is a JVM descriptor resolved against this class's
            // loader.
            MethodType type = MethodType.fromMethodDescriptorString(mhInfo[constants[2]], TabBlocker_v1_8_R3.class.getClassLoader());
            if (isEqual(kind, constants[2])) {
               mh = lookup.findVirtual(owner, name, type);
               "".length();
               if (" ".length() < 0) {
                  return null;
               }
            } else {
               mh = lookup.findStatic(owner, name, type);
            }

            "".length();
            if (((0xB3 ^ 0x88) & ~(0x4B ^ 0x70)) > " ".length()) {
               return null;
            }
         } else {
            // For fields, the third part is an index into classes, so "1" gives Channel.
            Class<?> type = classes[Integer.parseInt(mhInfo[constants[2]])];
            if (isEqual(kind, constants[3])) {
               mh = lookup.findGetter(owner, name, type);
               "".length();
               if ((79 ^ 46 ^ (74 ^ 66) << (" ".length() << " ".length())) == 0) {
                  return null;
               }
            } else if (isEqual(kind, constants[4])) {
               mh = lookup.findStaticGetter(owner, name, type);
               "".length();
               if (" ".length() << " ".length() <= (((139 ^ 146) << "   ".length() ^ 46 + 45 - 29 + 158) << " ".length() & (((189 ^ 136) << " ".length() ^ (3 ^ 22)) << " ".length() ^ -" ".length()))) {
                  return null;
               }
            } else if (isEqual(kind, constants[5])) {
               mh = lookup.findSetter(owner, name, type);
               "".length();
               if (" ".length() << (" ".length() << " ".length()) <= " ".length()) {
                  return null;
               }
            } else {
               mh = lookup.findStaticSetter(owner, name, type);
            }
         }

         // ConstantCallSite fixes the target, so the linked handle never changes.
         return new ConstantCallSite(mh);
      } catch (Exception e) {
         // On failure null is returned. Linkage.site then rejects it as not a CallSite and wraps
         // that in BootstrapMethodError, which the calling accessor caches.
         e.printStackTrace();
         return null;
      }
   }

   // Caches each linked call site (or its linkage error) once per slot.
   private static final class Linkage {
      /**
       * Seven slots: 0 for addHandler, 1 for the bootstrap handle, and 2 to 6 for the five
       * accessors.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(7);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage keep(int index, Object value, LinkageError error) {
         // Only the first stored entry is kept. A thread that lost the race returns the winner's
         // entry, so all callers share one call site or one error.
         cells.compareAndSet(index, null, new Linkage(value, error));
         return cells.get(index);
      }

      Object get() {
         // An entry holds either a value or an error, and the error is rethrown on each call.
         if (this.error != null) throw this.error;
         return this.value;
      }

      static Object site(MethodHandle bsm, Object... type) {
         try {
            Object callSite = bsm.invokeWithArguments(type);
            if (!(callSite instanceof CallSite)) throw new ClassCastException();
            // The arguments are lookup, name and type, so type[2] is the requested MethodType. A
            // site whose target has any other type is refused, because the callers' invokeExact
            // would fail on it.
            if (!((CallSite)callSite).getTarget().type().equals(type[2])) throw new WrongMethodTypeException();
            return callSite;
         } catch (Error error) {
            // Errors pass through unchanged; any other throwable becomes BootstrapMethodError,
            // which is a LinkageError the callers catch.
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle bsm, Object... type) {
         try {
            if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
            else {
               Object initializer = bsm.invokeWithArguments(type);
               return MethodHandles.identity((Class)type[2]).invoke(initializer);
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException cause) {
         // A LinkageError cause is returned directly. Otherwise the exception type picks the
         // error, falling back to IncompatibleClassChangeError, and the underlying cause is
         // attached.
         if (cause.getCause() instanceof LinkageError) return (LinkageError)cause.getCause();
         else {
            LinkageError linkageError = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) linkageError = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException) linkageError = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException) linkageError = new NoSuchFieldError(cause.getMessage());
            linkageError.initCause(cause.getCause() == null ? cause : cause.getCause());
            return linkageError;
         }
      }

      // Rethrows any throwable without declaring it.
      static <T extends Throwable> RuntimeException pass(Throwable cause) throws T {
         // The unchecked cast lets a checked throwable leave without a throws clause. The
         // RuntimeException return type lets callers write throw, so the compiler sees that branch
         // end.
         throw (T) cause;
      }
   }
}
