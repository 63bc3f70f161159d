/*
 * Intercepts a player's tab-complete packets on the server's Netty channel and answers them itself
 * instead of letting the server reply. inject walks from the Bukkit player through the server-side
 * player, its connection and network manager to the channel pipeline, then adds an inbound handler
 * there. Each step of that walk is a private static accessor that links a method handle on first
 * use through the bootstrap method and caches the outcome in Linkage.cells. The static initializer
 * fills ints, then encoded, strings and descriptors in that order, since each later table is built
 * by indexing the earlier ones.
 */
package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.Main.aplu;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.NetworkManager;
import net.minecraft.server.v1_12_R1.PacketPlayInTabComplete;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("all")
public class TabBlocker_v1_12_R1 extends TabBlocker
{

   public TabBlocker_v1_12_R1( aplu main )
   {
      super(main);
   }

   @Override
   public void inject( Player bukkitPlayer )
   {
      // The cast throws ClassCastException for a Player that is not a CraftBukkit player, and
      // every later step needs the server objects reached from it.
      CraftPlayer player = (CraftPlayer)bukkitPlayer;
      // Each accessor is linked on its first call and reused for every later player; a failed link
      // is cached too, so the same LinkageError is thrown on each later inject.
      EntityPlayer nmsPlayer = entityPlayer(player);
      
      
      PlayerConnection connection = playerConnection(nmsPlayer);
      
      
      NetworkManager manager = networkManager(connection);
      
      
      Channel channel = channel(manager);
      
      
      ChannelPipeline pipeline = pipeline(channel);
      
      
      // Adds the handler under the names held in strings[0] and strings[1]; Netty rejects a
      // handler name already present in the pipeline with IllegalArgumentException, so injecting
      // the same player twice fails here.
      addHandler(pipeline, strings[ints[0]], strings[ints[1]], new ChannelInboundHandlerAdapter()
      {
         @Override
         public void channelRead( ChannelHandlerContext ctx, Object msg )
         {
            // Only tab-complete packets are inspected; everything else goes straight to the
            // forwarding at the end.
            if ( msg instanceof PacketPlayInTabComplete )
            {
               final String text = ((PacketPlayInTabComplete)msg).a();
               // Only command text from players without the bypass permission is handled; chat
               // completions and bypassing players reach the server unchanged.
               if ( text.startsWith("/") && !bukkitPlayer.hasPermission("antipluginlookup.bypass") )
               {
                  // No space means the player is still typing the command name itself.
                  if ( !text.contains(" ") )
                  {
                     // The return below drops the packet whether or not the whitelist is on, so
                     // with the whitelist off the client gets no suggestions at all for command
                     // names.
                     if ( aplu.isWhitelistEnabled() )
                     {
                        // A recognised command gets a reply built from the typed text; anything
                        // else gets the overload without text.
                        if ( getPlugin().getTabCompleteSender().isCommand(text) )
                           getPlugin().getTabCompleteSender().sendTabComplete(bukkitPlayer, text);
                        else
                           getPlugin().getTabCompleteSender().sendTabComplete(bukkitPlayer);
                     }
                     return;
                  }
                  // Suggests online names starting with the last word, ignoring case: "/msg Al"
                  // takes "al" after the last space and matches "Alex" and "alice". A trailing
                  // space gives an empty word, which every name starts with.
                  List<String> list = Bukkit.getOnlinePlayers().stream().filter(online -> online.getName().toLowerCase().startsWith(text.substring(text.lastIndexOf(' ') + 1).toLowerCase())).map(Player::getName).collect(Collectors.toList());
                  // With no match the client still gets every online name, so the server's own
                  // completion for the argument is never shown.
                  if ( list.size() > 0 )
                     getPlugin().getTabCompleteSender().sendCustomTabComplete(bukkitPlayer, list.toArray(new String[0]));
                  else
                     getPlugin().getTabCompleteSender().sendCustomTabComplete(bukkitPlayer, Bukkit.getOnlinePlayers().stream().map(Player::getName).toArray(String[]::new));
                  // Returning without calling super swallows the packet, so the server never
                  // builds its own response.
                  return;
               }
            }
            // super.channelRead passes the packet to the next inbound handler; any exception is
            // printed and dropped rather than sent along the pipeline.
            try {
               super.channelRead(ctx, msg);
            } catch ( Exception e ) {
               e.printStackTrace();
            }
         }
         
      });
      
      
      
   }
   
   /**
    * Fills all six descriptors slots from strings[3] to strings[8], using ints[i] equal to i, so
    * site name n reads descriptors[n]. classes gets the two field types a getter or setter
    * descriptor can refer to by index: 0 for PlayerConnection, 1 for Channel. It runs last in the
    * static block because it reads strings.
    */
   private static void initDescriptors(){
     
      descriptors = new String[ints[6]];
      descriptors[ints[0]] = strings[ints[3]];
      descriptors[ints[2]] = strings[ints[4]];
      descriptors[ints[3]] = strings[ints[5]];
      descriptors[ints[5]] = strings[ints[6]];
      descriptors[ints[1]] = strings[ints[7]];
      descriptors[ints[4]] = strings[ints[8]];
      classes = new Class[ints[2]];
      classes[ints[1]] = Channel.class;
      classes[ints[0]] = PlayerConnection.class;
      
   }
   
   /**
    * Builds the nine strings, each from a text and key pair, taken from encoded or written inline,
    * through the decoder named in its call. A cipher decoder that fails returns null and leaves
    * that slot null. encoded is cleared afterwards, so initEncoded must run first and nothing may
    * read encoded later.
    */
   private static void initStrings(){

      strings = new String[ints[9]];
      strings[ints[0]] = decryptDes(encoded[ints[0]], encoded[ints[1]]);
      strings[ints[1]] = decryptDes(encoded[ints[2]], encoded[ints[3]]);
      strings[ints[2]] = xorDecode(encoded[ints[4]], encoded[ints[5]]);
      strings[ints[3]] = decryptDes(encoded[ints[6]], encoded[ints[7]]);
      strings[ints[4]] = xorDecode(encoded[ints[8]], encoded[ints[9]]);
      strings[ints[5]] = xorDecode(encoded[ints[10]], encoded[ints[11]]);
      strings[ints[6]] = decryptBlowfish("9hQAP05Lk6a957fAqZA+brKEBunhGBCzlPKtLKKOYeNyrb4rkihKo2NLEUl5ZMoL6BNNhkHlP78xr93mNxygWafkPNQSWDqBeH6eYSnr61jBhVYM4nLRz6scOGHQvFDU7I3/wumBvJEZTAOCcnmmEOxy4JKUZyIxu7J44+jP09SRGHf6IZMw5fnymw1YDpKE6OwzQHLKQeo=", "uvxJO");
      strings[ints[7]] = decryptAes("KpDrvDnTvvpQW2lK9hvAE5lGyYKxf46y5J4HVeDx7lPMSCHITNplnmXvuUJXFzD7ft8VNkpLYaZbhNux6w4SXuf6xx6Mekh38SDzQ0YwFM8=", "Jqzbp");
      strings[ints[8]] = decryptAes("248KG8uLl57uzo0oB8f28IxmcllNwRlefZah8K/LQvxD98gpYiMMM2+yxva00qsV1zXZA9dlquVk4ztaD7iEQEkB/8fNEcwiXqyAnOT4/6E=", "lbzgo");
      encoded = null;
   }
   
   /**
    * Every entry evaluates to its own index: ints[0] is (7 << 1) & ~(7 << 1), that is 14 & ~14 =
    * 0; ints[5] is 192 ^ 197 = 5; ints[11] is 180 ^ 191 = 11. All other tables are sized and
    * indexed through this array, so it must be filled first.
    */
   private static void initInts(){

      ints = new int[12];
      ints[0] = ((0x45 ^ 0x42) << 1) & ~((0x84 ^ 0x83) << 1);
      ints[1] = 1;
      ints[2] = 1 << 1;
      ints[3] = 3;
      ints[4] = ints[1] << (ints[2]);
      ints[5] = (ints[3] << (ints[3] << 1)) ^ (0xC0 + 18 - 0x31 + 36);
      ints[6] = ints[3] << ints[1];
      ints[7] = ((0x3A ^ 0x29) << (ints[2])) ^ (0xF0 ^ 0xBB);
      ints[8] = ints[1] << ints[3];
      ints[9] = 0x13 ^ 0x1A;
      ints[10] = (0x17 ^ 0x12) << ints[1];
      ints[11] = ((0xBE ^ 0x93) << (ints[2])) ^ (0xA9 + 19 - 0x8E + 145);
      
   }
   
   static{
      // The order is required: strings reads ints and encoded, descriptors reads strings, and the
      // field declarations below have no initializers, so they keep what this block assigns.
      initInts();
      initEncoded();
      initStrings();
      initDescriptors();
      
   }
   
   /**
    * Slots 0 and 1 name the pipeline handler, slot 2 is the separator bootstrap splits descriptors
    * on, and slots 3 to 8 feed descriptors.
    */
   private static String[] strings;
   
   private static String[] encoded;
   
   /**
    * Indexed by the third part of a field descriptor to give the field's type.
    */
   private static Class[] classes;
   private static int[] ints;
   
   private static String[] descriptors;
   
   // The encoded strings are stored in the source file name between "ä" and "ü", separated by "ö"
   private static void initEncoded( )
   {
      // Frame ints[0], which is 0, is this method's own frame, so this reads the source file name
      // recorded for this class; without that information getFileName returns null and the next
      // line fails.
      final String fileName = new Exception().getStackTrace()[ints[0]].getFileName();
      // Takes the text after the first "ä" up to the last "ü"; a missing "ü" makes the end index
      // -1, which substring rejects.
      encoded = fileName.substring(fileName.indexOf("ä") + ints[1], fileName.lastIndexOf("ü")).split("ö");
   }
   
   /**
    * Maps a CraftPlayer to its EntityPlayer through the member linked at site "0", cached in cell
    * 6. invokeExact needs the argument typed as CraftPlayer and the result cast to EntityPlayer,
    * matching entityPlayerType(), or it throws WrongMethodTypeException. Errors from the target
    * are rethrown unchanged through Linkage.pass.
    */
   private static EntityPlayer entityPlayer( final CraftPlayer player )
   {
      Linkage linked = Linkage.cells.get(6);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", entityPlayerType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(6, null, error);
         }
      }
      try {
         return (EntityPlayer)((CallSite)linked.get()).getTarget().invokeExact(player);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }
   
   /**
    * Same pattern as entityPlayer with site "1" and cell 5, typed by playerConnectionType().
    */
   private static PlayerConnection playerConnection( final EntityPlayer player )
   {
      Linkage linked = Linkage.cells.get(5);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", playerConnectionType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(5, null, error);
         }
      }
      try {
         return (PlayerConnection)((CallSite)linked.get()).getTarget().invokeExact(player);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Same pattern with site "2" and cell 4, typed by networkManagerType().
    */
   private static NetworkManager networkManager( final PlayerConnection connection )
   {
      Linkage linked = Linkage.cells.get(4);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", networkManagerType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(4, null, error);
         }
      }
      try {
         return (NetworkManager)((CallSite)linked.get()).getTarget().invokeExact(connection);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }
   
   /**
    * Same pattern with site "3" and cell 3, typed by channelType().
    */
   private static Channel channel( final NetworkManager manager )
   {
      Linkage linked = Linkage.cells.get(3);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", channelType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(3, null, error);
         }
      }
      try {
         return (Channel)((CallSite)linked.get()).getTarget().invokeExact(manager);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }
   
   /**
    * Same pattern with site "4" and cell 2, typed by pipelineType().
    */
   private static ChannelPipeline pipeline( final Channel channel )
   {
      Linkage linked = Linkage.cells.get(2);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", pipelineType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(2, null, error);
         }
      }
      try {
         return (ChannelPipeline)((CallSite)linked.get()).getTarget().invokeExact(channel);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }
   
   /**
    * Same pattern with site "5" and cell 0; all four arguments must keep exactly these static
    * types for invokeExact to match addHandlerType().
    */
   private static ChannelPipeline addHandler( final ChannelPipeline pipeline, final String baseName, final String name, final ChannelHandler handler )
   {
      Linkage linked = Linkage.cells.get(0);
      if ( linked == null )
      {
         try {
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", addHandlerType()), null);
         } catch ( LinkageError error ) {
            linked = Linkage.keep(0, null, error);
         }
      }
      try {
         return (ChannelPipeline)((CallSite)linked.get()).getTarget().invokeExact(pipeline, baseName, name, handler);
      } catch ( Throwable thrown ) {
         throw Linkage.pass(thrown);
      }
   }
   
   /**
    * Finds bootstrap once and keeps its handle in cell 1, unlike the other cells, which hold
    * CallSites. A ReflectiveOperationException becomes the matching LinkageError through
    * Linkage.failure and is cached, so each later call rethrows it from linked.get().
    */
   private static MethodHandle bootstrapHandle( )
   {
      Linkage linked = Linkage.cells.get(1);
      if ( linked == null )
      {
         try {
            // Looked up by name, so renaming bootstrap breaks every call site.
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabBlocker_v1_12_R1.class, "bootstrap", bootstrapType()), null);
         } catch ( ReflectiveOperationException error ) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch ( LinkageError error ) {
            linked = Linkage.keep(1, null, error);
         }
      }
      return (MethodHandle)linked.get();
   }
   
   /**
    * Must match bootstrap's parameters and CallSite result, or findStatic fails.
    */
   private static MethodType bootstrapType( )
   {
      Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, MethodType.class };
      return MethodType.methodType(CallSite.class, parameters);
   }
   
   /**
    * Each of these types must equal the target type of the handle bootstrap returns, because
    * Linkage.site compares them and rejects a mismatch.
    */
   private static MethodType addHandlerType( )
   {
      Class<?>[] parameters = { ChannelPipeline.class, String.class, String.class, ChannelHandler.class };
      return MethodType.methodType(ChannelPipeline.class, parameters);
   }
   
   private static MethodType pipelineType( )
   {
      Class<?>[] parameters = { Channel.class };
      return MethodType.methodType(ChannelPipeline.class, parameters);
   }
   
   private static MethodType channelType( )
   {
      Class<?>[] parameters = { NetworkManager.class };
      return MethodType.methodType(Channel.class, parameters);
   }
   
   private static MethodType networkManagerType( )
   {
      Class<?>[] parameters = { PlayerConnection.class };
      return MethodType.methodType(NetworkManager.class, parameters);
   }
   
   private static MethodType playerConnectionType( )
   {
      Class<?>[] parameters = { EntityPlayer.class };
      return MethodType.methodType(PlayerConnection.class, parameters);
   }
   
   private static MethodType entityPlayerType( )
   {
      Class<?>[] parameters = { CraftPlayer.class };
      return MethodType.methodType(EntityPlayer.class, parameters);
   }
   
   /**
    * Decrypts Base64 text with Blowfish keyed by the 16-byte MD5 digest of key; mode ints[2],
    * which is 2, is Cipher.DECRYPT_MODE. Any failure, such as bad Base64 or padding, is printed
    * and yields null.
    */
   private static String decryptBlowfish( String message, final String key )
   {
      try {
         final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         
         final Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(ints[2], keySpec);
         
         message = new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         return message;
      } catch ( Exception e ) {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Same steps as decryptBlowfish, but the key is the 32-byte SHA-256 digest, so AES runs with a
    * 256-bit key.
    */
   private static String decryptAes( String message, final String key )
   {
      try {
         final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
         
         final Cipher cipher = Cipher.getInstance("AES");
         cipher.init(ints[2], keySpec);
         
         message = new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         return message;
      } catch ( Exception e ) {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Same steps with DES; the 16-byte MD5 digest is cut to ints[8], 8 bytes, the size a DES key
    * takes.
    */
   private static String decryptDes( String message, final String key )
   {
      try {
         final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
         
         final Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[2], keySpec);
         
         message = new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         return message;
      } catch ( Exception e ) {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Base64-decodes to UTF-8 text and XORs each char with the key repeated from index 0: with a
    * five-char key, the char at index 7 uses keyChars[2]. It catches nothing, and an empty key
    * makes the modulo divide by zero.
    */
   private static String xorDecode( String message, final String key )
   {
      message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

      final StringBuilder output = new StringBuilder();
      
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[0];
      
      for ( final char s : message.toCharArray() )
      {
         output.append((char)(s ^ keyChars[keyIndex++ % keyChars.length]));
      }
      return String.valueOf(output);
   }
   
   // Bootstrap: the site name indexes a descriptor "class, member, type, kind";
   // the length of the kind part selects method (virtual/static) or field (getter/setter) lookup
   private static CallSite bootstrap(MethodHandles.Lookup lookup, String methodName, MethodType methodType) throws NoSuchMethodException, IllegalAccessException
   {
      try {
         // The site name is a decimal index into descriptors; split treats strings[2] as a regular
         // expression. A parse failure or out-of-range index is caught below.
         final String[] methodProps = descriptors[Integer.parseInt(methodName)].split(strings[ints[2]]);
         
         // Part 0 names the owner class, loaded with this class's loader; part 1 names the member.
         Class<?> targetClass = Class.forName(methodProps[ints[0]]);
         methodName = methodProps[ints[1]];
         
         MethodHandle handle = null;
         // With ints[i] equal to i, a kind of length 2 selects a virtual method, 0 or 1 a static
         // method, 3 a getter, 4 a static getter, 5 a setter and anything longer a static setter.
         final int type = methodProps[ints[3]].length();
         
         if(lessOrEqual(type, ints[2])){
            // For methods, part 2 is a JVM method descriptor that replaces the requested type;
            // findVirtual prepends the receiver, so descriptor ()X on class C yields (C)X, which
            // must still equal the requested type.
            methodType = MethodType.fromMethodDescriptorString(methodProps[ints[2]], TabBlocker_v1_12_R1.class.getClassLoader());
            
            if(equal(type, ints[2])){
               handle = lookup.findVirtual(targetClass, methodName, methodType);
            }else{
               handle = lookup.findStatic(targetClass, methodName, methodType);
            }
            
         }else{
            // For fields, part 2 is an index into classes giving the field type.
            final Class clazz = classes[Integer.parseInt(methodProps[ints[2]])];
            
            if(equal(type, ints[3])){
               handle = lookup.findGetter(targetClass, methodName, clazz);
            }else if(equal(type, ints[4])){
               handle = lookup.findStaticGetter(targetClass, methodName, clazz);
            }else if(equal(type, ints[5])){
               handle = lookup.findSetter(targetClass, methodName, clazz);
            }else{
               handle = lookup.findStaticSetter(targetClass, methodName, clazz);
            }
         }
         return new ConstantCallSite(handle);
      } catch (Exception e) {
         // A null result makes Linkage.site throw, which ends as a BootstrapMethodError cached in
         // the caller's cell.
         e.printStackTrace();
         return null;
      }
   }
   
   private static boolean equal(int first, int second){
      return first == second;
   }
   
   private static boolean lessOrEqual(int first, int second){
      return first <= second;
   }

   /**
    * Holds either a linked value or the LinkageError from linking it; cells has one slot per
    * cached link, indices 0 to 6.
    */
   private static final class Linkage {
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(7);
      final Object value;
      final LinkageError error;
      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }
      static Linkage keep(int cell, Object value, LinkageError error) {
         // compareAndSet keeps only the first result for a cell; a thread that loses the race
         // reads the winner's entry, so every caller sees one outcome.
         cells.compareAndSet(cell, null, new Linkage(value, error));
         return cells.get(cell);
      }
      Object get() {
         if (this.error != null) {
            // A stored error is rethrown on each call, so a failed link is never retried.
            throw this.error;
         } else {
            return this.value;
         }
      }
      /**
       * Runs the bootstrap with lookup, name and type, and returns only a CallSite whose target
       * type equals arguments[2]; any other outcome, thrown or returned, becomes
       * BootstrapMethodError, while Errors pass through unchanged.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }
      /**
       * Converts a reflective lookup exception into a LinkageError: a LinkageError cause is
       * reused; otherwise IllegalAccessException maps to IllegalAccessError, NoSuchMethodException
       * to NoSuchMethodError, NoSuchFieldException to NoSuchFieldError and anything else to
       * IncompatibleClassChangeError.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         LinkageError error;
         if (thrown.getCause() instanceof LinkageError) {
            error = (LinkageError)thrown.getCause();
         } else {
            error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
               error = new IllegalAccessError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(thrown.getMessage());
            }

            // The cause is the exception's own cause when present, otherwise the exception itself.
            error.initCause(thrown.getCause() != null ? thrown.getCause() : thrown);
         }

         return error;
      }
      /**
       * Rethrows any Throwable without wrapping: T is inferred as RuntimeException and the cast is
       * erased, so a checked exception from invokeExact leaves an accessor unchanged. Callers
       * write throw pass(...) only so the compiler sees the method end.
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
