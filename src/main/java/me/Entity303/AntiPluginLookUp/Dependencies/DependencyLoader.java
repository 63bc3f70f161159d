/*
 * Lets a plugin add dependency files to a ReflectionClassLoader built around the loader of the
 * plugin's class, with the internal steps reached through method handles resolved at run time
 * instead of direct calls. A static initializer first fills a small int table, then reads
 * encrypted pieces from the source file name recorded in a stack frame, decrypts them with DES,
 * Blowfish or a repeating XOR, and keeps the results as member descriptors. Each call helper asks
 * bootstrap to turn one descriptor, chosen by a numeric name, into a constant call site. It caches
 * that site, or its linkage error, in Linkage.cells and invokes the target with an exact type.
 */
package me.Entity303.AntiPluginLookUp.Dependencies;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.Main.aplu;

public class DependencyLoader {
	static {
		// Order matters: every later step indexes through ints, strings are decrypted from
		// fileParts, and the link tables copy from strings.
		initIntConstants();
		initFileParts();
		initStrings();
		initLinkTables();
	}

	/**
	 * Evaluates to {0, 1, 3, 2, 4, 5, 6, 7, 8, 9}, so most lookups use the index itself, but
	 * ints[2] and ints[3] are swapped.
	 */
	private static int[] ints;
	private static String[] fileParts;

	private final aplu plugin;
	private final ReflectionClassLoader reflectionClassLoader;

	private static void initFileParts() {
		// The exception is created here, so frame ints[0] (0) is this method, and its file name is
		// the source file recorded for this class.
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		StackTraceElement currentFrame = stackTrace[ints[0]];
		String fileName = currentFrame.getFileName();
		// Keeps the text after the first marker character, skipping the marker by ints[1], up to
		// the last marker; if the last marker is missing, lastIndexOf gives -1 and substring
		// throws, failing class initialization.
		fileName = fileName.substring(fileName.indexOf("\u00e4") + ints[1], fileName.lastIndexOf("\u00fc"));
		// initStrings reads ten parts from this, pairing each ciphertext with the key that follows
		// it.
		fileParts = fileName.split("\u00f6");
	}

	/**
	 * Hashes the password with MD5 and uses all 16 digest bytes as the Blowfish key; mode ints[3]
	 * is 2, Cipher.DECRYPT_MODE. Any failure is printed and yields null, which then sits in
	 * strings.
	 */
	private static String decryptBlowfish(String input, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			SecretKeySpec keySpec = new SecretKeySpec(md.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ints[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Slots are filled out of order: descriptors 0 to 4 take strings 2, 5, 4, 1 and 3, which
	 * leaves strings[0] as the separator that bootstrap splits on. linkClasses holds the field
	 * types that field descriptors name by index.
	 */
	private static void initLinkTables() {
		linkDescriptors = new String[ints[5]];
		linkDescriptors[ints[2]] = strings[ints[1]];
		linkDescriptors[ints[0]] = strings[ints[3]];
		linkDescriptors[ints[4]] = strings[ints[2]];
		linkDescriptors[ints[3]] = strings[ints[4]];
		linkDescriptors[ints[1]] = strings[ints[5]];
		linkClasses = new Class[ints[3]];
		linkClasses[ints[0]] = aplu.class;
		linkClasses[ints[1]] = ReflectionClassLoader.class;
	}

	/**
	 * Same as decryptBlowfish except that DES needs an 8-byte key, so the MD5 digest is cut to its
	 * first ints[8] (8) bytes.
	 */
	private static String decryptDes(String input, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md.digest(password.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypted texts: index 0 is the split pattern for descriptors, and 1 to 5 become
	 * linkDescriptors.
	 */
	private static String[] strings;
	/**
	 * Indexed by the numeric call-site name passed to bootstrap, "0" to "4".
	 */
	private static String[] linkDescriptors;
	private static Class[] linkClasses;

	/**
	 * Each value is built from string lengths, shifts and XORs; for example ints[0] is (3 ^ 11 <<
	 * 3) & (0x5D ^ 0x60 ^ 51 << 1 ^ -1) = 91 & ~91 = 0, and ints[7] is 145 ^ 150 = 7.
	 */
	private static void initIntConstants() {
		ints = new int[10];
		ints[0] = ("   ".length() ^ (0xBB ^ 0xB0) << "   ".length()) & (0x5D ^ 0x60 ^ (0xB5 ^ 0x86) << " ".length() ^ -" ".length());
		ints[1] = " ".length();
		ints[2] = "   ".length();
		ints[3] = " ".length() << " ".length();
		ints[4] = " ".length() << (" ".length() << " ".length());
		ints[5] = 0x39 ^ 0x3C;
		ints[6] = "   ".length() << " ".length();
		ints[7] = 4 + 124 - 44 + 61 ^ (0x4E ^ 5) << " ".length();
		ints[8] = " ".length() << "   ".length();
		ints[9] = 88 + 156 - 128 + 49 ^ (0x5B ^ 0x70) << (" ".length() << " ".length());
	}

	/**
	 * Five ciphertext and key pairs come from the file name and one pair is literal; fileParts is
	 * cleared afterwards, so this can only run after initFileParts and only once.
	 */
	private static void initStrings() {
		strings = new String[ints[6]];
		strings[ints[0]] = decryptDes(fileParts[ints[0]], fileParts[ints[1]]);
		strings[ints[1]] = xorDecode(fileParts[ints[3]], fileParts[ints[2]]);
		strings[ints[3]] = decryptDes(fileParts[ints[4]], fileParts[ints[5]]);
		strings[ints[2]] = xorDecode(fileParts[ints[6]], fileParts[ints[7]]);
		strings[ints[4]] = decryptBlowfish(fileParts[ints[8]], fileParts[ints[9]]);
		strings[ints[5]] = xorDecode("IjRPIhcAEBYMeAc3UyZaGEsfDiILOVgwSlZZUSc8KSNYbFUNHx9EFSQ0SjACVlFY", "HU9C9lqxkV");
		fileParts = null;
	}

	// Resolves the member handle described by the indexed link descriptor for an invokedynamic call site.
	private static CallSite bootstrap(MethodHandles.Lookup callerLookup, String methodName, MethodType methodType) throws NoSuchMethodException, IllegalAccessException {

		try {
			// methodName is the decimal index of a descriptor; splitting it on strings[0], read as
			// a regex, gives the owner class name, the member name, a type field at parts[2] and a
			// kind marker at parts[3].
			String[] parts = linkDescriptors[Integer.parseInt(methodName)].split(strings[ints[0]]);
			Class<?> targetClass = Class.forName(parts[ints[0]]);
			String targetMember = parts[ints[1]];
			MethodHandle methodHandle = null;
			// Only the marker's length matters: 2 selects findVirtual and 0 or 1 selects
			// findStatic, with parts[2] parsed as a method descriptor; 3, 4 and 5 select instance
			// getter, static getter and instance setter, and anything longer selects a static
			// setter, with parts[2] as an index into linkClasses.
			int kind = parts[ints[2]].length();
			if (lessOrEqual(kind, ints[3])) {
				// Types in the descriptor are resolved with this class's loader, so they must be
				// visible to it.
				MethodType finalMethodType = MethodType.fromMethodDescriptorString(parts[ints[3]], DependencyLoader.class.getClassLoader());
				if (equal(kind, ints[3])) {
					methodHandle = callerLookup.findVirtual(targetClass, targetMember, finalMethodType);
					"".length();
					if (null != null)
						return null;
				} else
					methodHandle = callerLookup.findStatic(targetClass, targetMember, finalMethodType);
				"".length();
				if (((0x65 ^ 0x74) << " ".length() & ~((0x54 ^ 0x45) << " ".length())) > 0)
					return null;
			} else {
				Class targetType = linkClasses[Integer.parseInt(parts[ints[3]])];
				if (equal(kind, ints[2])) {
					methodHandle = callerLookup.findGetter(targetClass, targetMember, targetType);
					"".length();
					if (((0x74 ^ 0x71) << (" ".length() << " ".length()) & ~((0x33 ^ 0x36) << (" ".length() << " ".length()))) != 0)
						return null;
				} else if (equal(kind, ints[4])) {
					methodHandle = callerLookup.findStaticGetter(targetClass, targetMember, targetType);
					"".length();
					if (" ".length() < 0)
						return null;
				} else if (equal(kind, ints[5])) {
					methodHandle = callerLookup.findSetter(targetClass, targetMember, targetType);
					"".length();
					if (" ".length() <= 0)
						return null;
				} else
					methodHandle = callerLookup.findStaticSetter(targetClass, targetMember, targetType);
			}
			// The requested methodType plays no part in the lookup; Linkage.site compares it with
			// the handle's type afterwards.
			return new ConstantCallSite(methodHandle);
		} catch (Exception e) {
			// A failed lookup returns null, which Linkage.site rejects with a ClassCastException
			// wrapped in a BootstrapMethodError.
			e.printStackTrace();
			return null;
		}

	}

	private static boolean lessOrEqual(int a, int b) {
		return a <= b;
	}

	/**
	 * Gets the plugin's class through call site "1" and its loader through call site "0", then
	 * wraps that loader; both sites are linked on first use and shared by later instances.
	 */
	public DependencyLoader(aplu plugin) {
		this.plugin = plugin;
		this.reflectionClassLoader = new ReflectionClassLoader(classLoaderFor(toClass(plugin)));
	}

	/**
	 * Fetches the ReflectionClassLoader from this object through call site "3" and a Path from the
	 * file through site "4", then hands both to site "2".
	 */
	public void addDependency(File file) {
		ReflectionClassLoader reflectionClassLoader = loaderOf(this);
		addDependencyTo(reflectionClassLoader, toPath(file));
	}

	private static boolean equal(int a, int b) {
		return a == b;
	}

	/**
	 * Base64-decodes to a UTF-8 string, then XORs each char with the key char at its position
	 * modulo the key length: with a 3-char key, the fifth char uses key[1]. An empty key with
	 * non-empty data makes % throw ArithmeticException, which nothing here catches.
	 */
	private static String xorDecode(String base64, String password) {
		base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] xorKey = password.toCharArray();
		int j = ints[0];
		char[] chars = base64.toCharArray();
		int n = chars.length;
		int n2 = ints[0];
		while (lessThan(n2, n)) {
			char c = chars[n2];
			out.append((char) (c ^ xorKey[j % xorKey.length]));
			"".length();
			++j;
			++n2;
			"".length();
			if (" ".length() << " ".length() < 0)
				return null;
		}
		return String.valueOf(out);
	}

	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	/**
	 * Holds one lazily linked result per slot: slots 0 and 2 to 5 keep call sites and slot 1 keeps
	 * the bootstrap handle. A failure is stored as a LinkageError, so later calls rethrow it
	 * rather than retry.
	 */
	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			// Only the first writer wins; a thread that loses the race gets the value already
			// stored, so all callers share one linkage.
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null)
				throw error;
			return value;
		}

		/**
		 * Arguments are (lookup, name, type), and the result must be a CallSite whose target type
		 * equals the type in arguments[2], or linking fails. Errors pass through; any other
		 * throwable becomes a BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrapMethod, Object... arguments) {
			try {
				Object result = bootstrapMethod.invokeWithArguments(arguments);
				if (!(result instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite) result).getTarget().type().equals(arguments[2]))
					throw new WrongMethodTypeException();
				return result;
			} catch (Error rethrow) {
				throw rethrow;
			} catch (Throwable nonError) {
				throw new BootstrapMethodError(nonError);
			}
		}

		/**
		 * Requires a bootstrap with at least two parameters and a Lookup first, then converts its
		 * result to the class in arguments[2] through an identity handle.
		 */
		static Object constant(MethodHandle bootstrapMethod, Object... arguments) {
			try {
				if (!(bootstrapMethod.type().parameterCount() >= 2 && bootstrapMethod.type().parameterType(0) == MethodHandles.Lookup.class))
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrapMethod.invokeWithArguments(arguments));
			} catch (Error rethrow) {
				throw rethrow;
			} catch (Throwable nonError) {
				throw new BootstrapMethodError(nonError);
			}
		}

		/**
		 * Maps a reflective exception to the matching LinkageError, defaulting to
		 * IncompatibleClassChangeError, unless its cause already is one; the new error's cause is
		 * the underlying cause, or the exception itself when it has none.
		 */
		static LinkageError failure(ReflectiveOperationException cause) {
			if (cause.getCause() instanceof LinkageError)
				return (LinkageError) cause.getCause();
			LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException)
				error = new IllegalAccessError(cause.getMessage());
			if (cause instanceof NoSuchMethodException)
				error = new NoSuchMethodError(cause.getMessage());
			if (cause instanceof NoSuchFieldException)
				error = new NoSuchFieldError(cause.getMessage());
			return (LinkageError) error.initCause(cause.getCause() == null ? cause : cause.getCause());
		}

		/**
		 * Rethrows any throwable without a checked declaration, since the cast to T is erased; the
		 * RuntimeException return type lets callers write throw pass(...).
		 */
		static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
			throw (T) e;
		}
	}

	/**
	 * Slot 0 caches call site "0" of type (Class)ClassLoader; a linkage failure is cached too and
	 * rethrown by get on every later call.
	 */
	private static ClassLoader classLoaderFor(Class clazz) {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", classLoaderType()), null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the call's static type to match exactly, so the Class parameter
			// and the cast to ClassLoader must stay as they are; site has already checked that the
			// target has this type.
			return (ClassLoader) ((CallSite) linkage.get()).getTarget().invokeExact(clazz);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 1 caches the handle to bootstrap, and failure converts a reflective error. Because the
	 * call-site helpers catch LinkageError around this call, the same error also ends up cached in
	 * their slots.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(DependencyLoader.class, "bootstrap", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linkage = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linkage = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
		return MethodType.methodType(CallSite.class, parameters);
	}

	private static MethodType classLoaderType() {
		Class<?>[] parameters = {Class.class};
		return MethodType.methodType(ClassLoader.class, parameters);
	}

	/**
	 * Same pattern as classLoaderFor for call site "1" in slot 2, typed (Object)Class.
	 */
	private static Class toClass(Object object) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", toClassType()), null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(2, null, error);
			}
		}
		try {
			return (Class) ((CallSite) linkage.get()).getTarget().invokeExact(object);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType toClassType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Class.class, parameters);
	}

	/**
	 * Call site "2" in slot 3, typed (ReflectionClassLoader, Path)void; invokeExact stands as a
	 * bare statement, so its symbolic return type is void and matches the target.
	 */
	private static void addDependencyTo(ReflectionClassLoader target, Path path) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", addDependencyType()), null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(3, null, error);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(target, path);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType addDependencyType() {
		Class<?>[] parameters = {ReflectionClassLoader.class, Path.class};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	/**
	 * Call site "3" in slot 4, typed (DependencyLoader)ReflectionClassLoader.
	 */
	private static ReflectionClassLoader loaderOf(DependencyLoader dependencyLoader) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", loaderOfType()), null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(4, null, error);
			}
		}
		try {
			return (ReflectionClassLoader) ((CallSite) linkage.get()).getTarget().invokeExact(dependencyLoader);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType loaderOfType() {
		Class<?>[] parameters = {DependencyLoader.class};
		return MethodType.methodType(ReflectionClassLoader.class, parameters);
	}

	/**
	 * Call site "4" in slot 5, typed (File)Path, the last of the five descriptors.
	 */
	private static Path toPath(File file) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", toPathType()), null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(file);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType toPathType() {
		Class<?>[] parameters = {File.class};
		return MethodType.methodType(Path.class, parameters);
	}
}
