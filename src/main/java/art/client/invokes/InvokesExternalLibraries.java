package art.client.invokes;

import art.library.model.transactions.javalib.JavaLibraries;
import art.library.model.transactions.javalib.JavaLibrary;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Optional;
import java.util.jar.JarFile;

/**
 * Bibliotecas Java externas que sirve el servidor de transacciones y que se ejecutan desde el menú.
 */
public class InvokesExternalLibraries extends Invokes {

    public static Optional<JavaLibraries> getLibraries() {
        return InvokesTransactions.listJavaLibraries();
    }

    /**
     * Descarga la biblioteca (.jar) y ejecuta el main de su clase principal (Main-Class del manifiesto).
     */
    public static boolean loadLibrary(JavaLibrary library) {
        try {
            Optional<byte[]> data = InvokesTransactions.getJavaLibrary(library);
            if (!data.isPresent()) {
                return false;
            }
            File file = File.createTempFile("art-library-", ".jar");
            file.deleteOnExit();
            Files.write(file.toPath(), data.get());
            String mainClass;
            try (JarFile jar = new JarFile(file)) {
                mainClass = jar.getManifest().getMainAttributes().getValue("Main-Class");
            }
            if (mainClass == null) {
                return false;
            }
            URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, InvokesExternalLibraries.class.getClassLoader());
            Method main = classLoader.loadClass(mainClass).getMethod("main", String[].class);
            main.invoke(null, (Object) new String[0]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
