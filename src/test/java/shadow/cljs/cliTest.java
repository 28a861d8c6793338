/*
 * Runs the cli entry point end to end: project writes a one-namespace ClojureScript source tree
 * into a fresh temp directory, run calls cli.main while capturing Clojure's *out*, and each test
 * checks written files, Node output or printed usage.
 */
package shadow.cljs;

import static org.junit.Assert.*;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class cliTest {

    static Path project(String code) throws Exception {
        Path dir = Files.createTempDirectory("cli");
        Path source = dir.resolve("src/app/core.cljs");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "(ns app.core)\n" + code);
        return dir;
    }

    static String run(String... args) {
        StringWriter out = new StringWriter();
        // Binding RT.OUT sends cli's printing into the StringWriter; popping in finally undoes the
        // binding even if main throws.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            cli.main(args);
        } finally {
            Var.popThreadBindings();
        }
        return out.toString();
    }

    @Test
    public void compileWritesNamespaceJs() throws Exception {
        Path dir = project("(def x 1)");
        run("compile", dir + "/src", dir + "/out/main.js");
        assertTrue(Files.exists(dir.resolve("out/app/core.js")));
    }

    @Test
    public void releaseRunsInNode() throws Exception {
        Path dir = project("(println (str \"Hello, \" (* 6 7)))");
        run("release", dir + "/src", dir + "/main.js");
        // Needs node on the PATH; (* 6 7) makes the expected line "Hello, 42".
        Process node = new ProcessBuilder("node", dir + "/main.js").start();
        assertEquals("Hello, 42\n", new String(node.getInputStream().readAllBytes()));
    }

    @Test
    public void unknownActionPrintsUsage() {
        assertTrue(run("deploy").startsWith("Usage: "));
    }
}
