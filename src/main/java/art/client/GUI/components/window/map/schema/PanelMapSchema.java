/*
 * Builds a Swing panel that shows one or more SVG map diagrams, each paired with a Java object
 * compiled at run time to drive it. reload picks the files to show: the list it was given, or
 * every "svg" file the server lists. For each file, createMap fetches the SVG, loads it into a
 * PanelScaleVectorGraphics, fetches matching Java source, compiles it, builds an instance around
 * the diagram and calls its "status" method. One file fills the centre of the panel, while any
 * other count goes into closable tabs. The panel and instance lists are shared state that timer
 * walks to call "status" again and to repaint.
 */
package art.client.GUI.components.window.map.schema;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.invokes.InvokesTransactions;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.interop.serialization.Serialization;
import art.library.model.general.ModelFile;
import art.library.model.transactions.card.CardMap;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.synchro.Mutex;

import com.kitfox.svg.SVGDiagram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/** 
 * A GUI panel showing SVG map schemas.
 */
public class PanelMapSchema extends FlatPanel {
	public int tabIndex = -1;	
	/**
	 * The files to show. While this is null, each reload asks the server for every file with
	 * extension "svg".
	 */
	private List<ModelFile> lmodelFile = null;
	/**
	 * Holds one entry per map whose Java class compiled and was constructed, so it can be shorter
	 * than the panel list. reload empties it.
	 */
	private List<Object> linstance = new ArrayList<Object>();
	/**
	 * Holds every panel createMap built, even when its Java part failed. reload empties it, and
	 * timer and getMaps read it.
	 */
	private List<PanelScaleVectorGraphics> lPanelScaleVectorGraphics = new ArrayList<PanelScaleVectorGraphics>();
	/**
	 * When set, it is attached to each new panel before that panel's SVG is loaded.
	 */
	private LayoutMapListener layoutMapListener = null;

	/**
	 * Initialise a map schema panel with all available SVG files.
	 */
	public PanelMapSchema() {
		// initialise must run first, because reload adds children with BorderLayout constraints.
		initialise();
		reload();
	}

	public PanelMapSchema(LayoutMapListener layoutMapListener) {
		// Stored before reload so that createMap can attach it to the panels it builds.
		this.layoutMapListener = layoutMapListener;
		initialise();
		reload();
	}


	/**
	 * Show a single map schema.
	 * @param modelFile The SVG file to show.
	 **/	
	public void MapSchemaWindowPanel(ModelFile modelFile) {
		// This is an ordinary method that only looks like a constructor. The one-element list
		// makes reload take the single-file path, with no tabs.
		initialise();
		lmodelFile = new ArrayList<ModelFile>();
		lmodelFile.add(modelFile);
		reload();
	}

	public void MapSchemaWindowPanel(List<ModelFile> lmodelFile) {
		initialise();
		// Keeps the caller's list itself, so later edits to it take effect on the next reload. An
		// empty list gives an empty tab pane.
		this.lmodelFile = lmodelFile;
		reload();		
	}
	
	/**
	 * Meant to be called repeatedly. Each map's exceptions are swallowed, so one failing map does
	 * not stop the others from updating.
	 */
	public void timer() {		
		// Refresh every compiled map instance through its "status" method
		for(Object instance : linstance){
			try {
				// getDeclaredMethod finds only a no-argument "status" declared on the instance's
				// own class, not one it inherits.
				Method method = instance.getClass().getDeclaredMethod("status");
				method.invoke(instance);
			} catch (final Exception e) { }
		}		
		for(PanelScaleVectorGraphics panelScaleVectorGraphics : lPanelScaleVectorGraphics){
			try {
				panelScaleVectorGraphics.repaint();
			} catch (final Exception e) { }
		}		
	}

	/**
	 * Edition.
	 * @param value The edition.
	 **/	
	public void edit(boolean value) {		
	}

	public void grants() {		
	}

	/**
	 * Rebuild the map schema.
	 **/	
	public void reload() {
		try {
			// Uses a local variable so the field stays null and the server list is fetched again
			// on every reload.
			List<ModelFile> lmodelFile = this.lmodelFile;
			if(this.lmodelFile == null)
				lmodelFile = new ArrayList<ModelFile>(Arrays.asList(InvokesTransactions.listFiles("svg")));
			// Old panels and instances are dropped before rebuilding, so timer stops driving maps
			// that are no longer shown.
			removeAll();
			linstance.clear();
			lPanelScaleVectorGraphics.clear();
			// For example, one file puts its panel straight into the centre, while zero, two or
			// more files build a tab pane. In the single case a failure is printed and the panel
			// is left empty.
			if(lmodelFile.size() == 1) {
				for(ModelFile modelfile : lmodelFile) {
					try {
						add(createMap(modelfile), BorderLayout.CENTER);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
				flatTabbedPane.setFlatTabbedPaneListener(new MyFlatTabbedPaneListener() {
					public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
						// Only the tab is removed. Its panel and instance stay in the lists until
						// the next reload, so timer keeps calling them.
						flatTabbedPane.removeTab(component);
				   	}				  
				});					
				for(ModelFile modelfile : lmodelFile) {
					// An exception here leaves the loop and is caught below. At that point
					// removeAll has run but the tab pane was never added, so the panel shows
					// nothing.
					flatTabbedPane.addTabClose(modelfile.name, createMap(modelfile));
				}
				flatTabbedPane.allowTitleChange(false);
				add(flatTabbedPane, BorderLayout.CENTER);				
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void initialise() {
		setLayout(new BorderLayout());
	}

	public List<ModelFile> getLmodelFile() {
		return lmodelFile;
	} 

	public PanelScaleVectorGraphics[] getMaps() {
		return lPanelScaleVectorGraphics.toArray(new PanelScaleVectorGraphics[0]);
	}

	private PanelScaleVectorGraphics createMap(ModelFile modelfile) throws Exception {
		// The name, extension and folder edits below are made on the value returned by
		// Serialization.clone, not on the argument.
		final ModelFile copyModelFile = (ModelFile)Serialization.clone(modelfile);
		final byte[] dataSVG = InvokesTransactions.getFile(copyModelFile);		
		final PanelScaleVectorGraphics panelScaleVectorGraphics = new PanelScaleVectorGraphics(); 
		if(layoutMapListener != null)
			panelScaleVectorGraphics.addLayoutMapListener(layoutMapListener);
		panelScaleVectorGraphics.reload(dataSVG);
		// Recorded before the Java step, so the diagram is still shown and repainted if
		// compilation fails.
		lPanelScaleVectorGraphics.add(panelScaleVectorGraphics);
		try {
			final Object instance;
			// Takes the class name from the SVG if it declares one, otherwise the file name. The
			// same record is then pointed at the "java" folder and extension to fetch the source.
			copyModelFile.name = (String)panelScaleVectorGraphics.getJavaClassName().orElse(copyModelFile.name);
			copyModelFile.extension = "java";
			copyModelFile.folder = "java";				
			final byte[] dataJAVA = InvokesTransactions.getFile(copyModelFile);
			final String javaclassname = copyModelFile.name.replaceAll(" ", "").replaceAll(",", "");
			System.out.println("::::::::::::::::::::::::::::> GetRunTimeClass: " + javaclassname + " - JavaData: " + dataJAVA.length + " - SvgData: " + dataSVG.length);
			// The source must declare package art.client.maps, this class name, and a constructor
			// taking an SVGDiagram.
			final Class clazz = ArticJavaManagerCompiler.getRuntimeClass("art.client.maps", javaclassname, new String(dataJAVA));
			final Constructor constructor = clazz.getDeclaredConstructor(new Class[] { SVGDiagram.class });
			instance = constructor.newInstance(panelScaleVectorGraphics.getDiagram());
			linstance.add(instance);
			// Gives the panel its instance, then the first "status" call sets the map's initial
			// state.
			panelScaleVectorGraphics.setInstance(instance);
			final Method method = instance.getClass().getDeclaredMethod("status");
			method.invoke(instance);			
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return panelScaleVectorGraphics;
	}
	
	/**
	 * Public variant for a CardMap that carries its SVG and Java in memory. It compiles through
	 * the nested compiler, and makes no setInstance call on the panel.
	 */
	public PanelScaleVectorGraphics createMap(CardMap map) throws Exception {
		PanelScaleVectorGraphics panelScaleVectorGraphics = new PanelScaleVectorGraphics(); 
		if(layoutMapListener != null)
			panelScaleVectorGraphics.addLayoutMapListener(layoutMapListener);
		panelScaleVectorGraphics.reload(map.svg);
		lPanelScaleVectorGraphics.add(panelScaleVectorGraphics);
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = MyArticJavaManagerCompiler.getRuntimeClass("art.client.maps", map.name, new String(map.java));
			@SuppressWarnings("unchecked")		
			Constructor constructor = clazz.getDeclaredConstructor(new Class[] { SVGDiagram.class });
			Object instance = constructor.newInstance(panelScaleVectorGraphics.getDiagram());		
			linstance.add(instance);
			Method method = instance.getClass().getDeclaredMethod("status");
			method.invoke(instance);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return panelScaleVectorGraphics;
	}

	public Object[] getInstances() {
		return linstance.toArray();
	}
	
	/**
	 * A listener whose callbacks do nothing, so the anonymous subclass in reload needs to override
	 * only close.
	 */
	private class MyFlatTabbedPaneListener extends FlatTabbedPaneListener {
		public void close(FlatTabbedPane flatTabbedPane, int index, Component component) { }		
		public void open(FlatTabbedPane flatTabbedPane, int index, Component component) { }
		public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) { }		
	}

	/**
	 * Compiles one source string in memory with the system Java compiler and loads the result
	 * through a private class loader.
	 */
	private static class MyArticJavaManagerCompiler {		
		/**
		 * ToolProvider returns null on a runtime without a compiler. Static setup then fails when
		 * the file manager is requested below.
		 */
		private final static JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		/**
		 * Shared by every call, so the diagnostics printed after a failed compile can include
		 * messages from earlier compilations.
		 */
		private final static DiagnosticCollector diagnosticsCollector = new DiagnosticCollector();
		private final static StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager(diagnosticsCollector, null, null);
		private static SpecialClassLoader classLoader = new SpecialClassLoader();
		private static SpecialJavaFileManager fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);


		public static Class getRuntimeClass(final String packagez, final String javaClassName, final String javaSourceCode) throws Exception {
			// A fresh loader for each call lets a class with the same name be defined again, since
			// each definition lives in its own loader.
			classLoader = new SpecialClassLoader();
			fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);
			MyClass myclass = new MyClass(packagez + "." + javaClassName);
			
			List<String> optionList = new ArrayList<String>();
			// Passes the application classpath so map sources can refer to client and library
			// classes.
			optionList.addAll(Arrays.asList(new String[] { "-classpath", System.getProperty("java.class.path") }));

			JavaObjectFromString javaObjectFromString = new JavaObjectFromString(javaClassName, javaSourceCode);
			Iterable fileObjects = Arrays.asList(new JavaObjectFromString[] { javaObjectFromString });
			Iterable classes = null;
			
		    JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, classes, fileObjects);
			Boolean result = task.call();
			// Errors are printed and execution goes on. With no bytes stored, findClass falls
			// through to ClassLoader's default, which throws ClassNotFoundException.
			if (!result) {
				List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
				for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
					System.out.println("ArticJavaManagerCompiler error = " + diagnostic.getMessage(null) );
				}
			}
			// Looked up by its dotted qualified name, which matches the binary names the compiler
			// uses for its output.
			myclass.compiledClass = classLoader.findClass(packagez + "." + javaClassName);
			return myclass.compiledClass;
		}

		public static Object getRuntimeClassInstance(Class clazz, Class[] constructorParametersTypes, Object[] constructorParametersValues) throws Exception {
			// An empty type array uses the no-argument constructor. Otherwise the declared
			// constructor matching those types is used.
			if(constructorParametersTypes.length == 0) {
				return clazz.newInstance();
			} else {
		    	Constructor constructor = clazz.getDeclaredConstructor(constructorParametersTypes);
				return constructor.newInstance(constructorParametersValues);
			}
		}

		private static class JavaObjectFromString extends SimpleJavaFileObject {	
			private String sourceCode = null;

			public JavaObjectFromString(String className, String sourceCode) throws Exception {
				// The URI is the class name plus ".java", so the compiler sees a file name that
				// matches the public class.
				super(URI.create("file:///" + className + Kind.SOURCE.extension), Kind.SOURCE);
				this.sourceCode = sourceCode;
			}

			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException {
				return sourceCode;
			}
			
			@Override
			public OutputStream openOutputStream() {
				// A source object is only read by the compiler, never written.
				throw new IllegalStateException();
			}
							 
			@Override
			public InputStream openInputStream() {
				return new ByteArrayInputStream(sourceCode.getBytes());
			}
		}

		private static class JavaObjectFromByteCode extends SimpleJavaFileObject {
			private ByteArrayOutputStream outputStream;

		    public JavaObjectFromByteCode(String name) {
		        super(URI.create("byte:///" + name + Kind.CLASS.extension), Kind.CLASS);
		    }

		    @Override
		    public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		        throw new IllegalStateException();
		    }
		    
		    @Override
		    public OutputStream openOutputStream() {
		    	// Captures the class bytes the compiler writes. getBytes works only after this has
		    	// been called.
		    	outputStream = new ByteArrayOutputStream();
		    	return outputStream;
		    }
		    
		    @Override
		    public InputStream openInputStream() {
		        throw new IllegalStateException();
		    }
		    
		    public byte[] getBytes() {
		        return outputStream.toByteArray();
		    }
		}

		private static class SpecialClassLoader extends ClassLoader {
			private Map<String, JavaObjectFromByteCode> classesByName = new HashMap<String, JavaObjectFromByteCode>();
				 
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				// Tries the dotted name first, then the slash-separated form, and only then defers
				// to the parent behaviour.
				JavaObjectFromByteCode byteCodeFile = classesByName.get(name);
				if (byteCodeFile == null) {
					byteCodeFile = classesByName.get(name.replace(".", "/"));
					if (byteCodeFile == null) {
						return super.findClass(name);
					}
				}
				// Turns the stored bytes into a class owned by this loader.
				return defineClass(name, byteCodeFile.getBytes(), 0, byteCodeFile.getBytes().length);
			}
			
		    public void addClass(String name, JavaObjectFromByteCode byteCodeFile) {
		        classesByName.put(name, byteCodeFile);
		    }
		}


		private static class SpecialJavaFileManager extends ForwardingJavaFileManager {
			private SpecialClassLoader classLoader;							 
	        
			public SpecialJavaFileManager(StandardJavaFileManager standardFileManager, SpecialClassLoader classLoader) {
				super(standardFileManager);
				this.classLoader = classLoader;
			}
							 
	        @Override
			public JavaFileObject getJavaFileForOutput(Location location, String name, JavaFileObject.Kind kind, FileObject sibling) throws IOException {
	            // Every class the compiler emits, nested classes included, is registered by name,
	            // so references to them can be resolved while loading.
	            JavaObjectFromByteCode byteCodeFile = new JavaObjectFromByteCode(name);
	            classLoader.addClass(name, byteCodeFile);
	            return byteCodeFile;
	        }
				 
			@Override
	        public ClassLoader getClassLoader(Location location) {
				// Makes the in-memory loader the one returned for every location.
				return classLoader;
			}
		}		

		private static Mutex mutex = new Mutex();
		/**
		 * Counter behind the generated names. The mutex below guards it.
		 */
		private static int number = 1;
		
		private static class MyClass {
			public String sourceCode;
			public String className;
			public Class compiledClass;

			public MyClass(String sourceCode) {
				// Reads and increments under the write lock so concurrent callers get distinct
				// names, for example ArtRuntimeClass1 and then ArtRuntimeClass2.
				mutex.lockWrite();
				className = "ArtRuntimeClass" + number;
				number++;
				mutex.releaseWrite();
				this.sourceCode = (sourceCode.replaceAll("@CLASS", className));
			}

			public String getClassName() {
				return className;
			}
		}
		
	}

}
