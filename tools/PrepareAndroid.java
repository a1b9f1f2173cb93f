/*
 * The project's own build step (run by Maven in generate-sources, see pom.xml).
 *
 * Maven cannot use Android libraries (AARs) by itself, so this step does what the Android Gradle
 * plugin would do:
 *  1. unzips classes.jar and libs/*.jar of every AAR into the class output folder, rewriting the old
 *     support-library names that Koin 2.2.2 was built against to their androidx names (as Jetifier did);
 *  2. keeps each AAR's res/ for aapt, and runs Debian's aapt over the app's res and theirs, which
 *     writes R.java for the app and every library package and the resource table Robolectric loads;
 *  3. writes Robolectric's test_config.properties.
 *
 * Usage: java -cp asm.jar:asm-commons.jar PrepareAndroid.java <basedir> <targetdir>
 */

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * main goes through every AAR under target/aar-all in file-name order and passes each to unpack.
 * unpack sends the jars through unpackJar and remap into classes, or into test-classes when no AAR
 * of that name sits in target/aar, and copies manifest and res into aar-res. Only main AARs add a
 * package and a res folder for aapt. Once all are unpacked, main patches constraintlayout's
 * values, runs aapt once and appends a navigation class to the app's R.java. A failing aapt throws
 * before test_config.properties is written.
 */
public class PrepareAndroid {

    /**
     * Pairs are applied in insertion order. Keys ending in / move whole packages, the others
     * single classes. Because replacement works on substrings,
     * android/support/v4/app/FragmentActivity also becomes androidx/fragment/app/FragmentActivity.
     */
    private static final Map<String, String> RENAMES = new LinkedHashMap<>();

    static {
        RENAMES.put("android/arch/lifecycle/", "androidx/lifecycle/");
        RENAMES.put("android/arch/core/", "androidx/arch/core/");
        RENAMES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        RENAMES.put("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        RENAMES.put("android/support/annotation/", "androidx/annotation/");
    }

    /**
     * Each pair is applied twice: in slash form for internal names and descriptors, and in dot
     * form for class names in strings. So "android.arch.lifecycle.LiveData" becomes
     * "androidx.lifecycle.LiveData". Text containing neither form comes back unchanged.
     */
    static String rename(String s) {
        for (Map.Entry<String, String> e : RENAMES.entrySet()) {
            s = s.replace(e.getKey(), e.getValue());
            s = s.replace(e.getKey().replace('/', '.'), e.getValue().replace('/', '.'));
        }
        return s;
    }

    /**
     * ASM's Remapper sends owners, descriptors and signatures through map, so renaming internal
     * names here covers them all. mapValue adds the constants.
     */
    static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String internalName) {
            return rename(internalName);
        }

        @Override
        public Object mapValue(Object value) {
            // Kotlin's @Metadata strings and string constants name classes too.
            if (value instanceof String) {
                return rename((String) value);
            }
            // Other constants, such as Type or Handle, take ASM's default path, which renames the
            // class names inside them through map.
            return super.mapValue(value);
        }
    };

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[1]).toAbsolutePath();
        Path mainAars = target.resolve("aar");
        Path allAars = target.resolve("aar-all");
        Path resRoot = target.resolve("aar-res");
        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();

        // Sorted input keeps resDirs, and so aapt's -S order, the same from run to run.
        for (File aar : list(allAars)) {
            boolean main = Files.exists(mainAars.resolve(aar.getName()));
            Path classes = target.resolve(main ? "classes" : "test-classes");
            // For example, foo-1.0.aar unpacks to aar-res/foo-1.0.
            Path res = resRoot.resolve(aar.getName().replace(".aar", ""));
            unpack(aar, classes, res);
            if (!main) {
                continue;
            }
            Path manifest = res.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute counts; a manifest without one adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            if (Files.isDirectory(res.resolve("res"))) {
                resDirs.add(res.resolve("res").toString());
            }
        }
        // This must run before aapt, because aapt reads these values.xml files through -S.
        fixConstraintLayout(resRoot);
        // The app's package is taken out because -M already makes aapt write its R.java. The
        // TreeSet has already merged any duplicates.
        packages.remove("br.com.quanono.fullarm.mobile");

        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // -m writes R.java into package folders under -J, and -f replaces an earlier
        // resources.ap_. With --auto-add-overlay, later -S folders can add resources the earlier
        // ones lack. aapt takes the first match from left to right, so the app's res wins over any
        // library res that comes after it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "21", "--target-sdk-version", "29",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-A", base.resolve("src/main/assets").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the Maven console, and waitFor blocks until aapt exits.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // The path follows the app package because -m places R.java by package.
        addNavigationClass(r.resolve("br/com/quanono/fullarm/mobile/R.java"));

        // This is the file Robolectric reads to find the merged manifest, the resource apk and the
        // R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=br.com.quanono.fullarm.mobile\n");
    }

    static List<File> list(Path dir) {
        List<File> files = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, and that case returns an empty
        // list instead of throwing.
        File[] found = dir.toFile().listFiles((d, name) -> name.endsWith(".aar"));
        if (found != null) {
            java.util.Arrays.sort(found);
            files.addAll(List.of(found));
        }
        return files;
    }

    static void unpack(File aar, Path classes, Path res) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            // readAllBytes reads only the current entry. Other entries, such as proguard.txt or
            // jni/, are skipped.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unpackJar(zip.readAllBytes(), classes);
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                    write(res.resolve(name), zip.readAllBytes());
                }
            }
        }
    }

    static void unpackJar(byte[] jar, Path classes) throws IOException {
        // Jars are read from memory. A later jar overwrites a file of the same name written by an
        // earlier one, for example META-INF/MANIFEST.MF.
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.startsWith("META-INF/") && name.endsWith(".SF")) {
                    continue;
                }
                byte[] data = zip.readAllBytes();
                if (name.endsWith(".class")) {
                    data = remap(data);
                }
                write(classes.resolve(name), data);
            }
        }
    }

    static byte[] remap(byte[] data) {
        // ISO-8859-1 maps each byte to one char, so the search sees the constant pool's ASCII
        // names without any decoding errors.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.contains("android/arch/") && !text.contains("android/support/")) {
            // A class naming neither prefix is returned as the same array without being parsed.
            return data;
        }
        ClassReader reader = new ClassReader(data);
        // With flags 0, ASM copies the existing max stack values and frames instead of recomputing
        // them. Renaming leaves the bytecode itself unchanged, so those values still fit.
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, REMAPPER), 0);
        return writer.toByteArray();
    }

    static void write(Path file, byte[] data) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    /**
     * Debian's aapt predates the navigation resource type, so the graphs live in res/xml; the code's
     * R.navigation.x names the same resource as R.xml.x.
     */
    static void addNavigationClass(Path rJava) throws IOException {
        String r = Files.readString(rJava);
        // The lazy match with DOTALL stops at the first newline followed by four spaces and },
        // which is how aapt closes a nested class. If no xml class is found, R.java is left as it
        // is.
        Matcher xml = Pattern.compile("public static final class xml \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(r);
        if (!xml.find()) {
            return;
        }
        StringBuilder navigation = new StringBuilder("    public static final class navigation {\n");
        // Only fields ending in _nav_graph are copied. For example, public static final int
        // main_nav_graph=value; is repeated inside navigation with the same value.
        Matcher field = Pattern.compile("public static final int (\\w+_nav_graph)=(\\w+);").matcher(xml.group(1));
        while (field.find()) {
            navigation.append("        public static final int ").append(field.group(1)).append("=").append(field.group(2)).append(";\n");
        }
        navigation.append("    }\n");
        // The last } closes class R, so navigation becomes its last nested class.
        int end = r.lastIndexOf('}');
        Files.writeString(rJava, r.substring(0, end) + navigation + r.substring(end));
    }

    /** aapt 10 refuses format= on android: attributes inside constraintlayout 2.0.4's declare-styleables. */
    static void fixConstraintLayout(Path resRoot) throws IOException {
        // This checks every unpacked AAR, test ones included, but changes only folders named
        // constraintlayout-*.
        for (File dir : resRoot.toFile().listFiles()) {
            Path values = dir.toPath().resolve("res/values/values.xml");
            if (dir.getName().startsWith("constraintlayout-") && Files.exists(values)) {
                String xml = Files.readString(values);
                // For example, <attr format="dimension" name="android:layout_width"/> becomes
                // <attr name="android:layout_width"/>. Attributes outside the android: namespace
                // keep their format.
                xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                Files.writeString(values, xml);
            }
        }
    }
}
