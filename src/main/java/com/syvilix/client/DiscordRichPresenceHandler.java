/*
 * Connects to the Discord desktop client over its local IPC endpoint, a Windows named pipe or a
 * Unix socket under /tmp, and sets this game's rich presence activity. init starts a daemon thread
 * that opens the first endpoint found among indices 0 to 9. It then sends a handshake, waits for
 * READY, starts a callback thread that keeps reading frames, and sends a first activity. Every
 * message goes through sendFrame, which writes an 8-byte little-endian header and is synchronized.
 * The volatile flags connected and running, plus the transport fields, are shared by the caller,
 * connect and callback threads, and close clears them all.
 */
package com.syvilix.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvilix.SyviLix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Discord Rich Presence via IPC – no third-party library.
 *
 * <p>SETUP:
 * <ol>
 *   <li>https://discord.com/developers/applications → your app → Art Assets
 *       → add a "Large Image" with key {@code syvilix}</li>
 *   <li>Copy the Application ID from OAuth2 → General</li>
 *   <li>Set {@link #APP_ID} below to that value</li>
 * </ol>
 */
public final class DiscordRichPresenceHandler {

    // ── Change this! ──────────────────────────────────────────────────
    private static final long   APP_ID           = 0L;
    // ─────────────────────────────────────────────────────────────────

    private static final String LARGE_IMAGE_KEY  = "syvilix";
    /**
     * Sent as the large_text value of the activity's assets, beside the large_image key above.
     */
    private static final String LARGE_IMAGE_TEXT = "X To Xray";

    // IPC opcodes
    private static final int OPC_HANDSHAKE = 0;
    /**
     * Each value goes into the first little-endian int of a frame header; readFrame compares
     * incoming opcodes only against OPC_PING.
     */
    private static final int OPC_FRAME     = 1;
    private static final int OPC_CLOSE     = 2;
    private static final int OPC_PING      = 3;
    private static final int OPC_PONG      = 4;

    // ── Singleton ─────────────────────────────────────────────────────
    private static final DiscordRichPresenceHandler INSTANCE =
        new DiscordRichPresenceHandler();
    /**
     * Created eagerly when the class loads, so every caller gets the same connection state.
     */
    public static DiscordRichPresenceHandler getInstance() { return INSTANCE; }

    // ── State ─────────────────────────────────────────────────────────
    private final AtomicLong nonceCounter = new AtomicLong();
    /**
     * Set true only in doHandshake after a READY reply, and cleared by close or when the callback
     * loop ends; updatePresence checks it before writing.
     */
    private volatile boolean connected;
    /**
     * Must be true before the callback thread starts, or its loop would exit at once; shutdown
     * clears it to stop that loop.
     */
    private volatile boolean running;

    /** IPC transport: either named-pipe channels (Windows) or a socket (Unix). */
    private volatile InputStream          inStream;
    private volatile OutputStream         outStream;
    private volatile SeekableByteChannel  winChannel;
    private volatile SocketChannel        unixSocket;

    /**
     * Written only by startCallbackThread, which runs on the connect thread.
     */
    private Thread callbackThread;

    private DiscordRichPresenceHandler() {}

    // ── Public API ─────────────────────────────────────────────────────

    public void init() {
        // With no application ID, init only logs a warning, and no thread or connection is ever
        // created.
        if (APP_ID == 0L) {
            SyviLix.LOGGER.warn(
                "[Discord IPC] No Application ID – skipping. "
                + "Set APP_ID in DiscordRichPresenceHandler.java");
            return;
        }
        // Connecting blocks on the socket and the READY reply, so it runs off the client thread.
        Thread connectThread = new Thread(() -> {
            // The order matters: doHandshake must set connected before updatePresence, which would
            // otherwise drop the first activity, and running must be set before the callback loop
            // starts.
            try {
                openConnection();
                doHandshake();
                running = true;
                startCallbackThread();
                updatePresence("Minecraft " + mcVersion(), "X To Xray");
                SyviLix.LOGGER.info("[Discord IPC] Connected");
            } catch (Exception e) {
                SyviLix.LOGGER.warn("[Discord IPC] Connection failed: {}", e.getMessage());
                // Any failure along the way releases whatever transport was already opened.
                close();
            }
        }, "Discord-IPC-Connect");
        // A daemon thread does not keep the JVM alive if the connect blocks at exit.
        connectThread.setDaemon(true);
        connectThread.start();
    }

    public void updatePresence(String details, String state) {
        // Before the handshake, or after a disconnect, updates are dropped without any error.
        if (!connected) return;
        try {
            // Write errors, including a transport cleared by close, are logged here and never
            // reach the caller.
            sendActivity(details, state);
        } catch (Exception e) {
            SyviLix.LOGGER.warn("[Discord IPC] Update failed: {}", e.getMessage());
        }
    }

    public void shutdown() {
        // Clearing running first stops the callback loop; close then makes its blocked read fail,
        // so readFrame returns null.
        running = false;
        close();
    }

    // ── Connection management ──────────────────────────────────────────

    /** Open a transport to the first available Discord IPC endpoint (0-9). */
    private void openConnection() throws IOException {
        if (isWindows()) openWindowsPipe(); else openUnixSocket();
    }

    @SuppressWarnings("resource")
    private void openWindowsPipe() throws IOException {
        // Indices are tried in order and the first pipe that opens wins; each failed attempt is
        // swallowed.
        for (int i = 0; i < 10; i++) {
            Path pipe = Paths.get("\\\\.\\pipe\\discord-ipc-" + i);
            try {
                Set<OpenOption> opts = Set.of(
                    StandardOpenOption.READ,
                    StandardOpenOption.WRITE);
                SeekableByteChannel ch = Files.newByteChannel(pipe, opts);
                winChannel = ch;
                inStream   = new ChannelInputStream(ch);
                outStream  = new ChannelOutputStream(ch);
                return;
            } catch (Exception ignored) {}
        }
        throw new IOException("No Discord IPC pipe found (0-9)");
    }

    private void openUnixSocket() throws IOException {
        for (int i = 0; i < 10; i++) {
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open(StandardProtocolFamily.UNIX);
                // For example, index 0 connects to /tmp/discord-ipc-0.
                sc.connect(UnixDomainSocketAddress.of("/tmp/discord-ipc-" + i));
                unixSocket = sc;
                inStream   = new ChannelInputStream(sc);
                outStream  = new ChannelOutputStream(sc);
                return;
            } catch (Exception ignored) {
                // A channel that opened but could not connect is closed before the next try.
                try { if (sc != null) sc.close(); } catch (Exception alsoIgnored) {}
            }
        }
        throw new IOException("No Discord IPC socket found (0-9)");
    }

    private void close() {
        // Cleared first so that concurrent updatePresence calls stop before the streams go away.
        connected = false;
        try { if (outStream  != null) outStream.close();  } catch (Exception ignored) {}
        try { if (inStream   != null) inStream.close();   } catch (Exception ignored) {}
        try { if (winChannel != null) winChannel.close(); } catch (Exception ignored) {}
        try { if (unixSocket != null) unixSocket.close(); } catch (Exception ignored) {}
        // Nulling the fields lets a later connect start from an empty state.
        inStream   = null;
        outStream  = null;
        winChannel = null;
        unixSocket = null;
    }

    // ── IPC protocol ───────────────────────────────────────────────────

    /**
     * Send opcode-0 HANDSHAKE and wait for the READY event.
     * Throws {@link IOException} if Discord rejects the application ID.
     */
    private void doHandshake() throws IOException {
        JsonObject hs = new JsonObject();
        hs.addProperty("v",         1);
        hs.addProperty("client_id", String.valueOf(APP_ID));
        sendFrame(OPC_HANDSHAKE, hs.toString());

        // Read on the connect thread before the callback thread exists, so only one reader uses
        // the stream at a time.
        JsonObject resp = readFrame();  // readFrame also handles PING/PONG
        if (resp == null) throw new IOException("No handshake response");
        // str turns a missing or null evt into an empty string, so such a reply counts as a
        // rejection.
        String evt = str(resp, "evt");
        if ("READY".equals(evt)) {
            connected = true;
        } else {
            throw new IOException("Handshake rejected: " + str(resp, "message"));
        }
    }

    /** Build and send SET_ACTIVITY. */
    private void sendActivity(String details, String state) throws IOException {
        // Assets
        JsonObject assets = new JsonObject();
        assets.addProperty("large_image", LARGE_IMAGE_KEY);
        assets.addProperty("large_text",  LARGE_IMAGE_TEXT);

        // Timestamps
        JsonObject timestamps = new JsonObject();
        // Seconds since the epoch, computed again on every update.
        timestamps.addProperty("start", System.currentTimeMillis() / 1000L);

        // Activity
        JsonObject activity = new JsonObject();
        activity.addProperty("name",    "X To Xray");
        activity.addProperty("type",    0);           // 0 = Playing
        activity.add("assets",          assets);
        activity.addProperty("details", details);
        activity.addProperty("state",   state);
        activity.add("timestamps",      timestamps);

        // args
        JsonObject args = new JsonObject();
        args.add("activity", activity);
        args.addProperty("pid", ProcessHandle.current().pid());

        // frame
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd",   "SET_ACTIVITY");
        // The counter gives each frame a distinct nonce; the first SET_ACTIVITY sent carries "1".
        frame.addProperty("nonce", String.valueOf(nonceCounter.incrementAndGet()));
        frame.add("args",          args);

        sendFrame(OPC_FRAME, frame.toString());
    }

    /**
     * Write one framed message: [opcode:4 LE][length:4 LE][json bytes]. Synchronized, so a PONG
     * from the callback thread and an activity update never interleave their bytes.
     */
    private synchronized void sendFrame(int opcode, String json) throws IOException {
        byte[]     payload = json.getBytes(StandardCharsets.UTF_8);
        // For example, opcode 1 with a 120-byte payload gives the header bytes 01 00 00 00 78 00
        // 00 00.
        ByteBuffer hdr     = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        hdr.putInt(opcode);
        hdr.putInt(payload.length);
        // The header and payload go out as two writes; the lock keeps them adjacent in the stream.
        outStream.write(hdr.array());
        outStream.write(payload);
        outStream.flush();
    }

    /**
     * Read one framed message from the stream.
     * PING frames are answered automatically; null is returned for EOF / error.
     */
    private JsonObject readFrame() {
        try {
            byte[] hdr = readFully(inStream, 8);
            if (hdr == null) return null;
            ByteBuffer buf    = ByteBuffer.wrap(hdr).order(ByteOrder.LITTLE_ENDIAN);
            int        opcode = buf.getInt();
            int        len    = buf.getInt();
            // Lengths outside 1 to 65536 yield null, which the callback loop treats as a
            // disconnect.
            if (len <= 0 || len > 65_536) return null; // sanity
            byte[] data = readFully(inStream, len);
            if (data == null) return null;
            JsonObject obj =
                JsonParser.parseString(new String(data, StandardCharsets.UTF_8))
                          .getAsJsonObject();
            // The PONG echoes the ping's data field back, and the ping frame is still returned to
            // the caller.
            if (opcode == OPC_PING) {
                try {
                    JsonObject pong = new JsonObject();
                    pong.add("data", obj.get("data"));
                    sendFrame(OPC_PONG, pong.toString());
                } catch (Exception ignored) {}
            }
            return obj;
        } catch (Exception e) {
            // Parse errors, a non-object JSON value and I/O failures all become null.
            return null;
        }
    }

    /** Background thread: consume incoming frames (PING/PONG) and detect disconnection. */
    private void startCallbackThread() {
        callbackThread = new Thread(() -> {
            // The loop ends on a null frame, on shutdown, or once connected has been cleared.
            while (running && connected) {
                JsonObject frame = readFrame();
                if (frame == null) break; // disconnected
            }
            // Marks the link as down so that later updatePresence calls are skipped.
            connected = false;
        }, "Discord-IPC-Callback");
        callbackThread.setDaemon(true);
        callbackThread.start();
    }

    // ── Utility ────────────────────────────────────────────────────────

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            // A single read may return fewer bytes than asked for, so the loop keeps going until n
            // bytes have arrived.
            int r = in.read(buf, off, n - off);
            // Returns null only when end of stream comes before any byte has been read.
            if (r < 0) return off == 0 ? null : buf;
            off += r;
        }
        return buf;
    }

    private static String str(JsonObject o, String key) {
        // Gives an empty string when the key is absent or explicitly JSON null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isWindows() {
        // A case-insensitive "win" in os.name picks the named-pipe path; a missing property counts
        // as not Windows.
        return System.getProperty("os.name", "").toLowerCase().contains("win");
    }

    private static String mcVersion() {
        // Reads the version of the mod container with id "minecraft", or gives "unknown" when none
        // is found.
        return FabricLoader.getInstance()
            .getModContainer("minecraft")
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
    }

    // ── Channel adapters ───────────────────────────────────────────────

    /** Adapts a named pipe's or a Unix socket's {@link ByteChannel} to {@link InputStream}. */
    private static final class ChannelInputStream extends InputStream {
        private final ByteChannel ch;

        ChannelInputStream(ByteChannel ch) { this.ch = ch; }

        @Override
        public int read() throws IOException {
            ByteBuffer buf = ByteBuffer.allocate(1);
            int n = ch.read(buf);
            // Both a zero-byte read and end of stream come back as -1.
            return n <= 0 ? -1 : buf.get(0) & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // The wrap limits the read to len bytes starting at off in the caller's array.
            ByteBuffer buf = ByteBuffer.wrap(b, off, len);
            int n = ch.read(buf);
            return n <= 0 ? -1 : n;
        }
    }

    /** Adapts a named pipe's or a Unix socket's {@link ByteChannel} to {@link OutputStream}. */
    private static final class ChannelOutputStream extends OutputStream {
        private final ByteChannel ch;

        ChannelOutputStream(ByteChannel ch) { this.ch = ch; }

        @Override
        public void write(int b) throws IOException {
            ch.write(ByteBuffer.wrap(new byte[]{ (byte) b }));
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            ch.write(ByteBuffer.wrap(b, off, len));
        }

        @Override
        public void flush() {}
    }
}
