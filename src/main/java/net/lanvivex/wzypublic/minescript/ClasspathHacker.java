/*
 * Adds a folder to a class loader's search path by reflectively calling URLClassLoader's protected
 * addURL, so classes and resources in that folder can then be loaded through the loader.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

final class ClasspathHacker {
    
    // adds the folder to the loader's class path; on Java 9+ this needs java.base/java.net opened
    static void addFile(File file, ClassLoader loader) throws IOException {
        if (!file.isDirectory()) {
            throw new IOException("No such folder: " + file);
        }
        try {
            Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addURL.setAccessible(true);
            addURL.invoke(loader, file.toURI().toURL());
        } catch (ReflectiveOperationException | RuntimeException e) {
            // invoke throws IllegalArgumentException when the loader is not a URLClassLoader; that
            // and any reflection failure become one IOException that keeps the cause.
            throw new IOException("Can't add " + file + " to the class path", e);
        }
    }
    
    private ClasspathHacker() {}
}
