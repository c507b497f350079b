/*
 * Runs one build step per call, chosen by the first argument, with the remaining arguments read by
 * position. The filter and aars steps first empty their output folder with delete, so files from
 * an earlier run cannot linger. aars leaves one folder per resource-bearing AAR under RESROOT,
 * each with a res tree and possibly a package.txt. aapt later reads those folders from the same
 * RESROOT, so aars must run before aapt. kext sends each class through Remap and writes to a
 * temporary jar that is moved into place only once it is complete.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build steps that Maven has no plugin for, run by antrun as a single-file program:
 *  filter SRC OUT EXCLUDES      copies SRC to OUT without the files listed in EXCLUDES (one per line)
 *  aars AARDIR CLASSES RESROOT  unpacks each AAR's classes.jar and libs/*.jar into CLASSES, its res/ into RESROOT
 *  aapt MANIFEST APPRES RESROOT GENDIR APOUT FRAMEWORK EXTRAPKGS  runs aapt over the app's and the AARs' resources
 *  kext IN OUT                  rewrites the Kotlin Android Extensions plugin for the unshaded compiler (ASM)
 */
public class BuildTool {
    /**
     * With no arguments, a[0] throws ArrayIndexOutOfBoundsException. An unknown step name is
     * rethrown as the exception message so the build log shows it.
     */
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "filter": filter(Paths.get(a[1]), Paths.get(a[2]), a[3]); break;
            case "aars": aars(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); break;
            case "aapt": aapt(a); break;
            case "kext": kext(Paths.get(a[1]), Paths.get(a[2])); break;
            default: throw new IllegalArgumentException(a[0]);
        }
    }

    /**
     * Does nothing if the path is missing. Reverse sorting puts a child such as "out/a/B.java"
     * before its parent "out/a", so every directory is already empty when Files.delete reaches it.
     */
    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    /**
     * EXCLUDES holds the exclude list's text itself, not a file path.
     */
    static void filter(Path src, Path out, String excludes) throws IOException {
        Set<String> skip = new HashSet<>();
        // Splits on any line break, so both LF and CRLF lists work. Lines that are blank after
        // trimming, or that start with '#', are ignored.
        for (String line : excludes.split("\\R")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) skip.add(line);
        }
        delete(out);
        int copied = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become '/' so that exclude entries written with forward slashes also
                // match on Windows.
                String rel = src.relativize(f).toString().replace('\\', '/');
                // remove() both tests and consumes the entry, so whatever is left in skip
                // afterwards matched no source file.
                if (skip.remove(rel)) continue;
                Path t = out.resolve(rel);
                Files.createDirectories(t.getParent());
                Files.copy(f, t);
                copied++;
            }
        }
        // This is checked after copying, so OUT is already filled when it throws. For example,
        // excludes "a/B.java" and "a/C.java" with only B present copies everything else, then
        // fails with [a/C.java].
        if (!skip.isEmpty()) throw new IllegalStateException("excluded files that do not exist: " + skip);
        System.out.println("sources in the build: " + copied);
    }

    /**
     * Only RESROOT is cleared. CLASSES keeps earlier content, and files written into it replace
     * same-named ones.
     */
    static void aars(Path aarDir, Path classes, Path resRoot) throws IOException {
        delete(resRoot);
        Files.createDirectories(classes);
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the unpack order, so when two AARs hold the same class file, the later
            // file name's copy is the one left in CLASSES.
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                // Strips the extension to name the AAR's folder; for example "lib-1.0.aar" puts
                // "res/values/v.xml" at RESROOT/lib-1.0/res/values/v.xml.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    boolean hasRes = false;
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = z.getInputStream(e)) { unjar(in, classes); }
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            hasRes = true;
                            Path t = resRoot.resolve(name).resolve(n);
                            Files.createDirectories(t.getParent());
                            try (InputStream in = z.getInputStream(e)) { Files.copy(in, t); }
                        }
                    }
                    // package.txt is written only for an AAR that had at least one res file and a
                    // manifest. It holds the first package="..." value found, and nothing is
                    // written when there is no match.
                    ZipEntry m = z.getEntry("AndroidManifest.xml");
                    if (hasRes && m != null) {
                        String xml = new String(z.getInputStream(m).readAllBytes(), "UTF-8");
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (pm.find()) Files.write(resRoot.resolve(name).resolve("package.txt"), pm.group(1).getBytes("UTF-8"));
                    }
                }
            }
        }
    }

    /**
     * Copies one inner jar's entries into CLASSES, overwriting files of the same name.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips directories, META-INF entries and any name containing "..", which keeps every
            // written path inside CLASSES.
            if (e.isDirectory() || n.startsWith("META-INF/") || n.contains("..")) continue;
            Path t = classes.resolve(n);
            Files.createDirectories(t.getParent());
            // readAllBytes stops at the end of the current zip entry, not the end of the jar.
            byte[] data = z.readAllBytes();
            // Bytes 6–7 of a class file are the big-endian major version, and 50–52 cover Java 6
            // to 8. The check needs more than 8 bytes so both indexes exist. The attribute names
            // are searched anywhere in the bytes, so any occurrence, even inside a string
            // constant, leaves the file unchanged. Example: major 0x0034 (52) with neither name
            // becomes 0x0031 (49).
            if (n.endsWith(".class") && data.length > 8 && (data[7] & 0xff) >= 50 && (data[7] & 0xff) <= 52
                    && !contains(data, "StackMapTable".getBytes("UTF-8")) && !contains(data, "BootstrapMethods".getBytes("UTF-8"))) {
                data[6] = 0;
                data[7] = 49; // built for Android without stack maps: the JVM verifies it the pre-Java-6 way
            }
            Files.write(t, data);
        }
    }

    /**
     * Brute-force search that tries each start offset. On the first mismatching byte, the labelled
     * continue moves to the next offset. An empty part matches at offset 0.
     */
    static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    /**
     * Argument positions: a[1] MANIFEST, a[2] APPRES, a[3] RESROOT, a[4] GENDIR, a[5] APOUT, a[6]
     * FRAMEWORK, a[7] EXTRAPKGS.
     */
    static void aapt(String[] a) throws Exception {
        Path resRoot = Paths.get(a[3]);
        Path gen = Paths.get(a[4]);
        // GENDIR is emptied so R classes for packages no longer listed do not remain.
        delete(gen);
        Files.createDirectories(gen);
        // toAbsolutePath is needed because a bare file name like "app.ap_" has no parent of its
        // own.
        Files.createDirectories(Paths.get(a[5]).toAbsolutePath().getParent());
        // The app's res is the first -S, so with aapt's left-to-right precedence its resources win
        // over same-named AAR resources. --auto-add-overlay lets the later folders add resources
        // the app does not define.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[1], "-I", a[6], "-J", a[4], "-F", a[5], "-S", a[2]));
        // The TreeSet removes duplicate packages and sorts them. An empty EXTRAPKGS splits to
        // [""], which is removed at the next step.
        Set<String> pkgs = new TreeSet<>(Arrays.asList(a[7].split(":")));
        // aars creates RESROOT only when some AAR has resources, so it may be missing. In that
        // case, only the app's resources and EXTRAPKGS are used.
        if (Files.isDirectory(resRoot)) {
            try (Stream<Path> s = Files.list(resRoot)) {
                for (Path d : s.sorted().collect(Collectors.toList())) {
                    cmd.add("-S");
                    cmd.add(d.resolve("res").toString());
                    Path p = d.resolve("package.txt");
                    if (Files.exists(p)) pkgs.add(new String(Files.readAllBytes(p), "UTF-8").trim());
                }
            }
        }
        // Example: EXTRAPKGS "a.b:" plus a package.txt of "c.d" gives "--extra-packages a.b:c.d".
        pkgs.remove("");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", pkgs));
        // inheritIO sends aapt's output to the build log. Any non-zero exit fails the step and
        // shows the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    /** Renames org/jetbrains/kotlin/com/intellij/ to com/intellij/ in every class of the jar. */
    static void kext(Path in, Path out) throws Exception {
        // The output is cached: once OUT exists, a changed IN has no effect until OUT is deleted.
        if (Files.exists(out)) return;
        Files.createDirectories(out.getParent());
        // The temporary file is created beside OUT, so the final move stays on one file system,
        // and OUT never holds a partly written jar if copying fails.
        Path tmp = Files.createTempFile(out.getParent(), "kext", ".jar");
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) data = Remap.remap(data);
                else if (e.getName().startsWith("META-INF/services/")) data = new String(data, "UTF-8").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.").getBytes("UTF-8");
                // A fresh entry carries only the name, so the original size and CRC, which no
                // longer fit the rewritten bytes, are not copied.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
        Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static class Remap {
        /**
         * ClassWriter(0) recomputes neither frames nor max stack values; they are copied as read,
         * since renaming types does not change them.
         */
        static byte[] remap(byte[] data) {
            org.objectweb.asm.ClassReader r = new org.objectweb.asm.ClassReader(data);
            org.objectweb.asm.ClassWriter w = new org.objectweb.asm.ClassWriter(0);
            r.accept(new org.objectweb.asm.commons.ClassRemapper(w, new org.objectweb.asm.commons.Remapper() {
                @Override
                public String map(String name) {
                    // Example: "org/jetbrains/kotlin/com/intellij/psi/PsiElement" becomes
                    // "com/intellij/psi/PsiElement". Any name without the prefix is returned
                    // unchanged.
                    return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
                }
            }), 0);
            return w.toByteArray();
        }
    }
}
