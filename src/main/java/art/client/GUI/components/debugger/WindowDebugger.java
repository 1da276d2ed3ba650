/*
 * Builds a debugger window with two tabs. The first tab compiles the Java text typed into an
 * editor and runs it inside the current process. The second tab lists the model's devices in a
 * tree and copies the selected one, serialized, to the system clipboard. To run code, the text
 * gets a package declaration prepended and is compiled in memory by the nested compiler helper,
 * which captures the bytecode and defines it through a fresh class loader. Reflection then creates
 * an instance and calls its Main method. The compiler, standard file manager and diagnostic
 * collector are static and shared by every run.
 */
package art.client.GUI.components.debugger;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatTreeObjects;
import art.library.interop.serialization.Serialization;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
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
 * The type Window debugger.
 */
public class WindowDebugger extends ArticWindow {

    /**
     * Assigned inside getDebuggingCodePanel, so the Clear and Execute handlers only work once that
     * panel has been built by initialise.
     */
    private FlatTextArea textArea;

    // tabs of the main panel
    private final FlatTabbedPane tabbedPaneDebugPanels = new FlatTabbedPane();


    /**
     * Instantiates a new Window debugger.
     */
    public WindowDebugger() {
        setIcon("data/art.client/icons/24x24/cucaracha.png");
        initialise();
    }




    /**
     * Both tab pages are built here once, so the device tree holds the device list as it was when
     * the window was constructed.
     */
    private void initialise()
    {

        // add tabs
        tabbedPaneDebugPanels.addTab(Shared.getMessage("Code debug"), getDebuggingCodePanel());
        tabbedPaneDebugPanels.addTab(Shared.getMessage("Device copy"), getDeviceCopyPanel());

        // create
        FlatPanel panelMain = new FlatPanel();

        // add
        panelMain.setLayout(new BorderLayout());
        panelMain.add(tabbedPaneDebugPanels, BorderLayout.CENTER);

        // set content
        setContent(panelMain);
        // Revalidate and repaint after replacing the content so the new panel is laid out and
        // drawn.
        this.revalidate();
        this.repaint();
    }

    /**
     * Do nothing.
     */
    public void help() {
    }

    /**
     * Edit.
     *
     * @param value the value
     */
    public void edit(boolean value) {
    }


    /**
     * Wraps a button in a raised-border panel so that it fills its grid cell.
     */
    private FlatPanel getPanelButton(AbstractButton button) {
        FlatPanel panelBorder = new FlatPanel();
        panelBorder.setLayout(new BorderLayout());
        panelBorder.add(button, BorderLayout.CENTER);
        panelBorder.setRaisedBorder(1, 1, 1, 1);
        return panelBorder;
    }

    /**
     * tab page: compile and execute a Java code block:
     */
    private FlatPanel getDebuggingCodePanel() {
        // create
        FlatPanel panel = new FlatPanel();
        // create
        // reset button:
        FlatPanel panelButtons = new FlatPanel();
        FlatButton buttonReset = new FlatButton(Shared.getMessage("Clear"));
        buttonReset.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonReset.revalidate();
        buttonReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetClass();
            }
        });
        // run button:
        FlatButton buttonRun = new FlatButton(Shared.getMessage("Execute code"));
        buttonRun.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRun.revalidate();
        buttonRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads the editor text at the moment of the click, not when the panel was built.
                runDebuggingCode(textArea.getText());
            }
        });
        // One row with two equal cells; because the panel sits in BorderLayout SOUTH, only the
        // preferred height of 50 matters and the width stretches.
        panelButtons.setLayout(new GridLayout(1, 2));
        panelButtons.setPreferredSize(new Dimension(0, 50));
        panelButtons.setRaisedBorder(1,0,0,0);
        panelButtons.add(getPanelButton(buttonReset));
        panelButtons.add(getPanelButton(buttonRun));
        // code panel
        FlatPanel panelCode = new FlatPanel();
        // editor code
        textArea = new FlatTextArea();
        panelCode.setLayout(new BorderLayout());
        panelCode.add(textArea, BorderLayout.CENTER);
        panelCode.setRaisedBorder(0, 0, 1, 0);
        panel.setLayout(new BorderLayout());
        panel.add(panelCode, BorderLayout.CENTER);
        panel.add(panelButtons,BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Clears the code editor.
     */
    private void resetClass() {
        textArea.setText("");
    }


    /**
     * Run debug code block.
     *
     * @param code the code
     */
    private void runDebuggingCode(String code) {
        try {
            // The text is appended right after this declaration, so it must not declare its own
            // package. It must define a class Debug, because the result is loaded as
            // art.runtime.Debug. For example, "public class Debug { public void Main() {} }"
            // becomes "package art.runtime;public class Debug { ... }".
            String codeToCompile = "package art.runtime;";
            codeToCompile += code;
            // Compile the block code
            Class clazz = MyArticJavaManagerCompiler.getRuntimeClass("art.runtime", "Debug", codeToCompile);
            // Get the default constructor of the compiled class
            Constructor constructor = clazz.getDeclaredConstructor();
            // Instantiate the class
            Object instance = constructor.newInstance();
            // Get the Main method of the compiled class
            Method method = instance.getClass().getDeclaredMethod("Main");
            // Invoke the Main method of the compiled class
            method.invoke(instance);
        }catch (Exception ex){
            // A compile failure shows up here as ClassNotFoundException from the loader.
            // Exceptions thrown by Main arrive wrapped by invoke. Either way, only the message is
            // printed to standard output.
            System.out.println(ex.getMessage());
        }
    }




    /** Tab page: Select a device and copy it to clipboard.  */
    private FlatPanel getDeviceCopyPanel() {
        FlatPanel panel = new FlatPanel();
        // devices tree
        FlatTreeObjects treeDevices = new FlatTreeObjects("");
        // fill with Tree path objects:
        FlatTreeObjects.FlatTreeObject[] lTreePathObjects = Shared.model.modelDevices.getDevicesList()
                .stream()
                .map(dev -> new FlatTreeObjects.FlatTreeObject(dev, dev.getGroup(), dev.toString()))
                .toArray(FlatTreeObjects.FlatTreeObject[]::new);
        treeDevices.reload(lTreePathObjects);
        treeDevices.expand();

        FlatButton buttonCopyToClipBoard = new FlatButton(Shared.getMessage("Copy device to clipboard"));
        buttonCopyToClipBoard.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCopyToClipBoard.revalidate();
        buttonCopyToClipBoard.setPreferredSize(new Dimension(0,35));
        buttonCopyToClipBoard.addActionListener(evt -> {
            // Only the first selected object is copied, and nothing happens when the selection is
            // empty. If serialization or clipboard access throws, no toast appears.
            List<Object> lObjects = treeDevices.getSelectedInnerObjects();
            if(!lObjects.isEmpty()) {
                try {
                    StringSelection stringSelection = new StringSelection(Serialization.toPrettyString(lObjects.get(0)));
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // A null owner means no notification is received when other content later
                    // replaces this text.
                    clipboard.setContents(stringSelection, null);
                    FlatToast.showToast(this,"Device copied to clipboard",(byte) 0);
                } catch (Exception e) {
                }
            }
        });
        panel.setLayout(new BorderLayout());
        panel.add(treeDevices, BorderLayout.CENTER);
        panel.add(buttonCopyToClipBoard, BorderLayout.SOUTH);
        return panel;
    }




    /**
     * Needs a runtime that ships the system Java compiler. ToolProvider returns null otherwise,
     * and building the standard file manager then fails during class initialisation.
     */
    private static class MyArticJavaManagerCompiler {

        private static final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        private static final DiagnosticCollector diagnosticsCollector = new DiagnosticCollector();
        private static final StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager( diagnosticsCollector,
                null, null);
        /**
         * These initial instances are replaced at the start of every getRuntimeClass call.
         */
        private static SpecialClassLoader classLoader = new SpecialClassLoader();
        private static SpecialJavaFileManager fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);


        /**
         * Compiles a class from a string of source code and loads it.
         * @param packagez the package where the class will be created
         * @param javaClassName the class name to create
         * @param javaSourceCode the source code of the class to create
         * @return the created class
         * @throws Exception
         */
        public static Class getRuntimeClass(String packagez, String javaClassName, String javaSourceCode) throws Exception {
            // Each compile gets a new loader because one loader cannot define art.runtime.Debug
            // twice; a second run in the same loader would throw LinkageError.
            classLoader = new SpecialClassLoader();
            fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);

            // Reserves the next ArtRuntimeClass number under the mutex; here the object only
            // carries the loaded class back to the caller.
            MyClass myclass = new MyClass(packagez + "." + javaClassName);
            List<String> optionList = new ArrayList<String>();
            // Passes the running program's class path so the typed code can reference the
            // application's own classes and libraries.
            optionList.addAll(Arrays.asList("-classpath",System.getProperty("java.class.path")));
            JavaObjectFromString javaObjectFromString = new JavaObjectFromString(javaClassName,  javaSourceCode);
            Iterable fileObjects = Arrays.asList(javaObjectFromString);
            // With a null writer, extra compiler output goes to System.err. Every class file
            // produced is routed through fileManager into classLoader.
            JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, null, fileObjects);
            Boolean result = task.call();
            // On failure the diagnostics are printed but the method does not return early. The
            // lookup below then throws ClassNotFoundException if no class file was produced.
            if(!result)
            {
                List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
                for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
                    System.out.println("2222222222 ArticJavaManagerCompiler error = " + diagnostic.getMessage(null));
                }
            }
            // Calls findClass directly, so the in-memory map is consulted first instead of
            // delegating to the parent loader.
            myclass.compiledClass = classLoader.findClass(packagez + "." + javaClassName);
            return myclass.compiledClass;
        }

        /**
         * Creates a new instance of a class with the parameters received
         * @param clazz the class for which an instance has to be created
         * @param constructorParametersTypes the parameter types of the constructor parameters
         * @param constructorParametersValues the parameter values of the constructor parameters
         * @return the created instance
         * @throws Exception
         */
        public static Object getRuntimeClassInstance(Class clazz, Class[] constructorParametersTypes, Object[] constructorParametersValues) throws Exception {
            // The types array must not be null. An empty array uses Class.newInstance, which needs
            // an accessible no-arg constructor.
            if(constructorParametersTypes.length == 0) {
                return clazz.newInstance();
            }
            Constructor constructor = clazz.getDeclaredConstructor(constructorParametersTypes);
            return constructor.newInstance(constructorParametersValues);
        }

        private static class SpecialJavaFileManager extends ForwardingJavaFileManager {

            private SpecialClassLoader classLoader;

            public SpecialJavaFileManager(StandardJavaFileManager standardFileManager, SpecialClassLoader classLoader) {
                super(standardFileManager);
                this.classLoader = classLoader;
            }

            /**
             * Location, kind and sibling are ignored; each output, including nested classes such
             * as Debug$1, is buffered in memory under the name javac supplies and nothing is
             * written to disk.
             */
            @Override
            public JavaFileObject getJavaFileForOutput(Location location, String name, JavaFileObject.Kind kind, FileObject sibling) throws IOException {
                // compiled bytecode is kept in memory and registered with the class loader
                JavaObjectFromByteCode javaObject = new JavaObjectFromByteCode(name);
                classLoader.addClass(name, javaObject);
                return javaObject;
            }

            /**
             * Any class loading the compiler requests through this manager goes to the same loader
             * that receives the outputs.
             */
            @Override
            public ClassLoader getClassLoader(Location location) {
                return classLoader;
            }
        }

        private static class SpecialClassLoader extends ClassLoader {

            /**
             * Keys are the names passed by getJavaFileForOutput; adding the same name again
             * replaces the earlier entry.
             */
            private Map<String, JavaObjectFromByteCode> javaObjects = new HashMap<String, JavaObjectFromByteCode>();

            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Tries the exact name first, then the slash form: for "art.runtime.Debug" the
                // second key is "art/runtime/Debug". If neither is present, ClassLoader.findClass
                // throws ClassNotFoundException.
                JavaObjectFromByteCode javaObject = javaObjects.get(name);
                if(javaObject == null) {
                    javaObject = javaObjects.get(name.replace(".", "/"));
                    if(javaObject == null) {
                        return super.findClass(name);
                    }
                }
                // Requires that javac has already written the bytes through openOutputStream.
                return defineClass(name, javaObject.getBytes(), 0, javaObject.getBytes().length);
            }

            public void addClass(String name, JavaObjectFromByteCode javaObject) {
                javaObjects.put(name, javaObject);
            }
        }

        private static class JavaObjectFromString extends SimpleJavaFileObject {
            private String sourceCode = null;
            /**
             * Constructor
             *
             * @param className the name of the compilation unit represents a URI
             * @param sourceCode the source code for the compilation unit represented by this file object
             */
            public JavaObjectFromString(String className, String sourceCode) throws Exception {
                super(URI.create("file:///" + className + Kind.SOURCE.extension), Kind.SOURCE);
                this.sourceCode = sourceCode;
            }

            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException {
                return sourceCode;
            }

            @Override
            public OutputStream openOutputStream() {
                // The source object is read-only, so javac never writes into it.
                throw new IllegalStateException();
            }

            @Override
            public InputStream openInputStream() {
                // Encodes with the platform default charset, while getCharContent hands javac the
                // string directly.
                return new ByteArrayInputStream(sourceCode.getBytes());
            }
        }

        private static class JavaObjectFromByteCode extends SimpleJavaFileObject {
            private ByteArrayOutputStream baos;

            public JavaObjectFromByteCode(String name) {
                super(URI.create("byte:///" + name + Kind.CLASS.extension), Kind.CLASS);
            }

            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                throw new IllegalStateException();
            }

            @Override
            public OutputStream openOutputStream() {
                // Each opening replaces the buffer, so getBytes returns only the last bytes
                // written.
                baos = new ByteArrayOutputStream();
                return baos;
            }

            @Override
            public InputStream openInputStream() {
                throw new IllegalStateException();
            }

            public byte[] getBytes() {
                return baos.toByteArray();
            }
        }

        private static Mutex mutex = new Mutex();
        /**
         * Shared counter guarded by mutex; starting at 1, the first MyClass gets ArtRuntimeClass1
         * and the next ArtRuntimeClass2.
         */
        private static int number = 1;

        private static class MyClass {
            public String sourceCode;
            public String className;
            public Class compiledClass;

            public MyClass(String sourceCode) {
                mutex.lockWrite();
                this.className = "ArtRuntimeClass" + number;
                number++;
                mutex.releaseWrite();
                // Replaces every "@CLASS" with the generated name, so "x.@CLASS" becomes
                // "x.ArtRuntimeClass1". getRuntimeClass passes "art.runtime.Debug", which contains
                // no marker and stays unchanged.
                this.sourceCode = sourceCode.replaceAll("@CLASS", className);
            }

            public String getClassName() {
                return this.className;
            }
        }

    }


}
