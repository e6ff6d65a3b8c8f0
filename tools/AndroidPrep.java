// Android resource/AAR preparation for a plain-Maven build (no Gradle, no Android SDK).
//
// Run by exec-maven-plugin in generate-sources as a single-file Java program (JDK 11+):
//   java tools/AndroidPrep.java --base DIR --out DIR --main-aars FILE --test-aars FILE --android-jar JAR
//        [--framework-res /usr/share/android-framework-res/framework-res.apk] [--aapt aapt]
//        [--framework-api 29] [--verbose true]
//
// What it does:
//  1. unpacks every AAR that Maven resolved (the lists come from dependency:build-classpath, in
//     Maven's class-path order) into target/android/aars/NNN-name/;
//  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (compile/runtime AARs) or
//     target/test-classes (test-only AARs), so that javac, kotlinc and surefire see them;
//  3. copies the app's src/main/res and makes it and the AARs' res/ digestible by Debian's aapt
//     (v1, linking against the API-29 framework-res.apk): expands aapt2 <macro>s, rewrites
//     <id name=".."/>, spells out fraction <dimen>s, drops format= on android: attrs in
//     declare-styleables, drops android: attrs the API-29 framework lacks, skips -v30+ folders, and
//     declares every "@+id/" up front (aapt v1 rejects forward "@id/" references);
//  4. merges the libraries' manifests into the app's (components, meta-data, permissions,
//     ${applicationId}) -> target/android/AndroidManifest.xml;
//  5. runs aapt package: app res first, then the AARs' res (earlier wins), -I framework-res.apk:
//     R.java for the app package, R.txt, and the resource package target/android/app.ap_;
//  6. writes an R.java for every AAR whose R.txt is not empty, from the AAR's R.txt and the app's
//     final ids; styleables get back the newer android attrs (real ids from android-all's
//     android.R$attr) so library code finds e.g. ColorStateListItem_android_lStar. Library
//     symbols the app's table lacks (resources only in -v30+ folders, stale entries) get id 0 and
//     are listed in target/android/unlinked-symbols.txt.
// It skips all of that when its inputs are unchanged (target/android/stamp).
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Prepares Android resources and AAR contents for a plain Maven build by driving aapt from main,
 * which runs the numbered steps strictly in order and returns early when the stamp digest matches.
 * The static fields hold settings that main assigns before any helper reads them, and stats
 * gathers counters bumped through count. Each unpacked AAR, and the app's copied res, is described
 * by a Lib. Resource rewriting needs the framework attr set and every macro definition before
 * fixRes edits any file. writeLibraryR can only run after aapt has written the app's R.txt, which
 * Symbols parses.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * Assigned once in main. declareIds, mergeAssets, unlinked and stamp read androidDir and out
     * as shared state, so they must not be called before main sets them.
     */
    static Path base, out, androidDir, framework;
    static String aapt = "aapt";
    static int frameworkApi = 29;
    static boolean verbose = false;
    /**
     * Counters keyed by a description and bumped by count. As a TreeMap it prints sorted in
     * verbose mode, and the summary reads the "unlinked library symbols" key.
     */
    static final Map<String, Integer> stats = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Arguments are read pairwise as flag and value. A trailing unpaired argument is ignored,
        // and a repeated flag keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) a.put(args[i], args[i + 1]);
        base = Paths.get(a.getOrDefault("--base", ".")).toAbsolutePath().normalize();
        out = Paths.get(a.getOrDefault("--out", base.resolve("target").toString())).toAbsolutePath().normalize();
        framework = Paths.get(a.getOrDefault("--framework-res", "/usr/share/android-framework-res/framework-res.apk"));
        aapt = a.getOrDefault("--aapt", "aapt");
        frameworkApi = Integer.parseInt(a.getOrDefault("--framework-api", "29"));
        verbose = Boolean.parseBoolean(a.getOrDefault("--verbose", "false"));
        // Unlike the other flags, --android-jar, --main-aars and --test-aars have no default.
        Path androidJar = Paths.get(a.get("--android-jar"));
        androidDir = out.resolve("android");
        // Start time for the elapsed seconds printed in the summary.
        long t0 = System.nanoTime();

        // die exits the process, so nothing below runs without the framework package.
        if (!Files.isRegularFile(framework))
            die("missing " + framework + ": apt-get install aapt android-framework-res");

        Path appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");
        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        Path mainList = Paths.get(a.get("--main-aars")), testList = Paths.get(a.get("--test-aars"));
        Path gen = out.resolve("generated-sources/r");
        Path apk = androidDir.resolve("app.ap_");

        // unchanged inputs and outputs still there: nothing to do
        String stamp = stamp(List.of(mainList, testList, appRes, appAssets, appManifest,
                base.resolve("tools/AndroidPrep.java"), framework), String.join(" ", args));
        // The stamp covers the raw argument string too, so changing any flag forces a full rerun.
        Path stampFile = androidDir.resolve("stamp");
        // Outputs are checked as well as the digest, so a deleted apk, generated R folder or
        // classes directory triggers a rebuild even when the inputs are unchanged.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.isDirectory(gen) && Files.isDirectory(out.resolve("classes"))) {
            if (verbose) System.out.println("[android-prep] up to date");
            return;
        }
        // The stamp is removed before any work and written back only after success. A failed or
        // interrupted run therefore always redoes everything next time.
        Files.deleteIfExists(stampFile);

        List<Path> mainAars = readAarList(mainList);
        List<Path> testAars = readAarList(testList);
        // An AAR on both lists is handled once, as a main AAR; the test list keeps only test-only
        // ones.
        testAars.removeAll(mainAars);

        // --- 1, 2: AARs ---------------------------------------------------------------------
        deleteTree(androidDir.resolve("aars"));
        // Only main AARs become libs. Test AARs contribute classes only: no res, manifest or R
        // class.
        List<Lib> libs = new ArrayList<>();
        // One counter runs across both lists, so every unpack directory gets a distinct prefix in
        // class-path order.
        int n = 0;
        for (Path aar : mainAars) libs.add(unpack(aar, androidDir.resolve("aars"), ++n, out.resolve("classes")));
        for (Path aar : testAars) unpack(aar, androidDir.resolve("aars"), ++n, out.resolve("test-classes"));

        // --- 3: resources -------------------------------------------------------------------
        Lib app = new Lib();
        // The app's res is copied under androidDir so that fixRes rewrites the copy, never
        // src/main/res.
        app.dir = androidDir.resolve("app");
        deleteTree(app.dir);
        if (Files.isDirectory(appRes)) {
            app.res = app.dir.resolve("res");
            copyTree(appRes, app.res);
        }
        List<Lib> all = new ArrayList<>();
        // The app comes first, so its -S folder precedes the libraries' and wins over them in
        // aapt.
        all.add(app);
        all.addAll(libs);
        // Runs aapt dump once; fixRes uses the result for every res tree.
        Set<String> fwAttrs = frameworkAttrs();
        Map<String, String> macros = new LinkedHashMap<>();
        // Every tree's macros are gathered before any fixRes, because fixRes deletes the
        // definitions and a macro defined in one library may be used in another. A name defined
        // twice keeps the later definition, and libraries come after the app.
        for (Lib l : all) if (l.res != null) collectMacros(l.res, macros);
        for (Lib l : all) if (l.res != null) fixRes(l, macros, fwAttrs);

        // --- 4: manifest --------------------------------------------------------------------
        String appPackage = manifestPackage(appManifest);
        Path manifest = androidDir.resolve("AndroidManifest.xml");
        mergeManifests(appManifest, libs, appPackage, manifest);

        // --- 5: aapt ------------------------------------------------------------------------
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package folders under -J. --auto-add-overlay lets later -S folders add
        // resources the earlier ones lack instead of only overriding them.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", androidDir.toString()));
        for (Lib l : all) if (l.res != null) { cmd.add("-S"); cmd.add(l.res.toString()); }
        // The generated ids folder comes last, so every declared id exists before references to it
        // are checked.
        cmd.add("-S"); cmd.add(declareIds(all).toString());
        Path assets = mergeAssets(appAssets, libs);
        // -A is passed only when the app or some library has assets.
        if (assets != null) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd);

        // --- 6: R classes for the libraries ---------------------------------------------------
        Symbols appSymbols = Symbols.read(androidDir.resolve("R.txt"));
        // unlinked appends to this file, so the previous run's list must go first.
        Files.deleteIfExists(androidDir.resolve("unlinked-symbols.txt"));
        Map<String, Integer> androidAttrIds = androidAttrIds(androidJar);
        // Several AARs sharing one package get a single merged R. A library without R.txt or
        // package, or one whose package equals the app's, is skipped, since aapt already wrote the
        // app's R.
        Map<String, Symbols> byPackage = new LinkedHashMap<>();
        for (Lib l : libs) {
            if (l.rTxt == null || l.pkg == null || l.pkg.equals(appPackage)) continue;
            byPackage.computeIfAbsent(l.pkg, k -> new Symbols()).addAll(Symbols.read(l.rTxt));
        }
        for (Map.Entry<String, Symbols> e : byPackage.entrySet())
            // a library R checked in with the sources (its ids pinned by res/values/public.xml) is not written again
            if (!Files.exists(base.resolve("src/main/java").resolve(e.getKey().replace('.', '/')).resolve("R.java")))
                writeLibraryR(gen, e.getKey(), e.getValue(), appSymbols, androidAttrIds);

        // Written only here, after every step succeeded.
        Files.writeString(stampFile, stamp);
        System.out.printf("[android-prep] %d AARs (%d test-only), %d res folders linked, R for %s + %d library"
                        + " packages, %d library symbols unlinked, %s (%.1fs)%n",
                mainAars.size() + testAars.size(), testAars.size(),
                all.stream().filter(l -> l.res != null).count(), appPackage, byPackage.size(),
                stats.getOrDefault("unlinked library symbols", 0), base.relativize(apk), (System.nanoTime() - t0) / 1e9);
        if (verbose) stats.forEach((k, v) -> System.out.println("[android-prep]   " + k + ": " + v));
    }

    // ---------------------------------------------------------------------------------------
    static final class Lib {
        /**
         * A null field means the AAR lacks that part. The app's Lib sets only dir and res.
         */
        Path dir, res, rTxt, assets, manifest;
        String pkg;
    }

    /**
     * The list file holds dependency:build-classpath output joined by the platform path separator.
     * Entries not ending in .aar, such as plain jars, are dropped, and a missing file gives an
     * empty list.
     */
    static List<Path> readAarList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        if (!Files.exists(f)) return r;
        for (String p : Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
            if (p.trim().endsWith(".aar")) r.add(Paths.get(p.trim()));
        return r;
    }

    static Lib unpack(Path aar, Path into, int n, Path classesDir) throws IOException {
        Lib l = new Lib();
        // Example: n=7 and core-1.9.0.aar give 007-core-1.9.0. The zero padding keeps a sorted
        // listing in class-path order.
        l.dir = into.resolve(String.format("%03d-%s", n, aar.getFileName().toString().replaceAll("\\.aar$", "")));
        unzip(aar, l.dir, e -> true);
        Files.createDirectories(classesDir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
        if (Files.isDirectory(l.dir.resolve("libs")))
            try (Stream<Path> s = Files.list(l.dir.resolve("libs"))) {
                // Jars in libs/ follow classes.jar sorted by name. Since unzip replaces existing
                // files, a same-named class from a later jar or a later AAR overwrites the earlier
                // copy.
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        for (Path j : jars)
            unzip(j, classesDir, e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"));
        Path res = l.dir.resolve("res");
        // An empty res folder is left null, so it yields no -S argument.
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) l.res = res; }
        Path rTxt = l.dir.resolve("R.txt");
        // An empty R.txt counts as absent, which keeps the library out of step 6.
        if (Files.exists(rTxt) && Files.size(rTxt) > 0) l.rTxt = rTxt;
        if (Files.isDirectory(l.dir.resolve("assets"))) l.assets = l.dir.resolve("assets");
        if (Files.exists(l.dir.resolve("AndroidManifest.xml"))) {
            l.manifest = l.dir.resolve("AndroidManifest.xml");
            l.pkg = manifestPackage(l.manifest);
        }
        return l;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Reads the package attribute with a regex, not an XML parser. [^>]*? stops at the first
        // '>', so the attribute must sit in the opening manifest tag, double-quoted; DOTALL lets
        // the tag span lines. No match gives null.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // --- 3: resource fixes for aapt v1 ------------------------------------------------------
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches only an empty id element, self-closing or with nothing but whitespace inside.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * A '%' is required. Example: <dimen name="w">50%p</dimen> becomes <item name="w" type="dimen"
     * format="fraction">50%p</item>, while a plain 12dp dimen is untouched.
     */
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    /**
     * Groups: the opening tag, the body and the closing tag, so the body can be rewritten while
     * both tags are kept.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"[^\"]+\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Only self-closing attr tags match, so an android attr declared with child elements is left
     * as is.
     */
    static final Pattern ANDROID_ATTR_TAG = Pattern.compile("\\s*<attr\\b[^>]*?name=\"android:([A-Za-z0-9_]+)\"[^>]*?/>");
    static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    /**
     * The leading whitespace is part of the match and goes with a dropped attribute.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
    /**
     * Matches only a version qualifier at the end of the folder name, e.g. drawable-night-v31
     * gives 31.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /**
     * Scans values folders only and stores each body trimmed.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res, true)) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static void fixRes(Lib l, Map<String, String> macros, Set<String> fwAttrs) throws IOException {
        // folders for API levels the API-29 framework doesn't know: aapt v1 can't link them
        try (Stream<Path> s = Files.list(l.res)) {
            // The listing is collected first, so folders are deleted after the directory stream
            // has been read.
            for (Path d : s.collect(Collectors.toList())) {
                Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
                // With frameworkApi 29, values-v31 is deleted and values-v29 stays.
                if (m.find() && Integer.parseInt(m.group(1)) > frameworkApi) {
                    count("res folders for API > " + frameworkApi + " skipped");
                    deleteTree(d);
                }
            }
        }
        for (Path f : xmlFiles(l.res, false)) {
            String s = Files.readString(f), o = s;
            // Any folder whose name starts with values, such as values-night, gets the values
            // fixes.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = replaceAll(MACRO, s, m -> { count("aapt2 <macro>s expanded"); return ""; });
                s = replaceAll(ID_TAG, s, m -> { count("<id/> rewritten as <item type=id/>"); return "<item type=\"id\" name=\"" + m.group(1) + "\"/>"; });
                s = replaceAll(DIMEN_FRACTION, s, m -> { count("fraction <dimen>s spelled out"); return "<item name=\"" + m.group(1) + "\" type=\"dimen\" format=\"fraction\">" + m.group(2) + "</item>"; });
                // declare-styleable: an android attr may not carry a format (aapt2 tolerates it); android
                // attrs newer than the framework go (writeLibraryR puts them back into the R classes)
                s = replaceAll(STYLEABLE, s, sm -> sm.group(1) + replaceAll(ANDROID_ATTR_TAG, sm.group(2), am -> {
                    if (!fwAttrs.contains(am.group(1))) { count("newer android attrs dropped from styleables"); return ""; }
                    return am.group().replaceAll("\\s+format=\"[^\"]*\"", "");
                }) + sm.group(3));
                // Applies to the whole file, so any item naming an android attr the framework
                // lacks goes, with or without a body.
                s = replaceAll(ANDROID_STYLE_ITEM, s, m -> {
                    if (fwAttrs.contains(m.group(1))) return m.group();
                    count("style items for newer android attrs dropped");
                    return "";
                });
            } else {
                // layouts, drawables, colors...: drop attributes the API-29 framework doesn't know
                s = replaceAll(ANDROID_XML_ATTR, s, m -> {
                    if (fwAttrs.contains(m.group(1))) return m.group();
                    count("newer android: xml attributes dropped");
                    return "";
                });
            }
            // Runs on every XML file, values or not, after definitions were removed; the bodies
            // come from the earlier collectMacros pass. An undefined macro throws and aborts main.
            s = replaceAll(MACRO_REF, s, m -> {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("undefined macro " + m.group() + " in " + f);
                return v;
            });
            // A file is rewritten only when some fix changed it.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /** aapt v1 rejects "@id/x" before the "@+id/x" that declares it (aapt2 allows it): declare all ids. */
    static Path declareIds(List<Lib> all) throws IOException {
        // The TreeSet removes duplicates across all trees and gives ids.xml a stable sorted order.
        Set<String> ids = new TreeSet<>();
        for (Lib l : all)
            if (l.res != null)
                for (Path f : xmlFiles(l.res, false)) {
                    Matcher m = PLUS_ID.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
        // A separate res tree, rebuilt on every run and passed to aapt as its own -S folder.
        Path res = androidDir.resolve("ids-res");
        deleteTree(res);
        Files.createDirectories(res.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(res.resolve("values/ids.xml"), sb.append("</resources>\n").toString());
        return res;
    }

    interface Rep { String apply(Matcher m); }

    /**
     * Calls r for each match and splices its result in. quoteReplacement makes '$' and '\' in the
     * returned text literal instead of group references.
     */
    static String replaceAll(Pattern p, String s, Rep r) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * valuesOnly tests the immediate parent folder name. Sorting fixes the processing order.
     */
    static List<Path> xmlFiles(Path res, boolean valuesOnly) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml"))
                    .filter(p -> !valuesOnly || p.getParent().getFileName().toString().startsWith("values"))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** Public attrs of the framework aapt links against (android:attr/NAME in "aapt dump resources"). */
    static Set<String> frameworkAttrs() throws IOException, InterruptedException {
        Process p;
        try {
            // Only stdout is read, so stderr is discarded rather than left to fill its pipe.
            p = new ProcessBuilder(aapt, "dump", "resources", framework.toString())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            die("cannot run " + aapt + " (" + e.getMessage() + "): apt-get install aapt android-framework-res");
            // Not reached, since die exits. The throw lets the compiler see p as definitely
            // assigned below.
            throw e;
        }
        Set<String> attrs = new HashSet<>();
        // Keeps only ids in the 0x0101xxxx range, where framework attrs live, and captures NAME
        // from android:attr/NAME.
        Pattern sp = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = sp.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        // A failed dump and one that listed no attrs are both fatal.
        if (p.waitFor() != 0 || attrs.isEmpty()) die("aapt dump resources " + framework + " failed");
        return attrs;
    }

    /** android.R.attr constants of the android-all jar (API 35): ids of attrs newer than API 29. */
    static Map<String, Integer> androidAttrIds(Path androidJar) throws Exception {
        Map<String, Integer> ids = new HashMap<>();
        // A null parent loader means only the jar's classes, plus the bootstrap classes, are seen.
        // initialize=false loads android.R$attr without running its static initializer.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidJar.toUri().toURL()}, null)) {
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (java.lang.reflect.Field f : c.getFields()) ids.put(f.getName(), f.getInt(null));
        }
        return ids;
    }

    /**
     * Libraries are copied in reverse order and the app last. Because copyTree overwrites, the
     * earliest source wins: with libs A and B both holding x.txt, B is copied, then A, so A's copy
     * stays unless the app has one.
     */
    static Path mergeAssets(Path appAssets, List<Lib> libs) throws IOException {
        Path merged = androidDir.resolve("assets");
        deleteTree(merged);
        List<Path> srcs = new ArrayList<>();
        for (int i = libs.size() - 1; i >= 0; i--) if (libs.get(i).assets != null) srcs.add(libs.get(i).assets);
        if (Files.isDirectory(appAssets)) srcs.add(appAssets); // app last: it wins
        if (srcs.isEmpty()) return null;
        Files.createDirectories(merged);
        for (Path src : srcs) copyTree(src, merged);
        return merged;
    }

    // --- 4: manifest merge (the common cases of the Android Gradle plugin's merger) -------------
    static void mergeManifests(Path appManifest, List<Lib> libs, String appPackage, Path outFile) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS lookups of android: and tools:
        // attributes.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        Element app = firstChild(root, "application");
        // A manifest without an application element gets an empty one, so library components have
        // a parent.
        if (app == null) root.appendChild(app = doc.createElement("application"));
        for (Lib l : libs) {
            if (l.manifest == null) continue;
            Element lroot = f.newDocumentBuilder().parse(l.manifest.toFile()).getDocumentElement();
            for (Element e : children(lroot)) {
                String tag = e.getTagName();
                // Matched by tag and android:name, so a permission already present is not
                // duplicated.
                if (tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-feature"))
                    mergeInto(doc, root, e, appPackage);
                else if (tag.equals("queries"))
                    root.appendChild(substitute(doc.importNode(e, true), appPackage));
                else if (tag.equals("application"))
                    for (Element c : children(e)) mergeInto(doc, app, c, appPackage);
            }
        }
        // tools:* attributes are for the merger only
        for (Element e : descendants(root)) {
            // The list was built before the loop, so detaching an element is allowed. Its
            // descendants are still visited but belong to the removed subtree.
            if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) { e.getParentNode().removeChild(e); continue; }
            List<Attr> drop = new ArrayList<>();
            NamedNodeMap as = e.getAttributes();
            for (int i = 0; i < as.getLength(); i++)
                if (TOOLS_NS.equals(as.item(i).getNamespaceURI())) drop.add((Attr) as.item(i));
            for (Attr at : drop) e.removeAttributeNode(at);
        }
        // Replaces ${applicationId} across the whole merged tree, including the app's own manifest
        // and imported library elements.
        substitute(root, appPackage);
        // Blank text nodes go first; the indenting transformer would otherwise keep the old
        // whitespace as well.
        stripWhitespace(root);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // An output property of the JDK's built-in Xalan-based transformer, setting four spaces
        // per level.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        Files.createDirectories(outFile.getParent());
        t.transform(new DOMSource(doc), new StreamResult(outFile.toFile()));
    }

    /** Adds a library element unless the app has one of that tag and android:name (then merges children). */
    static void mergeInto(Document doc, Element parent, Element libElement, String appPackage) {
        // getAttributeNS returns "" when the attribute is absent. Two elements of a tag without
        // android:name therefore match, and the library's children are merged into the first such
        // element.
        String name = substitute(libElement.getAttributeNS(ANDROID_NS, "name"), appPackage);
        for (Element existing : children(parent)) {
            if (!existing.getTagName().equals(libElement.getTagName())) continue;
            if (!substitute(existing.getAttributeNS(ANDROID_NS, "name"), appPackage).equals(name)) continue;
            // tools:node="remove" on the app's element drops the library's element entirely.
            if ("remove".equals(existing.getAttributeNS(TOOLS_NS, "node"))) return;
            for (Element c : children(libElement)) mergeInto(doc, existing, c, appPackage);
            return;
        }
        // A library element marked for removal is dropped when the app has no counterpart.
        if ("remove".equals(libElement.getAttributeNS(TOOLS_NS, "node"))) return;
        // The deep import keeps the library's ${applicationId}; it is replaced later by substitute
        // on the root.
        parent.appendChild(doc.importNode(libElement, true));
        count("manifest elements merged from libraries");
    }

    static String substitute(String s, String appPackage) {
        return s.replace("${applicationId}", appPackage);
    }

    /**
     * Rewrites attribute values of this element and all descendant elements; text content is
     * untouched.
     */
    static Node substitute(Node n, String appPackage) {
        if (n instanceof Element) {
            NamedNodeMap as = n.getAttributes();
            for (int i = 0; i < as.getLength(); i++)
                as.item(i).setNodeValue(substitute(as.item(i).getNodeValue(), appPackage));
            for (Element c : children((Element) n)) substitute(c, appPackage);
        }
        return n;
    }

    static void stripWhitespace(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            // The next sibling is saved first because removeChild detaches c from the sibling
            // chain.
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().isBlank()) n.removeChild(c);
            else stripWhitespace(c);
            c = next;
        }
    }

    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) r.add((Element) c);
        return r;
    }

    /**
     * Pre-order: the element itself, then each child's subtree.
     */
    static List<Element> descendants(Element e) {
        List<Element> r = new ArrayList<>(List.of(e));
        for (Element c : children(e)) r.addAll(descendants(c));
        return r;
    }

    static Element firstChild(Element e, String tag) {
        return children(e).stream().filter(c -> c.getTagName().equals(tag)).findFirst().orElse(null);
    }

    // --- 6: R.txt and library R classes -------------------------------------------------------
    /** R.txt: "int attr name 0x7f010000" / "int[] styleable Name { 0x.., 0x.. }" / "int styleable Name_attr 3". */
    static final class Symbols {
        /**
         * Values stay as the hex text from R.txt and are copied verbatim into R.java.
         */
        final Map<String, Map<String, String>> plain = new TreeMap<>();   // class -> name -> value
        final Map<String, Styleable> styleables = new TreeMap<>();       // name -> styleable

        static Symbols read(Path f) throws IOException {
            Symbols s = new Symbols();
            Styleable current = null;
            for (String line : Files.readAllLines(f)) {
                // Splits into type, class, name and value; the limit of 4 keeps an array value
                // with spaces whole. Shorter lines are skipped.
                String[] p = line.trim().split(" ", 4);
                if (p.length < 4) continue;
                if (!p[1].equals("styleable")) {
                    s.plain.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[3]);
                } else if (p[0].equals("int[]")) {
                    current = s.styleables.computeIfAbsent(p[2], Styleable::new);
                    current.ids = parseArray(p[3]);
                } else {
                    // index lines follow their array; else take the longest matching styleable name
                    Styleable owner = current != null && p[2].startsWith(current.name + "_") ? current : null;
                    if (owner == null)
                        for (Styleable st : s.styleables.values())
                            if (p[2].startsWith(st.name + "_") && (owner == null || st.name.length() > owner.name.length()))
                                owner = st;
                    // Integer.decode accepts both decimal and 0x-prefixed values.
                    if (owner != null) owner.index.put(p[2].substring(owner.name.length() + 1), Integer.decode(p[3]));
                }
            }
            return s;
        }

        void addAll(Symbols o) {
            o.plain.forEach((c, m) -> plain.computeIfAbsent(c, k -> new TreeMap<>()).putAll(m));
            // Only the index is merged, never ids: writeLibraryR takes ids from the app's
            // styleables and uses only names and index from the library.
            o.styleables.forEach((n, st) -> styleables.computeIfAbsent(n, Styleable::new).index.putAll(st.index));
        }
    }

    static final class Styleable {
        final String name;
        int[] ids = new int[0];
        /**
         * Insertion order follows R.txt, which is the order the index fields are written in.
         */
        final Map<String, Integer> index = new LinkedHashMap<>(); // attr (android_color, alpha) -> index

        Styleable(String name) { this.name = name; }
    }

    /**
     * Example: "{ 0x7f010000, 0x7f010001 }" becomes two ints, and "{ }" becomes an empty array.
     */
    static int[] parseArray(String v) {
        String b = v.replaceAll("[{}\\s]", "");
        return b.isEmpty() ? new int[0] : Arrays.stream(b.split(",")).mapToInt(Integer::decode).toArray();
    }

    static void writeLibraryR(Path gen, String pkg, Symbols lib, Symbols app, Map<String, Integer> androidIds) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by tools/AndroidPrep.java from the AAR's R.txt with the app's ids. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, Map<String, String>> c : lib.plain.entrySet()) {
            String cls = c.getKey();
            // A class missing from the app's table makes every symbol of that class unlinked.
            Map<String, String> appCls = app.plain.getOrDefault(cls, Map.of());
            sb.append("\n    public static final class ").append(cls).append(" {\n        private ").append(cls).append("() {}\n");
            for (String name : c.getValue().keySet()) {
                String v = appCls.get(name);
                if (v == null) { unlinked(pkg + ".R." + cls + "." + name); v = "0"; } // keep the field: code links
                sb.append("        public static final int ").append(name).append(" = ").append(v).append(";\n");
            }
            sb.append("    }\n");
        }
        if (!lib.styleables.isEmpty()) {
            sb.append("\n    public static final class styleable {\n        private styleable() {}\n");
            for (Styleable ls : lib.styleables.values()) {
                Styleable as = app.styleables.get(ls.name);
                // the final (app) styleable, id -> attr, plus the android attrs the API-29 framework lacks
                // (dropped for aapt) with their real ids, sorted by id as obtainStyledAttributes expects
                TreeMap<Integer, String> entries = new TreeMap<>(Integer::compareUnsigned);
                if (as != null)
                    for (Map.Entry<String, Integer> e : as.index.entrySet())
                        if (e.getValue() < as.ids.length) entries.put(as.ids[e.getValue()], e.getKey());
                for (String attr : ls.index.keySet()) {
                    // Only android_ attrs absent from the final styleable are looked up, without
                    // the prefix, e.g. android_lStar as lStar. One the jar lacks stays unplaced
                    // and is reported unlinked below.
                    if (entries.containsValue(attr) || !attr.startsWith("android_")) continue;
                    Integer id = androidIds.get(attr.substring("android_".length()));
                    if (id != null) { entries.put(id, attr); count("newer android attrs put back into library styleables"); }
                }
                StringJoiner j = new StringJoiner(", ", "{ ", " }").setEmptyValue("{}");
                entries.keySet().forEach(id -> j.add(String.format("0x%08x", id)));
                sb.append("        public static final int[] ").append(ls.name).append(" = ").append(j).append(";\n");
                Map<String, Integer> pos = new HashMap<>();
                int i = 0;
                // Positions are recounted after the put-back. Example: app entries 0x0101... at 0
                // and 0x7f... at 1; a put-back id between them shifts the 0x7f attr to 2 in the
                // library's R.
                for (String attr : entries.values()) pos.put(attr, i++);
                for (String attr : ls.index.keySet()) {
                    Integer idx = pos.get(attr);
                    if (idx == null) { unlinked(pkg + ".R.styleable." + ls.name + "_" + attr); continue; }
                    sb.append("        public static final int ").append(ls.name).append("_").append(attr)
                      .append(" = ").append(idx).append(";\n");
                }
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    /**
     * Appends one line per symbol; the first call creates the file.
     */
    static void unlinked(String symbol) throws IOException {
        count("unlinked library symbols");
        Files.writeString(androidDir.resolve("unlinked-symbols.txt"), symbol + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // --- helpers ------------------------------------------------------------------------------
    static void count(String what) { stats.merge(what, 1, Integer::sum); }

    /**
     * Exits with status 1 and never returns.
     */
    static void die(String s) {
        System.err.println("[android-prep] ERROR: " + s);
        System.exit(1);
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        if (verbose) System.out.println("[android-prep] " + String.join(" ", cmd));
        // stderr is merged into stdout and read fully before waitFor, so the child cannot block on
        // a full pipe. Output is shown only on failure or with verbose.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(output);
            // Names the first two words of the command, e.g. "aapt package".
            die(String.join(" ", cmd.subList(0, 2)) + " failed with exit code " + rc);
        } else if (verbose && !output.isBlank()) System.out.println(output);
    }

    /** Digest of the inputs: content of the AAR lists (in target/), paths + sizes + mtimes of the rest, the arguments. */
    static String stamp(List<Path> inputs, String args) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(args.getBytes(StandardCharsets.UTF_8));
        for (Path in : inputs) {
            if (!Files.exists(in)) { md.update(("-" + in).getBytes(StandardCharsets.UTF_8)); continue; }
            List<Path> files;
            try (Stream<Path> s = Files.walk(in)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
            for (Path f : files) {
                md.update((f + "\n").getBytes(StandardCharsets.UTF_8));
                if (f.startsWith(out)) { md.update(Files.readAllBytes(f)); continue; } // rewritten each build
                BasicFileAttributes at = Files.readAttributes(f, BasicFileAttributes.class);
                md.update((at.size() + " " + at.lastModifiedTime().toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    interface EntryFilter { boolean accept(String name); }

    /**
     * The filter sees the raw entry name. The normalize and startsWith check rejects any entry
     * that would land outside dest, such as ../x.
     */
    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path t = dest.resolve(e.getName()).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                // Copies only the current entry's bytes; REPLACE_EXISTING lets later archives
                // overwrite earlier files.
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Merges into dest and overwrites files that already exist. mergeAssets relies on this for its
     * precedence.
     */
    static void copyTree(Path src, Path dest) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = dest.resolve(src.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their folders. A missing path is a no-op.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
