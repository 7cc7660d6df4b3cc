/*
 * Tests AudioUtil.properWAV, which turns a file of raw samples into a WAV file at another path.
 * The helper writes bytes that repeat every 251 values, so a shifted copy fails the comparison. It
 * converts them and checks that everything after the 44-byte header equals the input, minus its
 * first 10240 bytes when the input is longer than that. The header test reads every field
 * little-endian and expects 16 kHz, mono, 16-bit PCM. Another test scans the process's open
 * descriptors to make sure none still points at the raw file.
 */
package com.ixvoria.route.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class AudioUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private byte[] properWav(int rawLength) throws Exception {
        byte[] raw = new byte[rawLength];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % 251);
        }
        File in = folder.newFile();
        File out = folder.newFile();
        Files.write(in.toPath(), raw);
        assertTrue(AudioUtil.properWAV(in.getPath(), out.getPath()));
        byte[] wav = Files.readAllBytes(out.toPath());
        // Only inputs longer than 10240 bytes lose their start: 12000 raw bytes leave 1760 after
        // the header, while 3000, or exactly 10240, are kept whole.
        int skipped = rawLength > 10240 ? 10240 : 0;
        assertArrayEquals(Arrays.copyOfRange(raw, skipped, rawLength), Arrays.copyOfRange(wav, 44, wav.length));
        return wav;
    }

    @Test
    public void writesA16kMono16BitHeaderBeforeTheRawData() throws Exception {
        ByteBuffer header = ByteBuffer.wrap(properWav(3000)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header.array(), 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // 3000 data bytes gives 3036.
        assertEquals(3000 + 36, header.getInt(4));
        assertEquals("WAVEfmt ", new String(header.array(), 8, 8, "US-ASCII"));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        // Byte rate is 16000 samples × 1 channel × 2 bytes = 32000, and block align is 1 channel ×
        // 2 bytes = 2.
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(header.array(), 36, 4, "US-ASCII"));
        assertEquals(3000, header.getInt(40));
    }

    @Test
    public void leavesTheRawFileClosed() throws Exception {
        File in = folder.newFile();
        Files.write(in.toPath(), new byte[3000]);
        assertTrue(AudioUtil.properWAV(in.getPath(), folder.newFile().getPath()));
        // Each entry of /proc/self/fd is a symbolic link to what that descriptor has open, so the
        // test needs a Linux-style /proc.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // toRealPath resolves any links in the temporary folder's path so it can match
                    // the resolved targets that the descriptor links hold.
                    assertNotEquals(in.toPath().toRealPath(), Files.readSymbolicLink(fd));
                } catch (NoSuchFileException gone) {
                    // the descriptor of the listing itself
                }
            }
        }
    }

    @Test
    public void skipsTheFirst10KbOfALongerFile() throws Exception {
        ByteBuffer header = ByteBuffer.wrap(properWav(12000)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(12000 - 10240, header.getInt(40));
    }
}
