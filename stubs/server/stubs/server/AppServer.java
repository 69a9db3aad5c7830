package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's download server: serves the package of the version the update check offers, at that
 * version's download_url. The package is a small apk-like zip made from the version: a manifest entry naming the
 * app and the version.
 */
class AppServer implements BackendStub.Server {
    private final State state;

    AppServer(State state) {
        this.state = state;
    }

    @Override
    public Object answer(String endpoint, BackendStub.Request r) throws IOException {
        State.Version v = state.version;
        if (v == null || BackendStub.empty(v.download_url)) return null;
        URI url = URI.create(v.download_url);
        if (!url.getHost().equalsIgnoreCase(r.host) || !url.getPath().equals(r.path)) return null;
        return new BackendStub.Reply(200, "application/vnd.android.package-archive", apk(v));
    }

    private static byte[] apk(State.Version v) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.dratatix.heb.zhidabus\" versionName=\"" + v.version_no + "\" plateform=\""
                    + v.plateform + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
