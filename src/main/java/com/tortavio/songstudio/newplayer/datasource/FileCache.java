/*
 * Serves reads of a remote resource through a local cache of byte-range files, behaving like a
 * seekable stream. Construction sets the directory and id, and init loads or creates the CacheData
 * kept in data. Each public readData call asks data.calculateTask for file and network pieces and
 * copies them into the caller's buffer. Downloaded pieces are stored as new segment files with a
 * config save, and position advances; seek also sets it.
 */
package com.tortavio.songstudio.newplayer.datasource;

import android.system.OsConstants;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

public class FileCache {
    private static final String TAG = "FileCache";
    protected File dir;
    protected CacheData data;
    protected String url;
    protected String id;
    /**
     * Current read offset in the resource.
     */
    private int position;

    public FileCache() {

    }

    public FileCache(String storePath, String url) {
        this.dir = new File(storePath);
        this.url = url;
        // Without an explicit id, the cache subdirectory is named by Tools.md5sum of the url.
        this.id = Tools.md5sum(url);
        this.init();
    }

    public FileCache(String storePath, String url, String id) {
        this.dir = new File(storePath);
        this.url = url;
        this.id = id;
        this.init();
    }

    /**
     * Stores the content length in data from a background thread; the caller does not wait, so
     * length can still be 0 just after init.
     */
    private void getFileLen(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection  = null;
                try{
                    URL u = new URL(url);
                    connection = (HttpURLConnection)u.openConnection();
                    int len = connection.getContentLength();
                    data.setLength(len);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * A saved config is loaded only when the directory already existed. A fresh or unreadable
     * cache gets a new CacheData, starts the length lookup and saves the config at once.
     */
    private void init() {
        if (!dir.exists()) {
            if(!dir.mkdirs()){
                Log.e(TAG, "init: create dir failed" );
            }
        } else {
            try {
                data = CacheData.load(dir.getAbsolutePath(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (data == null) {
            data = new CacheData(id, url);
            try {
                getFileLen();
                data.save(dir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes into buffer from index 0. File pieces are read at offset task.start minus
     * segment.start: task 150..180 in segment 100..199 reads 31 bytes from offset 50. Network
     * pieces are downloaded and then stored. An IOException ends the loop, but bytes already
     * gathered still count.
     */
    private int readData(int position, int len, ByteBuffer buffer) {
        List<LoadTask> tasks = data.calculateTask(position, len);
        int count = 0;
        ((Buffer) buffer).position(0);
        try {
            for (LoadTask task : tasks) {
                if (task.getType() == LoadTask.loadFromFile) {
                    byte[] bs = readFile(task.getSegment().getFileName(),
                            task.getStart() - task.getSegment().getStart(),
                            task.getEnd() - task.getStart() + 1);
                    count += bs.length;
                    buffer.put(bs);
                } else if (task.getType() == LoadTask.loadFromNet) {
                    byte[] bs = Downloader.downRange(task.getUrl(),
                            task.getStart(),
                            task.getEnd());
                    count += bs.length;
                    buffer.put(bs);
                    this.store(task.getStart(), task.getEnd(), bs);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    private byte[] readFile(String fileName, int start, int len) throws IOException {
        byte[] bs = new byte[len];

        RandomAccessFile raf = new RandomAccessFile(
                dir.getPath() + "/" + id + "/" + fileName, "r");

        raf.seek(start);
        int read = raf.read(bs);
        raf.close();
        Log.i(TAG, "readFile bytes count = " + read);
        return bs;
    }

    private byte[] readFile2(String fileName, int start, int len) throws IOException {
        byte[] bs = new byte[len];
        RandomAccessFile raf = new RandomAccessFile(fileName, "r");
        raf.seek(start);
        int read = raf.read(bs);
        raf.close();
        Log.i(TAG, "readFile bytes count = " + read);
        return bs;
    }

    /**
     * Names the file with a random UUID stripped to 32 lowercase hex characters, under dir/id. A
     * failed config save is only logged.
     */
    private void store(int start, int end, byte[] bytes) throws IOException {
        String fileName = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        Segment segment = new Segment();
        segment.setStart(start);
        segment.setEnd(end);
        segment.setFileName(fileName);

        RandomAccessFile raf = new RandomAccessFile(dir.getPath() + "/" + id + "/" + fileName, "rw");
        raf.write(bytes);
        raf.close();

        data.insertSegment(segment);
        try {
            data.save(dir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position moves by the bytes actually gathered, which can be fewer than len.
     */
    public int readData(int len, ByteBuffer buffer) {
        int ret = readData(position, len, buffer);
        position += ret;
        return ret;
    }

    /**
     * Follows lseek whence values from OsConstants; any other value leaves position as it was.
     * SEEK_END counts from the length set by getFileLen.
     */
    public int seek(int offset, int whence) {
        Log.i(TAG, "seek: whence : " + whence);
        if (whence == OsConstants.SEEK_SET) {
            position = offset;
        } else if (whence == OsConstants.SEEK_CUR) {
            position += offset;
        } else if (whence == OsConstants.SEEK_END) {
            position = data.getLength() + offset;
        }
        return position;
    }
}
