package start;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The phone's media metadata for files: a file handed to MediaMetadataRetriever by its path
 * answers its duration, read from the file itself, as a phone's media parser does. WAV files (and
 * the engine stand-in's media, which are WAV) are read from their header: the data size over the
 * byte rate. The start's shadow (LaunchScreen's @Config), and that of the tests whose jobs read a length.
 */
@Implements(MediaMetadataRetriever.class)
public class MediaFileMetadata extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        long millis = wavMillis(path);
        if (millis >= 0) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(millis));
        }
        super.setDataSource(path);
    }

    /** The length of a WAV file in ms, or -1 when the file is not one. */
    private static long wavMillis(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[12];
            file.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return -1;
            }
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (true) {
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    file.readFully(fmt);
                    byteRate = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN).getInt(8) & 0xffffffffL;
                } else if (id.equals("data")) {
                    long data = Math.min(size, file.length() - file.getFilePointer());
                    return byteRate > 0 ? data * 1000 / byteRate : -1;
                } else {
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
