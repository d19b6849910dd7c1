/*
 * Drives the full patch path end to end against a MockWebServer that TestHosts puts behind the
 * hot-fix host. The test compiles a two-class patch jar in memory and serves its md5 in the fetch
 * answer. It resets the SDK singletons and calls LJHotFixSdk.init, then polls until
 * DigConfig2.isRelease flips. Finally it checks the stored patch info, the file on disk and the
 * fetch query. The patched redirect lives in a static field, so the finally block clears it for
 * later tests.
 */
package com.cydetec.common.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.common.dig.DigParams;
import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.testing.TestHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Hot-fix: the SDK asks the (test) hot-fix server for a patch, downloads the jar, checks its md5
 * and loads it; the patch redirects DigConfig2.isRelease (Robust method 6476) to false.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {
    /**
     * Holds the patch sources and classes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void servedPatchIsDownloadedCheckedAndApplied() throws Exception {
        final byte[] jar = buildPatchJar();
        // The same jar bytes are served and hashed, so the md5 the SDK computes on download
        // matches the one in the fetch answer.
        final String md5 = md5(jar);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine();
                // The request line is absolute-form through the test hosts (see the fetch
                // assertion), so matching on a substring works for both routes.
                if (path.contains("/hotfix/patch/fetch")) {
                    // A hit answer: the md5 and the patch_url tell the SDK where to download from
                    // and how to check the download. The project_system_innerversion matches
                    // TestDependency.getInnerVersion.
                    return new MockResponse().setBody("{\"error_code\":0,\"data\":{\"is_hit\":true,\"patch_info\":{"
                            + "\"is_delete\":false,\"is_sync\":\"0\",\"is_main_process\":\"0\",\"patch_version\":\"3\","
                            + "\"project_system_innerversion\":\"10-2-824\",\"md5\":\"" + md5 + "\","
                            + "\"patch_url\":\"http://test.hotfix.example/patches/p3.jar\"}}}");
                }
                // The trailing space anchors the match to the end of the path, just before the
                // HTTP version in the request line.
                if (path.contains("/patches/p3.jar ")) {
                    return new MockResponse().setBody(new Buffer().write(jar));
                }
                // Any other call, such as statistics, gets an empty JSON object and a 200 status.
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // This baseline proves that the later false comes from the patch and not from the build.
        assertTrue(DigConfig2.isRelease());
        try (TestHosts ignored = new TestHosts(server)) {
            // The singletons may hold state from an earlier test, so they are set to null for init
            // to rebuild them against this server.
            resetSingleton(PatchManager.class, "mPatchManager");
            resetSingleton(HotFixStatistic.class, "instance");
            Application app = RuntimeEnvironment.getApplication();
            LJHotFixSdk.init(app, new TestDependency());

            // The fetch, the download and the load run off the test thread. The test polls every
            // 50 ms for up to 15 s, and then asserts either way.
            long deadline = System.currentTimeMillis() + 15000;
            while (DigConfig2.isRelease() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertFalse("patch took effect", DigConfig2.isRelease());
            assertEquals(md5, PatchManager.getInstance().getPatchInfo().md5);
            assertTrue(new File(PatchManager.getInstance().getPatchFilePath()).isFile());
            // takeRequest returns the first recorded request, which is the fetch. Its query must
            // begin with the inner version from TestDependency.
            String fetchLine = server.takeRequest().getRequestLine();
            assertTrue(fetchLine, fetchLine.startsWith("GET http://test.hotfix.example/hotfix/patch/fetch?inner_version=10-2-824&"));
        } finally {
            // changeQuickRedirect is static on DigConfig2. Clearing it restores the unpatched
            // isRelease for other tests in the same JVM.
            DigConfig2.changeQuickRedirect = null;
            server.shutdown();
        }
    }

    /**
     * Writes the two patch sources, compiles them with the JDK compiler and packs the class files
     * into an in-memory jar.
     */
    private byte[] buildPatchJar() throws Exception {
        File src = tmp.newFolder("src");
        File out = tmp.newFolder("out");
        File pkg = new File(src, "com/cydetec/common/hotfix/patch");
        pkg.mkdirs();
        // PatchesInfoImpl maps DigConfig2 to DigConfig2Patch, which tells the loader which class
        // to redirect.
        Files.write(new File(pkg, "PatchesInfoImpl.java").toPath(), (
                "package com.cydetec.common.hotfix.patch;\n"
                        + "import com.meituan.robust.*; import java.util.*;\n"
                        + "public class PatchesInfoImpl implements PatchesInfo {\n"
                        + "  public List<PatchedClassInfo> getPatchedClassesInfo() {\n"
                        + "    return Collections.singletonList(new PatchedClassInfo(\n"
                        + "      \"com.cydetec.decoration.workflow.base.config.DigConfig2\",\n"
                        + "      \"com.cydetec.common.hotfix.patch.DigConfig2Patch\"));\n"
                        + "  }\n}\n").getBytes("UTF-8"));
        // DigConfig2Patch claims only the one static method key. It answers FALSE, which makes
        // isRelease return false once installed.
        Files.write(new File(pkg, "DigConfig2Patch.java").toPath(), (
                "package com.cydetec.common.hotfix.patch;\n"
                        + "public class DigConfig2Patch implements com.meituan.robust.ChangeQuickRedirect {\n"
                        + "  public boolean isSupport(String method, Object[] args) { return \"static:6476\".equals(method); }\n"
                        + "  public Object accessDispatch(String method, Object[] args) { return Boolean.FALSE; }\n"
                        + "}\n").getBytes("UTF-8"));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // The test class path is passed so the patch interfaces and DigConfig2 resolve at compile
        // time. A nonzero return code means compile errors.
        int rc = javac.run(null, null, null, "-d", out.getPath(), "-cp", System.getProperty("java.class.path"),
                new File(pkg, "PatchesInfoImpl.java").getPath(), new File(pkg, "DigConfig2Patch.java").getPath());
        assertEquals(0, rc);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            // Entry names must follow the package directories, or the loader cannot find the
            // classes by name.
            for (String name : Arrays.asList("PatchesInfoImpl", "DigConfig2Patch")) {
                String entry = "com/cydetec/common/hotfix/patch/" + name + ".class";
                jar.putNextEntry(new JarEntry(entry));
                jar.write(Files.readAllBytes(new File(out, entry).toPath()));
                jar.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Lowercase hex of the MD5 digest, two digits per byte, always 32 characters. For example, a
     * byte of -1 becomes "ff" through b & 0xff.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Sets a static field to null by reflection. The first argument to set is ignored for static
     * fields.
     */
    private static void resetSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Supplies the SDK's inputs. The inner version must agree with the served patch info and the
     * asserted fetch query.
     */
    private static class TestDependency implements HotFixDependency {
        @Override
        public boolean isDebug() {
            return true;
        }

        @Override
        public String getInnerVersion() {
            return "10-2-824";
        }

        @Override
        public String getAppKey() {
            return "beike";
        }

        @Override
        public DigParams getDigParam() {
            return new DigParams();
        }

        @Override
        public HashMap<String, String> getExtraParams() {
            return new HashMap<>();
        }
    }
}
