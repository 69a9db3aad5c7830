package stubs.server;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the photo store of the bus shelters (the zp_url of a shelter record, shown by the shelter info
 * screen): /hct/photos/{hctxh}.png on the seeded host answers a plain photo in the shelter's colour (shelter.json).
 */
final class ShelterServer implements BackendStub.Server {
    static final class Shelter { String hctxh, colour; }
    static final class Seed { String host; List<Shelter> shelters; }

    private final Seed seed = State.seed("shelter.json", Seed.class);

    public Object answer(String endpoint, BackendStub.Request r) throws IOException {
        if (!seed.host.equalsIgnoreCase(r.host) || !r.path.startsWith("/hct/photos/")) return null;
        for (Shelter s : seed.shelters) {
            if (r.path.equals("/hct/photos/" + s.hctxh + ".png")) return BackendStub.png(160, 90, Color.decode(s.colour));
        }
        return null;
    }
}
