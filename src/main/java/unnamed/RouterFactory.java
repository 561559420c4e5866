/*
 * For each package name, collects candidate top-level class names from two sources: the APK's dex
 * file, and the class loader's directory and jar resources. It then loads each class and calls
 * onInitStatistics on a new instance of every concrete IRouteLoad, so that it adds entries to one
 * shared map. A failed lookup in either source yields no names, but loading or instantiating a
 * listed class throws out of createRouters. Only classes directly in the package count;
 * subpackages and nested classes are skipped.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

import com.brabevel.sdk.connector.IRouteLoad;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the IRouteLoad classes of the given packages, creates each and collects the routers they
 * put. Classes are found in the APK's dex files, or through the class loader's resources (class
 * folders and jars) where the classes are not dexed.
 */
public class RouterFactory {

    public static HashMap<String, Object> createRouters(Application application, String[] packages)
            throws PackageManager.NameNotFoundException, IllegalAccessException, InstantiationException, ClassNotFoundException {
        // sourceDir is the installed APK's path, which DexFile reads below.
        String apk = application.getPackageManager().getApplicationInfo(application.getPackageName(), 0).sourceDir;
        ClassLoader loader = RouterFactory.class.getClassLoader();
        HashMap<String, Object> routers = new HashMap<>();
        for (String packageName : packages) {
            List<String> classes = dexClassesOf(apk, packageName);
            // A class listed by both sources is loaded and instantiated once per listing.
            classes.addAll(classesOf(loader, packageName));
            for (String className : classes) {
                // Initialises the class on loading, so its static initialisers run even when it
                // turns out not to be an IRouteLoad.
                Class<?> clazz = Class.forName(className, true, loader);
                // Interfaces and abstract classes are skipped because newInstance cannot create
                // them; a concrete class without an accessible no-arg constructor throws out of
                // this method.
                if (IRouteLoad.class.isAssignableFrom(clazz) && !clazz.isInterface()
                        && !Modifier.isAbstract(clazz.getModifiers())) {
                    ((IRouteLoad) clazz.newInstance()).onInitStatistics(routers);
                }
            }
        }
        return routers;
    }

    @SuppressWarnings("deprecation")
    private static List<String> dexClassesOf(String apk, String packageName) {
        List<String> names = new ArrayList<>();
        try {
            DexFile dex = new DexFile(apk);
            for (Enumeration<String> entries = dex.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement();
                // For package a.b: a.b.Router passes, a.b.c.Router fails the second test because a
                // dot follows the prefix, and a.b.Router$1 fails the third.
                if (name.startsWith(packageName + ".") && name.indexOf('.', packageName.length() + 1) < 0
                        && !name.contains("$")) {
                    names.add(name);
                }
            }
            dex.close();
        } catch (Exception | LinkageError e) {
            // Not a dexed APK: the classes are found through the class loader.
        }
        return names;
    }

    private static List<String> classesOf(ClassLoader loader, String packageName) {
        List<String> names = new ArrayList<>();
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // The URL path is percent-encoded, so it is decoded before use as a file path;
                    // list returns null when the path is not a readable directory.
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    for (String file : files == null ? new String[0] : files) {
                        if (file.endsWith(".class") && !file.contains("$")) {
                            // Drops the 6 characters of ".class", so Router.class becomes the
                            // package name plus ".Router".
                            names.add(packageName + "." + file.substring(0, file.length() - 6));
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // The same rule as for dex: only entries directly under the package folder
                        // count, such as a/b/Router.class but not a/b/c/Router.class.
                        if (name.startsWith(path + "/") && name.endsWith(".class") && !name.contains("$")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            // Strips ".class" and turns slashes into dots, so a/b/Router.class
                            // becomes a.b.Router.
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }
}
