// Build step run by exec-maven-plugin: unpacks the AARs that Maven copied to target/aar/{main,test},
// puts their classes on the class path (target/classes, target/test-classes), then runs aapt once
// to generate the R classes and the resource APK that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Aar {
    // Packages of the project's own code that read an R class of their own.
    static final String[] OWN_R = {"com.xw.changba.bus", "com.torrelio.pickerview"};

    /**
     * args[0] is the project base directory and args[1] the framework resource package handed to
     * aapt -I; running with fewer than two arguments throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        List<Path> resDirs = new ArrayList<>();
        // LinkedHashSet keeps the OWN_R names first and drops duplicates, so a library declaring
        // one of them adds nothing and the --extra-packages order follows insertion.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(OWN_R));
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            // A missing scope directory is skipped; with neither present, aapt still runs on the
            // project's own resources.
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path aar : aars) {
                    // Example: foo-1.2.aar unpacks to target/aar/x/foo-1.2.
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path out = target.resolve("aar").resolve("x").resolve(name);
                    unzip(Files.newInputStream(aar), out);
                    Path jar = out.resolve("classes.jar");
                    if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes);
                    Path libs = out.resolve("libs");
                    if (Files.isDirectory(libs)) {
                        try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                            for (Path j : jars) unzip(Files.newInputStream(j), classes);
                        }
                    }
                    // Only main-scope AARs give resources and R packages; test AARs give classes
                    // alone.
                    if (scope.equals("main") && Files.isDirectory(out.resolve("res"))) {
                        resDirs.add(out.resolve("res"));
                        // If res exists but AndroidManifest.xml does not, readAllBytes throws and
                        // the build step stops.
                        String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), "UTF-8");
                        // The first package attribute in the text is used; package="com.a.b" adds
                        // com.a.b, and no match leaves the set unchanged.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // -f overwrites existing output, -m creates package directories under the -J folder for
        // the R sources, and -F names the resource package written.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Removing the app's package keeps it out of --extra-packages even when OWN_R or a library
        // manifest brought it in.
        packages.remove("com.dratatix.heb.zhidabus");
        // Names are joined with colons, e.g. {com.xw.changba.bus, com.x.lib} gives
        // "com.xw.changba.bus:com.x.lib"; --auto-add-overlay lets the later -S directories add
        // resources the project's res lacks.
        cmd.addAll(Arrays.asList("-I", frameworkRes, "--auto-add-overlay",
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output and errors to the build console, and waitFor blocks until
        // it exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path f = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target are skipped: with to=/t/classes,
                // "../x" becomes /t/x and is dropped.
                if (!f.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                // Directory entries are handled first, so META-INF folders are still created while
                // the files in them are skipped.
                if (e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                // Files.copy reads only to the end of the current entry and leaves the zip stream
                // open for the next getNextEntry.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
