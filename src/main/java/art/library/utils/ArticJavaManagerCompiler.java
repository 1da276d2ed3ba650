package art.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles Java source code in memory (javax.tools) and loads the resulting class.
 */
public class ArticJavaManagerCompiler {

	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern CLASS = Pattern.compile("\\b(?:class|interface|enum)\\s+(\\w+)");

	/** Classes already compiled, by key */
	private static final Map<String, Class<?>> mclass = new ConcurrentHashMap<>();

	/**
	 * Compiles the source code of the class packagez.javaClassName and loads it.
	 */
	public static Class<?> getRuntimeClass(String packagez, String javaClassName, String javaSourceCode) throws Exception {
		String className = (packagez == null || packagez.isEmpty()) ? javaClassName : packagez + "." + javaClassName;
		return compile(className, javaSourceCode);
	}

	/**
	 * Compiles the source code (package and first class name are read from it) and loads
	 * the class. The class is compiled once for each key.
	 */
	public static Class<?> getRuntimeClass(String javaSourceCode, String key) throws Exception {
		Class<?> clazz = mclass.get(key);
		if (clazz == null) {
			Matcher matcherClass = CLASS.matcher(javaSourceCode.replaceAll("(?s)/\\*.*?\\*/|//[^\\r\\n]*", ""));
			if (!matcherClass.find()) {
				throw new Exception("ArticJavaManagerCompiler: no class in source code");
			}
			Matcher matcherPackage = PACKAGE.matcher(javaSourceCode);
			String className = matcherPackage.find() ? matcherPackage.group(1) + "." + matcherClass.group(1) : matcherClass.group(1);
			clazz = compile(className, javaSourceCode);
			mclass.put(key, clazz);
		}
		return clazz;
	}

	/* *****************************************************************
	 *             compile
	 * ****************************************************************/
	private static Class<?> compile(String className, String javaSourceCode) throws Exception {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			throw new Exception("ArticJavaManagerCompiler: no Java compiler available (a JDK is needed)");
		}
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		StandardJavaFileManager standardFileManager = compiler.getStandardFileManager(diagnostics, null, null);
		MemoryClassLoader classLoader = new MemoryClassLoader(ArticJavaManagerCompiler.class.getClassLoader());

		try (MemoryFileManager fileManager = new MemoryFileManager(standardFileManager, classLoader)) {
			List<String> options = Arrays.asList("-classpath", System.getProperty("java.class.path"));
			JavaFileObject source = new SourceFile(className, javaSourceCode);
			Boolean result = compiler.getTask(null, fileManager, diagnostics, options, null, Arrays.asList(source)).call();
			if (!Boolean.TRUE.equals(result)) {
				StringBuilder sb = new StringBuilder("ArticJavaManagerCompiler error compiling " + className);
				for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
					sb.append("\n").append(diagnostic.getLineNumber()).append(": ").append(diagnostic.getMessage(null));
				}
				throw new Exception(sb.toString());
			}
		}
		return classLoader.loadClass(className);
	}

	/** Source code held in memory */
	private static class SourceFile extends SimpleJavaFileObject {
		private final String sourceCode;

		SourceFile(String className, String sourceCode) {
			super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
			this.sourceCode = sourceCode;
		}

		@Override
		public CharSequence getCharContent(boolean ignoreEncodingErrors) {
			return sourceCode;
		}
	}

	/** Byte code held in memory */
	private static class ClassFile extends SimpleJavaFileObject {
		private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		ClassFile(String className) {
			super(URI.create("bytes:///" + className.replace('.', '/') + Kind.CLASS.extension), Kind.CLASS);
		}

		@Override
		public OutputStream openOutputStream() {
			return outputStream;
		}

		byte[] getBytes() {
			return outputStream.toByteArray();
		}
	}

	/** File manager that keeps the compiled classes in the class loader */
	private static class MemoryFileManager extends ForwardingJavaFileManager<JavaFileManager> {
		private final MemoryClassLoader classLoader;

		MemoryFileManager(JavaFileManager fileManager, MemoryClassLoader classLoader) {
			super(fileManager);
			this.classLoader = classLoader;
		}

		@Override
		public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind, FileObject sibling) {
			ClassFile classFile = new ClassFile(className);
			classLoader.mclassFile.put(className, classFile);
			return classFile;
		}
	}

	/** Class loader of the compiled classes (inner classes included) */
	private static class MemoryClassLoader extends ClassLoader {
		private final Map<String, ClassFile> mclassFile = new HashMap<>();

		MemoryClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			ClassFile classFile = mclassFile.get(name);
			if (classFile == null) {
				return super.findClass(name);
			}
			byte[] bytes = classFile.getBytes();
			return defineClass(name, bytes, 0, bytes.length);
		}
	}
}
