/*
 * Compiles a small source held in memory with the system javac and the test JVM's classpath, so
 * that the annotation processor registered for @Listener runs during the compile. One test expects
 * a clean compile for a ResultLogin listener and for a PacketResult listener naming a Notice
 * class. The other expects exactly two errors, for a method with too few parameters and for one
 * with a wrong parameter type.
 */
package com.nhn.gameanvil.gamehammer.annotation;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21: javac finds ListenerProcessor through META-INF/services and checks @Listener methods. */
class ListenerProcessorTest {
    /**
     * JUnit injects a fresh directory for each test, and the compiled classes go there.
     */
    @TempDir
    Path out;

    /**
     * Wraps the given method text in class S, a State of actor type A, and asserts that the
     * compile outcome equals expectSuccess. It returns the collected diagnostics so that a caller
     * can inspect the errors.
     */
    private DiagnosticCollector<JavaFileObject> compile(boolean expectSuccess, String methods) {
        String source = "import com.nhn.gameanvil.gamehammer.annotation.Listener;\n"
            + "import com.nhn.gameanvil.gamehammer.scenario.*;\n"
            + "import com.nhn.gameanvil.gamehammer.tester.result.*;\n"
            + "class A extends ScenarioActor<A> {}\n"
            + "class S extends State<A> {\n"
            + "  protected void onEnter(A a) {}\n  protected void onExit(A a) {}\n" + methods + "}\n";
        // The "string:" URI names no file on disk; the compiler gets the source text from
        // getCharContent.
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///S.java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return source;
            }
        };
        // Passing the test JVM's own classpath lets the compiler see the gamehammer classes and
        // the processor's META-INF/services entry.
        List<String> options = new ArrayList<>(List.of("-d", out.toString(), "-classpath", System.getProperty("java.class.path")));
        if (Runtime.version().feature() >= 21) {
            options.add("-proc:full"); // newer javac runs found processors only when asked
        }
        // This needs a JDK, because ToolProvider hands back a compiler only when the running Java
        // has one.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // call() returns true only when the compile produced no errors; the message supplier
        // renders the diagnostics only when the assertion fails.
        assertEquals(expectSuccess, javac.getTask(null, null, diagnostics, options, null, List.of(file)).call(),
            () -> diagnostics.getDiagnostics().toString());
        return diagnostics;
    }

    @Test
    void acceptsResultOrPacketResultWithActor() {
        compile(true, "  @Listener void onLogin(ResultLogin r, A a) {}\n"
            + "  @Listener(com.nhn.gameanvilcore.protocol.Base.Notice.class) void onNotice(PacketResult r, A a) {}\n");
    }

    @Test
    void rejectsWrongCountOrType() {
        DiagnosticCollector<JavaFileObject> d = compile(false, "  @Listener void few(ResultLogin r) {}\n"
            + "  @Listener void wrong(String s, A a) {}\n");
        List<String> errors = new ArrayList<>();
        // Only ERROR diagnostics are kept. The checks below go by index, so they rely on the error
        // for few being reported before the one for wrong, as in the source order.
        d.getDiagnostics().stream().filter(x -> x.getKind() == javax.tools.Diagnostic.Kind.ERROR)
            .forEach(x -> errors.add(x.getMessage(null)));
        assertEquals(2, errors.size(), errors::toString);
        assertTrue(errors.get(0).contains("method few") && errors.get(0).contains("differ in length"), errors::toString);
        assertTrue(errors.get(1).contains("method wrong") && errors.get(1).contains("differ in type"), errors::toString);
    }
}
