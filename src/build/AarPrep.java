import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (generate-sources): unpacks the AARs that Maven resolved, jetifies the ones still on the
 * support library, puts their classes on the class path (target/classes, or target/test-classes for the
 * test-only ones), links src/main/res and every AAR's res/ with Debian's aapt (v1) and writes the app R plus
 * an R for every library package whose R the code or an AAR names.
 *
 * Args: basedir targetDir appPackage frameworkApk jetifyNames(comma separated artifactIds) extraRPackages(comma separated)
 */
public class AarPrep {
    static Path base, target;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        target = Paths.get(a[1]).toAbsolutePath();
        String appPackage = a[2], frameworkApk = a[3];
        Set<String> jetify = new HashSet<>(Arrays.asList(a[4].split(",")));
        List<String> extraR = Arrays.asList(a[5].split(","));
        List<String> main = readList(target.resolve("aar-main.txt"));
        List<String> all = readList(target.resolve("aar-all.txt"));
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");

        String stamp = String.join("\n", all) + "\n" + newest(res) + "\n" + newest(manifest) + "\n" + newest(base.resolve("src/main/assets"))
                + "\n" + newest(base.resolve("src/build")) + "\n" + newest(base.resolve("stubs")) + "\n" + String.join(",", extraR);
        Path stampFile = target.resolve("aarprep.stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("app-resources.apk"))
                && Files.exists(target.resolve("classes/androidx/core/R.class"))) {
            return;
        }

        Path aars = target.resolve("aars");
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(res);
        Path assets = target.resolve("merged-assets");
        deleteTree(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : all) {
            Path file = Paths.get(aar);
            String name = file.getFileName().toString().replaceAll("\\.aar$", "");
            String artifact = file.getParent().getParent().getFileName().toString();
            Path dir = aars.resolve(name);
            if (!Files.exists(dir.resolve(".done"))) {
                if (jetify.contains(artifact)) {
                    Path out = target.resolve("jetified").resolve(file.getFileName());
                    Files.createDirectories(out.getParent());
                    jetify(file, out);
                    file = out;
                }
                unzip(file, dir);
                Files.writeString(dir.resolve(".done"), "");
            }
            boolean isMain = main.contains(aar);
            Path classesOut = target.resolve(isMain ? "classes" : "test-classes");
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesOut);
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path j : ds) unzip(j, classesOut);
                }
            }
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                if (pm.find()) packages.add(pm.group(1));
            }
            if (isMain && Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            if (isMain) copyTree(dir.resolve("assets"), assets);
        }
        packages.addAll(extraR);
        packages.remove("");
        packages.remove(appPackage);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkApk));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) {
            cmd.add("-A"); cmd.add(assets.toString());
        }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("app-resources.apk").toString()));
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            System.exit(1);
        }

        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replaceAll("public static final class (\\w+)", "public static class $1");
        Files.writeString(appR, r);
        Matcher nested = Pattern.compile("public static class (\\w+)").matcher(r);
        List<String> kinds = new ArrayList<>();
        while (nested.find()) kinds.add(nested.group(1));
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String k : kinds) {
                sb.append("  public static final class ").append(k).append(" extends ").append(appPackage)
                        .append(".R.").append(k).append(" {}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
        Files.writeString(stampFile, stamp);
    }

    /** Rewrites a support-library AAR to androidx with the served jetifier-processor (on our class path). */
    static void jetify(Path in, Path out) {
        com.android.tools.build.jetifier.core.config.Config config =
                com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig();
        com.android.tools.build.jetifier.processor.Processor processor =
                com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                        config, false, false, true, false, false, null);
        processor.transform2(Collections.singleton(
                new com.android.tools.build.jetifier.processor.FileMapping(in.toFile(), out.toFile())), false, false);
    }

    static List<String> readList(Path p) throws IOException {
        List<String> l = new ArrayList<>();
        for (String s : Files.readString(p).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) l.add(s);
        }
        return l;
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (var s = Files.walk(p)) {
            return s.mapToLong(f -> f.toFile().lastModified() + f.toString().length()).sum();
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                if (n.startsWith("META-INF") || n.endsWith("module-info.class") || n.contains("..")) continue;
                // A class that stubs/ stands in for is left to the stand-in.
                if (n.endsWith(".class") && Files.exists(base.resolve("stubs").resolve(n.replaceAll("(\\$.*)?\\.class$", ".java")))) continue;
                Path f = dir.resolve(n);
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a folder's files into another, keeping files already there (the app's own assets win). */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (!Files.exists(t)) Files.copy(f, t);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
