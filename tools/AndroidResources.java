/*
 * Prepares Robolectric test resources outside a Gradle build. Every AAR is unpacked, its
 * classes.jar and libs jars are extracted into the compile output, and each AAR that has resources
 * adds an aapt -S folder and records its manifest package. A single aapt run then compiles the
 * app's resources and those folders and generates R classes for the app and every recorded
 * package. Last, the app manifest's package and the paths are written to the properties file. It
 * needs the base folder as its first argument and aapt on the PATH.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run at generate-sources: unpacks each AAR of target/aar, puts its classes into
 * target/classes, makes R and target/resources.ap_ with Debian's aapt from src/main/res and the
 * AARs' resources, and writes the test_config.properties that Robolectric reads.
 */
public class AndroidResources {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the first package attribute found by plain text matching, not by XML parsing.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> packages = new ArrayList<>();
        // -m with -J writes the R sources; --auto-add-overlay lets the AAR folders add new
        // resources rather than only override existing ones; -I links against the framework
        // resources at the fixed path.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK,
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        Files.createDirectories(target.resolve("generated-sources/r"));
        List<Path> aars;
        try (Stream<Path> files = Files.list(target.resolve("aar"))) {
            // Sorted so that the unpack order and the -S order are the same on every run.
            aars = files.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            Path dir = target.resolve("aar-unpacked").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir);
            // classes.jar is listed even if it is absent; the exists check below then skips it.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    // All jars unzip into the same classes folder, so a class found in two jars
                    // keeps the copy from the later one.
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            Path res = dir.resolve("res");
            boolean hasRes;
            // Only AARs whose res folder has at least one entry take part; a missing folder counts
            // as empty.
            try (Stream<Path> entries = Files.isDirectory(res) ? Files.list(res) : Stream.empty()) {
                hasRes = entries.findAny().isPresent();
            }
            if (hasRes) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // A manifest without a package attribute still adds its res folder, but no R class
                // is generated for it.
                if (m.find()) {
                    packages.add(m.group(1));
                }
                command.add("-S");
                command.add(res.toString());
            }
        }
        command.add("--extra-packages");
        // Packages are joined with colons; with none, the argument is an empty string.
        command.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log; a non-zero exit stops this step before
        // the properties file is written.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        // The app manifest must have a package attribute, or group(1) below throws
        // IllegalStateException.
        m.find();
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + m.group(1) + "\n");
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // Entry names are resolved under dir and normalized; directory entries are skipped
                // because parent folders are created for each file.
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes from the zip stream and overwrites a file
                // left by an earlier archive.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
