/*
 * Supplies an abstract per-player injector base whose getPlugin call is linked at run time rather
 * than compiled directly. Class initialization fills an index table and pulls key and ciphertext
 * pairs out of the source file name. It AES-decrypts them into a separator and a member entry,
 * then registers the class table that entry may index. The first getPlugin call invokes bootstrap
 * through a cached handle; bootstrap parses the entry into a method handle wrapped in a constant
 * call site. That site, or the error raised while linking it, is stored in Linkage and reused by
 * later calls.
 */
package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.Main.aplu;

import org.bukkit.entity.Player;

/**
 * Subclasses supply inject; the base only holds the plugin and the linked accessor to it.
 */
public abstract class TabBlocker {


    private static String decrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey;
            Cipher cipher;
            // Hashing the secret's UTF-8 bytes with SHA-256 yields a 32-byte AES key, and the
            // input is Base64-decoded before the cipher runs; any failure prints the stack trace
            // and returns null.
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            secretKey = new SecretKeySpec(sha.digest(secret.getBytes(StandardCharsets.UTF_8)), "AES");
            cipher = Cipher.getInstance("AES");
            // The mode comes from constants[3], which holds 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final aplu plugin;

    static {
        // Order matters: every later step indexes through constants, initStrings needs
        // sourceParts, and initClasses reads decryptedNames. The array fields are declared below
        // this block without initializers, so they keep these values; giving one an initializer
        // would reset it after this block runs.
        initConstants();
        initSourceParts();
        initStrings();
        initClasses();
    }

    public TabBlocker(aplu plugin) {
        // Assigned once here and never reassigned within this class.
        this.plugin = plugin;
    }

    /**
     * Per-player hook each subclass implements.
     */
    public abstract void inject(Player player);

    /**
     * Resolved through the bootstrap method, which reads the target member from the decrypted descriptor.
     */
    public aplu getPlugin() {
        return getPluginSite(this);
    }


    private static void initConstants() {
        // Entries 2 and 3 are swapped, so constants[2] is 3 and constants[3] is 2; every index
        // below relies on this.
        constants = new int[6];
        TabBlocker.constants[0] = 0;
        TabBlocker.constants[1] = 1;
        TabBlocker.constants[2] = 3;
        TabBlocker.constants[3] = 2;
        TabBlocker.constants[4] = 4;
        TabBlocker.constants[5] = 5;
    }

    private static String[] decryptedNames;
    private static String[] sourceParts;


    private static int[] constants;

    private static Class[] classes;
    private static String[] strings;

    // The encrypted parts are stored in the class's source file name, between 'ä' and 'ü', separated by 'ö'.
    private static void initSourceParts() {
        // Index 0 of the stack trace is this method's own frame, so the file name is TabBlocker's
        // source. If no 'ä' occurs, indexOf gives -1 and the +1 makes the start 0.
        StackTraceElement element = new Exception().getStackTrace()[TabBlocker.constants[0]];
        String fileName = element.getFileName();
        TabBlocker.sourceParts = fileName.substring(fileName.indexOf('ä') + TabBlocker.constants[1], fileName.lastIndexOf('ü')).split("ö");
    }

    private static void initStrings() {
        TabBlocker.decryptedNames = new String[TabBlocker.constants[3]];
        // Parts are consumed as ciphertext then key: name 0 from parts 0 and 1, name 1 from parts
        // 2 and 3. Fewer than four parts raise an ArrayIndexOutOfBoundsException during class
        // initialization.
        decryptedNames[TabBlocker.constants[0]] = decrypt(TabBlocker.sourceParts[TabBlocker.constants[0]], TabBlocker.sourceParts[TabBlocker.constants[1]]);
        decryptedNames[TabBlocker.constants[1]] = decrypt(TabBlocker.sourceParts[TabBlocker.constants[3]], TabBlocker.sourceParts[TabBlocker.constants[2]]);
        sourceParts = null;
    }

    private static void initClasses() {
        TabBlocker.strings = new String[TabBlocker.constants[1]];
        // strings[0] is the only encoded entry, matching the name "0" that getPluginSite passes to
        // bootstrap.
        TabBlocker.strings[TabBlocker.constants[0]] = TabBlocker.decryptedNames[TabBlocker.constants[1]];
        TabBlocker.classes = new Class[TabBlocker.constants[1]];
        // classes[0] is the only field type a field-kind entry can select, through index "0".
        classes[TabBlocker.constants[0]] = aplu.class;
    }


    /**
     * Links a call site from an encoded entry: owner class, member name, a descriptor or class index,
     * and a marker whose length selects the kind of member handle.
     */
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String invokedName, MethodType invokedType) throws NoSuchMethodException, IllegalAccessException {
        try {
            // String.split treats the separator from decryptedNames[0] as a regular expression.
            // Positions are 0 owner class, 1 member name, 2 descriptor or class index and 3
            // marker, because constants[2] is 3 and constants[3] is 2.
            String[] encodedInfo = strings[Integer.parseInt(invokedName)].split(TabBlocker.decryptedNames[TabBlocker.constants[0]]);
            Class<?> target = Class.forName(encodedInfo[TabBlocker.constants[0]]);
            String methodName = encodedInfo[TabBlocker.constants[1]];
            MethodHandle methodHandle = null;
            int kind = encodedInfo[TabBlocker.constants[2]].length();
            // Marker length selects the handle: 0 or 1 static method, 2 virtual method, 3 instance
            // getter, 4 static getter, 5 setter, 6 or more static setter. For example, a
            // two-character marker leads to findVirtual with the descriptor from position 2.
            if (kind <= TabBlocker.constants[3]) {
                // Class names in the descriptor resolve against TabBlocker's class loader.
                MethodType methodType = MethodType.fromMethodDescriptorString(encodedInfo[TabBlocker.constants[3]], TabBlocker.class.getClassLoader());
                if (kind == TabBlocker.constants[3]) {
                    methodHandle = lookup.findVirtual(target, methodName, methodType);
                } else {
                    methodHandle = lookup.findStatic(target, methodName, methodType);
                }
            } else {
                Class type = classes[Integer.parseInt(encodedInfo[TabBlocker.constants[3]])];
                if (kind == TabBlocker.constants[2]) {
                    methodHandle = lookup.findGetter(target, methodName, type);
                } else if (kind == TabBlocker.constants[4]) {
                    methodHandle = lookup.findStaticGetter(target, methodName, type);
                } else if (kind == TabBlocker.constants[5]) {
                    methodHandle = lookup.findSetter(target, methodName, type);
                } else {
                    methodHandle = lookup.findStaticSetter(target, methodName, type);
                }
            }

            return new ConstantCallSite(methodHandle);
        } catch (Exception e) {
            // After printing, null is returned; Linkage.site then rejects it as not a CallSite and
            // raises BootstrapMethodError.
            e.printStackTrace();
        }
        return null;
    }

    private static aplu getPluginSite(TabBlocker blocker) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Passes what invokedynamic would: this class's lookup, the name "0" and the type
                // (TabBlocker)aplu.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", getPluginType()), null);
            } catch (LinkageError error) {
                // The failure is cached, so later calls rethrow the same error instead of linking
                // again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact shape (TabBlocker)aplu; the cast and the TabBlocker
            // argument supply it, and Linkage.site already checked the target's type.
            return (aplu) ((CallSite) linked.get()).getTarget().invokeExact(blocker);
        } catch (Throwable thrown) {
            // Checked throwables from the target escape unchanged, without wrapping.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // findStatic reaches the private bootstrap because this lookup is created inside
                // TabBlocker.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabBlocker.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are converted to the matching LinkageError so they can be
                // cached like the others.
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

    private static MethodType getPluginType() {
        Class<?>[] parameters = {TabBlocker.class};
        return MethodType.methodType(aplu.class, parameters);
    }

    /**
     * Caches linked call sites and bootstrap handles, or the error raised while linking them.
     */
    private static final class Linkage {
        /**
         * Cell 0 holds getPlugin's call site, cell 1 the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet fills only an empty cell, so threads linking at once all return
            // whichever result was stored first.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType; any other target type raises
                // WrongMethodTypeException, which the catch below wraps.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is. Otherwise
            // NoSuchMethodException("m") becomes NoSuchMethodError("m"), with the exception as its
            // cause.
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

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so checked throwables leave
            // without a throws clause; the method never returns, and its return type lets callers
            // write throw.
            throw (T) thrown;
        }
    }
}
