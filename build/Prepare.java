/*
 * Runs the build's Android preparation as a fixed sequence driven by main. First target/classes is
 * emptied. Each archive in target/aar-files is then unpacked, with its resource XML rewritten by
 * forAapt, and the classes of those archives and of the support jars go through jetify into the
 * class folder. Next target/app-src is recreated, link has aapt write the R sources into it, and
 * gatherSources copies the app, stub and apklib sources on top. Every method resolves paths
 * against the static base and target set at the start of main. A later write replaces an earlier
 * file at the same path, so the order of the loops decides which copy wins.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * The build's Android step, run by Maven before the compilers (java -cp <test class path> build/Prepare.java <basedir>).
 * 1. The classes of each AAR and apklib (copied to target/aar-files, unpacked to target/aar), of its libs/*.jar and of target/support-jars/*.jar go into
 *    target/classes, with the android.support / android.arch names of the old libraries rewritten to AndroidX.
 * 2. Debian's aapt links src/main/res with every AAR's and the apklib's res/: R.java for the app and for each library
 *    package, and target/resources.ap_; com/android/tools/test_config.properties tells Robolectric where they are.
 * 3. target/app-src gets the sources to compile: src/main/java less the files named in build/kept-out.txt,
 *    stubs/* /src/main/java but the servers (less the files that list names too), and PullToRefresh's apklib sources.
 */
public class Prepare {
    /**
     * The framework resources that aapt links against through -I, so that android: attributes and
     * resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * aapt already writes this package's R from the manifest, so link drops it from the extra
     * packages and gives it to Robolectric as the custom package.
     */
    static final String APP_PACKAGE = "com.android.dazhihui";

    /** Old support names to AndroidX; the longest matching prefix wins. */
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
        {"android/support/v4/app/NotificationManagerCompat", "androidx/core/app/NotificationManagerCompat"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/LocalBroadcastManager", "androidx/localbroadcastmanager/content/LocalBroadcastManager"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/util/", "androidx/core/util/"},
        {"android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"},
        {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
        {"android/support/v4/util/LruCache", "androidx/collection/LruCache"},
        {"android/support/v4/util/SparseArrayCompat", "androidx/collection/SparseArrayCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/BetterViewPager", "androidx/viewpager/widget/BetterViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout"},
        {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
        {"android/support/v4/widget/SwipeRefreshLayout", "androidx/swiperefreshlayout/widget/SwipeRefreshLayout"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/os/", "androidx/core/os/"},
        {"android/support/v4/text/", "androidx/core/text/"},
        {"android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/StaggeredGridLayoutManager", "androidx/recyclerview/widget/StaggeredGridLayoutManager"},
        {"android/support/v7/widget/LinearSmoothScroller", "androidx/recyclerview/widget/LinearSmoothScroller"},
        {"android/support/v7/widget/OrientationHelper", "androidx/recyclerview/widget/OrientationHelper"},
        {"android/support/v7/widget/helper/", "androidx/recyclerview/widget/"},
        {"android/support/v7/widget/CardView", "androidx/cardview/widget/CardView"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/content/res/", "androidx/appcompat/content/res/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/constraint/", "androidx/constraintlayout/widget/"},
        {"android/arch/lifecycle/", "androidx/lifecycle/"},
        {"android/arch/core/", "androidx/arch/core/"},
    };

    /**
     * Set once from the first argument at the start of main; no other method may run before that.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes");
        deleteTree(classes); // no class of an earlier build may stand in for a source that is kept out now
        Files.createDirectories(classes);
        List<Path> aars = new ArrayList<>();
        // Archives are unpacked in sorted name order, and the aars list keeps that order for
        // jetify and for the -S folders in link.
        for (Path file : list(target.resolve("aar-files"))) aars.add(unzip(file, target.resolve("aar")));
        for (Path aar : aars) {
            // Each AAR's classes.jar goes in first, then its libs jars; a class already written
            // under the same name is overwritten, so the later jar's copy stays.
            jetify(aar.resolve("classes.jar"), classes);
            for (Path jar : list(aar.resolve("libs"))) jetify(jar, classes);
        }
        // The support jars come last, so their classes replace any same-named class taken from an
        // archive.
        for (Path jar : list(target.resolve("support-jars"))) jetify(jar, classes);
        Path src = target.resolve("app-src");
        deleteTree(src);
        Files.createDirectories(src);
        // aapt writes R.java into the fresh app-src through -J, and gatherSources then copies
        // sources beside those files without clearing the folder again.
        link(aars, src);
        gatherSources(src);
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, so absent optional folders such as aar-files or
        // libs are simply skipped; sorting fixes the order whatever the file system lists.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /** Unpacks an .aar or .apklib into dir/<its name>. */
    static Path unzip(Path file, Path dir) throws IOException {
        String name = file.getFileName().toString();
        // Only the last extension is dropped, so foo-1.0.aar unpacks to dir/foo-1.0; the old
        // folder is deleted first so entries gone from a newer archive do not linger.
        Path out = dir.resolve(name.substring(0, name.lastIndexOf('.')));
        deleteTree(out);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = out.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside out, as one with ../ segments
                // would, is skipped, as are directory entries; parent folders are made from the
                // file entries.
                if (!to.startsWith(out) || e.isDirectory()) continue;
                Files.createDirectories(to.getParent());
                byte[] bytes = in.readAllBytes();
                // Only XML files under a folder of res/ pass through forAapt, decoded and
                // re-encoded as UTF-8; everything else, classes.jar included, is written byte for
                // byte.
                if (e.getName().matches("res/[^/]+/.*\\.xml")) bytes = forAapt(new String(bytes, StandardCharsets.UTF_8));
                Files.write(to, bytes);
            }
        }
        return out;
    }

    /** aapt 10 reads no <id> tag, no format on an android: attribute and no @id/ before its @+id/, as newer AARs write. */
    static byte[] forAapt(String xml) {
        // Every quoted @id/ reference becomes a @+id/ declaration, so an id used before, or
        // without, its declaration is still created.
        xml = xml.replace("\"@id/", "\"@+id/");
        // Only a self-closing <id> carrying nothing but a name becomes <item type="id" name="x"/>;
        // any other form of <id> is left as it is.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // The format is dropped only when it comes before the name: <attr format="color"
        // name="android:textColor" becomes <attr name="android:textColor", and an android: attr
        // written name-first keeps its format.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The longest matching SUPPORT prefix decides the new name.
     * android/support/v4/app/NotificationCompat$Builder matches both android/support/v4/app/ and
     * android/support/v4/app/NotificationCompat, and the longer one gives
     * androidx/core/app/NotificationCompat$Builder. android/support/v4/app/Fragment gives
     * androidx/fragment/app/Fragment.
     */
    static String support(String name) {
        // Names outside the two old roots, androidx names included, pass through unchanged, as
        // does an old name that no entry matches.
        if (!name.startsWith("android/support/") && !name.startsWith("android/arch/")) return name;
        String[] best = null;
        for (String[] m : SUPPORT) {
            if (name.startsWith(m[0]) && (best == null || m[0].length() > best[0].length())) best = m;
        }
        return best == null ? name : best[1] + name.substring(best[0].length());
    }

    /** Unpacks a jar's classes into dir; a jar built against the old support library (no androidx class of its own)
     *  gets those names rewritten. */
    static void jetify(Path jar, Path dir) throws IOException {
        if (!Files.isRegularFile(jar)) return;
        boolean old;
        try (ZipFile z = new ZipFile(jar.toFile())) {
            // A single androidx/ entry anywhere marks the jar as already migrated, and then none
            // of its classes is remapped.
            old = z.stream().noneMatch(e -> e.getName().startsWith("androidx/"));
        }
        Remapper remapper = new Remapper() {
            // ClassRemapper sends each internal name it meets through this map, so references in
            // descriptors, signatures and code are renamed as well as the class itself.
            @Override public String map(String name) { return support(name); }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Directory entries, module descriptors and the META-INF files other than
                // .kotlin_module are not copied into the class folder.
                if (e.isDirectory() || name.endsWith("module-info.class")
                    || name.startsWith("META-INF/") && !name.endsWith(".kotlin_module")) continue; // Kotlin finds extensions by those
                byte[] bytes = in.readAllBytes();
                if (old && name.endsWith(".class")) {
                    // ISO-8859-1 maps each byte to one char, so the class names in the constant
                    // pool can be searched as text without any decoding error.
                    String text = new String(bytes, StandardCharsets.ISO_8859_1);
                    // A class whose bytes name no old package is written unchanged.
                    if (text.contains("android/support/") || text.contains("android/arch/")) {
                        // With flag 0 on both the writer and the reader, the stack map frames and
                        // maximum sizes are kept as read and only renamed, so no class hierarchy
                        // is loaded to recompute them.
                        ClassWriter w = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0);
                        bytes = w.toByteArray();
                        // The entry path is renamed too, after the six characters of .class are
                        // cut off: android/support/v4/app/Fragment.class is written as
                        // androidx/fragment/app/Fragment.class.
                        name = support(name.substring(0, name.length() - 6)) + ".class";
                    }
                }
                Path out = dir.resolve(name);
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
            }
        }
    }

    /** aapt: R for the app and the libraries, the resource APK, and Robolectric's test_config.properties. */
    static void link(List<Path> aars, Path src) throws Exception {
        // -f lets aapt overwrite its earlier outputs, -m writes R.java into package folders under
        // -J, and --auto-add-overlay lets the later -S folders add resources that the app's own
        // res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
            "-J", src.toString(), "-F", target.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        List<Path> resDirs = new ArrayList<>();
        // The app's res is the first -S folder, and aapt gives the first folder holding a resource
        // precedence over later ones, so the app's values win over a library's.
        resDirs.add(base.resolve("src/main/res"));
        Set<String> packages = new TreeSet<>();
        List<Path> libs = new ArrayList<>(aars);
        for (Path lib : libs) {
            Path manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            Path res = lib.resolve("res");
            // A library counts only when its manifest has a package attribute and its res folder
            // is not empty; the TreeSet sorts the packages and drops one named by two archives.
            if (m.find() && Files.isDirectory(res) && !list(res).isEmpty()) {
                packages.add(m.group(1));
                resDirs.add(res);
            }
        }
        for (Path res : resDirs) {
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        }
        packages.remove(APP_PACKAGE);
        // aapt writes one more R.java for each package joined here with colons.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO puts aapt's messages in the build output; a non-zero exit stops main before
        // any source is gathered.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
            + "android_merged_assets=" + assets + "\n"
            + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Copies the sources to compile into src and prints how many of the first commit's files are among them. */
    static void gatherSources(Path src) throws IOException {
        Set<String> keptOut = new HashSet<>();
        // Blank lines and lines starting with # are skipped; every other line is a whole path
        // relative to src/main/java, compared as a string, so it must use the separator of the
        // system the build runs on.
        for (String line : Files.readAllLines(base.resolve("build/kept-out.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) keptOut.add(line);
        }
        Path java = base.resolve("src/main/java");
        Set<String> compiled = new TreeSet<>();
        int count = 0;
        for (Path f : sources(java)) {
            String rel = java.relativize(f).toString();
            if (keptOut.contains(rel)) continue;
            copy(f, src.resolve(rel));
            // The repository-relative form src/main/java/ plus the path is kept so that it matches
            // the names git prints.
            compiled.add("src/main/java/" + rel);
        }
        // Stubs are copied after the app's sources, so a stub at the same relative path replaces
        // the app's file; a stub whose path is listed in kept-out.txt is skipped.
        for (Path stub : list(base.resolve("stubs"))) {
            if (stub.endsWith("servers")) continue; // the stand-in servers are built with the tests
            Path root = stub.resolve("src/main/java");
            for (Path f : sources(root)) {
                String rel = root.relativize(f).toString();
                if (!keptOut.contains(rel)) copy(f, src.resolve(rel)); // a stand-in atop app classes that are kept out
            }
        }
        // The src folder of an unpacked apklib holds its sources; an archive without one adds
        // nothing, and these files are copied last, over any earlier file at the same path.
        for (Path lib : list(target.resolve("aar"))) {
            Path apklib = lib.resolve("src");
            for (Path f : sources(apklib)) copy(f, src.resolve(apklib.relativize(f).toString()));
        }
        Set<String> first = firstCommitSources();
        // Only app files enter compiled, so stub and apklib sources never add to this count.
        for (String f : first) if (compiled.contains(f)) count++;
        System.out.println("Prepare: compiling " + count + " of the first commit's " + first.size()
            + " source files (" + keptOut.size() + " kept out by build/kept-out.txt)");
    }

    static List<Path> sources(Path root) throws IOException {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))
                .sorted().collect(Collectors.toList());
        }
    }

    static Set<String> firstCommitSources() {
        Set<String> files = new TreeSet<>();
        try {
            // rev-list --max-parents=0 lists the root commits; when there is more than one, only
            // the first listed is used.
            String first = run("git", "rev-list", "--max-parents=0", "HEAD").trim().split("\\s+")[0];
            for (String f : run("git", "ls-tree", "-r", "--name-only", first, "src/main/java").split("\n")) {
                if (f.endsWith(".java") || f.endsWith(".kt")) files.add(f);
            }
        } catch (Exception e) {
            System.out.println("Prepare: no git history to count the first commit's files (" + e.getMessage() + ")");
        }
        return files;
    }

    static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).directory(base.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe while this
        // thread waits for it to exit; stderr is merged in, so the exception message carries git's
        // error text.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + out);
        return out;
    }

    static void copy(Path from, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every entry before the folder that contains it, so each
            // folder is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
