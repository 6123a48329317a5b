/*
 * main runs its steps in a fixed order: unzip each archive, record its package and res dir, merge,
 * run aapt, then patch the generated support R classes. Resource dirs are merged in list order
 * with the app's first, so every file or values entry the app defines wins over a library's, and
 * libraries win over each other in their sorted order. The static supportLayouts list is filled by
 * mergeResources and read by supportLayoutNames and pointSupportLayouts, so the R.java patch at
 * the end depends on the merge having run earlier in the same process.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by the pom (generate-sources): unpacks every AAR that maven-dependency-plugin copied to
 * target/aars (its classes.jar and libs/*.jar into target/classes), merges the app's src/main/res with the
 * AARs' res/ into target/merged-res, and runs Debian's aapt v1 on it to make R.java and the resource apk that
 * Robolectric reads.
 * Usage: java AndroidResources.java BASEDIR TARGETDIR
 */
public class AndroidResources {

    /**
     * Given to aapt with -I so platform resources resolve, and dumped by frameworkAttrs to learn
     * which android: attrs this platform defines.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Appended to the name of each support-library layout copy and looked for in R.java by
     * pointSupportLayouts; for example abc_foo.xml is written as abc_foo_support.xml.
     */
    static final String SUPPORT = "_support";
    /** The support library 28's layouts that AndroidX also ships, with other widget classes. */
    static final List<Path> supportLayouts = new ArrayList<>();

    /**
     * Recomputed on every call from the recorded files, each name stripped of .xml, so a path
     * ending layout/abc_foo.xml yields abc_foo; the same name from several qualifier folders
     * counts once.
     */
    static Set<String> supportLayoutNames() {
        return supportLayouts.stream().map(f -> f.getFileName().toString().replace(".xml", "")).collect(Collectors.toSet());
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory and args[1] its build output directory; a missing
        // argument throws before anything is written.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), merged = target.resolve("merged-res");
        Files.createDirectories(classes);
        // The merged tree is wiped each run because mergeResources copies a file only when its
        // destination does not exist yet, so a file left from an earlier run would otherwise win
        // over the current sources.
        deleteTree(merged);
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        // Sorted and free of duplicates, so several AARs declaring one package add it once and the
        // --extra-packages list comes out in the same order every run.
        Set<String> packages = new TreeSet<>();
        Path aars = target.resolve("aars");
        List<Path> aarFiles;
        // Files.walk throws when target/aars does not exist, so the dependency copy must have run
        // first.
        try (Stream<Path> s = Files.walk(aars)) {
            // the support library 28 last: where it and AndroidX ship the same layout, AndroidX's keeps the name
            aarFiles = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparing((Path p) -> p.toString().contains("/com/android/support/")).thenComparing(p -> p))
                    .collect(Collectors.toList());
        }
        Path unpacked = target.resolve("aar-unpacked");
        for (Path aar : aarFiles) {
            // Each archive unpacks into its own folder named after the file, for example
            // lib-28.0.0.aar into aar-unpacked/lib-28.0.0; isSupport later reads the version from
            // this folder name.
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir, null);
            // Only .class and .kotlin_module entries reach target/classes, and a file written by
            // an earlier archive is overwritten by a later one with the same path.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, ".class");
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.collect(Collectors.toList())) unzip(jar, classes, ".class");
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // DOM returns an empty string when the manifest has no package attribute, so such
                // an AAR adds nothing.
                String pkg = parse(manifest).getDocumentElement().getAttribute("package");
                if (!pkg.isEmpty()) packages.add(pkg);
            }
            // The order of resDirs, the app's first and then the AARs in sorted order, decides
            // which copy of a resource mergeResources keeps.
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        mergeResources(resDirs, merged);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // aapt writes R.java under gen and the compiled resources into app-resources.ap_; -f lets
        // it overwrite the outputs of a previous run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", merged.toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("app-resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // The app's own package already gets an R from its manifest; each other package goes to
        // --extra-packages so aapt writes an R with the same ids for it, joined by colons, for
        // example a.b:c.d.
        packages.remove("com.rennoro.application");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build here, before the generated R.java files are patched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Runs last because it edits the R.java files aapt has just written.
        pointSupportLayouts(gen);
    }

    /** Copies files first-wins, and merges values/ XML entry by entry (app first). */
    static void mergeResources(List<Path> resDirs, Path out) throws Exception {
        // Values entries per values folder name, for example values-v21, keyed by type/name with
        // the first definition kept.
        Map<String, Map<String, Element>> values = new LinkedHashMap<>();
        // Attr definitions from every values folder and every declare-styleable, pooled into one
        // map that is written only into the plain values folder.
        Map<String, Element> attrs = new LinkedHashMap<>();
        // Styleable name to the ordered union of the attr names all libraries list under it.
        Map<String, LinkedHashSet<String>> styleables = new LinkedHashMap<>();
        for (Path res : resDirs) {
            // An absent res dir, such as an app without src/main/res, is skipped.
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.list(res)) {
                // Folders and files are sorted so the first-wins choice does not depend on
                // directory listing order.
                for (Path folder : s.sorted().collect(Collectors.toList())) {
                    String name = folder.getFileName().toString();
                    try (Stream<Path> f = Files.list(folder)) {
                        for (Path file : f.sorted().collect(Collectors.toList())) {
                            // Every values folder, qualified or not, is merged entry by entry
                            // instead of copied.
                            if (name.startsWith("values")) {
                                readValues(file, values.computeIfAbsent(name, k -> new LinkedHashMap<>()), attrs, styleables);
                            } else {
                                Path dest = out.resolve(name).resolve(file.getFileName().toString());
                                // Because resDirs lists the app first, an app file with the same
                                // folder and name always keeps its place.
                                if (!Files.exists(dest)) {
                                    Files.createDirectories(dest.getParent());
                                    Files.copy(file, dest);
                                } else if (name.startsWith("layout") && isSupport(res) && Files.mismatch(file, dest) >= 0) {
                                    // Files.mismatch returns -1 only for identical files, so a
                                    // support-library layout is recorded only when its content
                                    // differs from the copy already merged.
                                    supportLayouts.add(file);
                                }
                            }
                        }
                    }
                }
            }
        }
        // each keeps its own includes: the support library's widget classes, not AndroidX's
        for (Path file : supportLayouts) {
            String xml = Files.readString(file);
            // Only references ending in a double quote are rewritten, so @layout/abc_x" becomes
            // @layout/abc_x_support" when abc_x is also recorded, while @layout/abc_xy" is left
            // alone.
            for (String other : supportLayoutNames()) xml = xml.replace("@layout/" + other + "\"", "@layout/" + other + SUPPORT + "\"");
            // The copy lands in the same qualifier folder as its source under the _support name,
            // beside the merged layout it shadows.
            Path dest = out.resolve(file.getParent().getFileName().toString()).resolve(file.getFileName().toString().replace(".xml", SUPPORT + ".xml"));
            Files.writeString(dest, xml);
        }
        // One empty document owns every imported node, since nodes parsed from different files
        // must be imported before they can be appended.
        Document doc = newDocument();
        for (Map.Entry<String, Map<String, Element>> folder : values.entrySet()) {
            Element root = doc.createElement("resources");
            if (folder.getKey().equals("values")) {
                // Called only for the plain values folder, so aapt dump over the framework package
                // runs once.
                Set<String> framework = frameworkAttrs();
                // Pooled attrs go first, then the styleables, then the folder's own entries; when
                // no res dir has a plain values folder, attrs and styleables are not written at
                // all.
                for (Element attr : attrs.values()) root.appendChild(doc.importNode(attr, true));
                for (Map.Entry<String, LinkedHashSet<String>> st : styleables.entrySet()) {
                    Element e = doc.createElement("declare-styleable");
                    e.setAttribute("name", st.getKey());
                    // substring(8) drops the android: prefix to look the name up in the framework
                    // set.
                    for (String a : st.getValue()) {
                        // newer libraries name platform attrs (android:lStar …) that Android 10's framework-res lacks
                        if (a.startsWith("android:") && !framework.contains(a.substring(8))) continue;
                        Element ref = doc.createElement("attr");
                        ref.setAttribute("name", a);
                        e.appendChild(ref);
                    }
                    root.appendChild(e);
                }
            }
            for (Element e : folder.getValue().values()) root.appendChild(doc.importNode(e, true));
            // Each values folder becomes a single values.xml, so entries from many source files
            // end up in one file per qualifier.
            Path dest = out.resolve(folder.getKey()).resolve("values.xml");
            Files.createDirectories(dest.getParent());
            write(root, dest);
        }
    }

    static boolean isSupport(Path res) {
        // Reads the name of the unpacked folder holding this res dir, so any AAR whose file name
        // ends in version 28.0.0 counts, for example lib-28.0.0; the app's src/main/res never
        // does.
        return res.getParent().getFileName().toString().matches(".*-28\\.0\\.0");
    }

    /** Points each support library R's layout fields at the support copies of the layouts that differ. */
    static void pointSupportLayouts(Path gen) throws IOException {
        // Nothing is done when aapt wrote no R under android/support or when the merge recorded no
        // differing layout.
        Path support = gen.resolve("android/support");
        if (!Files.isDirectory(support) || supportLayouts.isEmpty()) return;
        List<Path> rs;
        try (Stream<Path> s = Files.walk(support)) {
            rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rs) {
            String java = Files.readString(r);
            for (String name : supportLayoutNames()) {
                // For each recorded name, takes the id aapt gave the _support copy and writes it
                // into the plain field, so int abc_x_support=0x7f0b0012; turns int abc_x=...; into
                // int abc_x=0x7f0b0012;. Only the first match per file changes, and the pattern
                // needs aapt's exact int name=0x…; spacing.
                Matcher m = Pattern.compile("int " + name + SUPPORT + "=(0x[0-9a-f]+);").matcher(java);
                if (m.find()) java = java.replaceFirst("int " + name + "=0x[0-9a-f]+;", "int " + name + "=" + m.group(1) + ";");
            }
            // Every R.java under android/support is rewritten, whether or not anything in it
            // changed.
            Files.writeString(r, java);
        }
    }

    static Set<String> frameworkAttrs() throws Exception {
        // stderr is merged into stdout so one reader drains both streams and the process cannot
        // block on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                int i = line.indexOf("android:attr/");
                // From lines with spec resource that name android:attr/, takes the text after
                // those 13 characters up to the next colon, so a line with android:attr/lStar:
                // adds lStar.
                if (line.contains("spec resource") && i >= 0) names.add(line.substring(i + 13, line.indexOf(':', i + 13)));
            }
        }
        // Waited on only after the whole output has been read.
        p.waitFor();
        return names;
    }

    static void readValues(Path file, Map<String, Element> entries, Map<String, Element> attrs,
                           Map<String, LinkedHashSet<String>> styleables) throws Exception {
        // Only .xml files in a values folder are read; any other file there is ignored.
        if (!file.toString().endsWith(".xml")) return;
        for (Node n = parse(file).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String tag = e.getTagName(), name = e.getAttribute("name");
            // public and eat-comment elements are dropped from the merged output.
            if (tag.equals("public") || tag.equals("eat-comment")) continue;
            if (tag.equals("attr")) {
                addAttr(e, attrs);
            } else if (tag.equals("declare-styleable")) {
                LinkedHashSet<String> list = styleables.computeIfAbsent(name, k -> new LinkedHashSet<>());
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
                        String attrName = ((Element) c).getAttribute("name");
                        list.add(attrName);
                        // Nested attrs without the android: prefix may carry a format or values,
                        // so they also go through addAttr; android: ones only name the platform
                        // attr.
                        if (!attrName.startsWith("android:")) addAttr((Element) c, attrs);
                    }
                }
            } else {
                if (tag.equals("id")) {
                    // aapt v1 knows only <item type="id">
                    Element item = e.getOwnerDocument().createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", name);
                    // Only the name survives the conversion; the new element replaces e for the
                    // key below, giving id/foo for <id name="foo"/>.
                    e = item;
                }
                // <item type="dimen" name="x"> and <dimen name="x"> share the key dimen/x, so
                // whichever is read first stays.
                String type = tag.equals("item") ? e.getAttribute("type") : tag;
                entries.putIfAbsent(type + "/" + name, e);
            }
        }
    }

    /** Keeps one definition per attr: the first that gives a format or values, else the first seen. */
    static void addAttr(Element e, Map<String, Element> attrs) {
        String name = e.getAttribute("name");
        // An attr defines itself when it has a format attribute or any child element, such as enum
        // or flag.
        boolean defines = e.hasAttribute("format") || e.getElementsByTagName("*").getLength() > 0;
        Element old = attrs.get(name);
        boolean oldDefines = old != null && (old.hasAttribute("format") || old.getElementsByTagName("*").getLength() > 0);
        // Three cases: the first attr seen is stored; a defining attr replaces a bare reference
        // stored earlier; a bare reference arriving after anything stored is ignored.
        if (old == null || (defines && !oldDefines)) {
            attrs.put(name, e);
        } else if (defines) {
            // support 28 and material define some enum/flag attrs with fewer values: keep the union
            Set<String> have = new HashSet<>();
            for (Node c = old.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) have.add(((Element) c).getAttribute("name"));
            }
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                // Set.add returns false for names already present, so old {a, b} merged with new
                // {b, c} gains only c, giving {a, b, c}.
                if (c instanceof Element && have.add(((Element) c).getAttribute("name"))) {
                    // Children are imported into old's document because the two elements come from
                    // separate parses.
                    old.appendChild(old.getOwnerDocument().importNode(c, true));
                }
            }
        }
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    static void write(Element root, Path dest) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(root), new StreamResult(dest.toFile()));
    }

    static void unzip(Path zip, Path dest, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // With a suffix, only entries ending in it or in .kotlin_module are kept; with
                // null, every file entry is a candidate.
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix) && !e.getName().endsWith(".kotlin_module"))) continue;
                // kotlinc finds top-level functions through META-INF/*.kotlin_module
                if (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                // Later archives overwrite files of earlier ones at the same path, and missing
                // parent folders are made first.
                Path out = dest.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child path before its parent, so every folder is empty by
            // the time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
