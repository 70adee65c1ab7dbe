/*
 * A cached byte range with inclusive start and end, inherited from CBRange, plus the name of the
 * file holding its bytes. merge joins two touching or overlapping ranges into one file.
 */
package com.tortavio.songstudio.newplayer.datasource;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class Segment extends CBRange implements Serializable {
    private String fileName;

    Segment() {
    }

    Segment(int start, int end, String fileName) {
        this.start = start;
        this.end = end;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Bounds are inclusive, so 100..199 gives 100.
     */
    public int getLength() {
        return this.end - this.start + 1;
    }

    /**
     * Orders the two by start; if the first already covers the second, it is returned unchanged,
     * and a gap of even one byte throws. Otherwise it skips the overlap in the later file and
     * appends the rest to the earlier file on disk. With 0..99 and 80..199 the overlap is 20, so
     * bytes 100..199 are appended and 0..199 is returned.
     */
    public Segment merge(Segment other) throws Exception {
        if (other == null) {
            throw new Exception("Segment::merge() parameter error");
        }

        if (fileName == null ||
                fileName.length() == 0 ||
                other.fileName == null ||
                other.fileName.length() == 0) {
            throw new Exception("Segment::merge() fileName error");
        }

        Segment a;
        Segment b;
        if (this.start < other.start) {
            a = this;
            b = other;
        } else {
            a = other;
            b = this;
        }

        if (a.end >= b.end){
            return a;
        }

        if (a.end + 1 < b.start) {
            throw new Exception("Segment::merge() segment discontinuity");
        }

        File f = new File(a.fileName);
        File ff = new File(b.fileName);
        if (!f.exists() || !ff.exists()) {
            throw new Exception("Segment::merge() file not exists");
        }

        int overlap = a.end + 1 - b.start;

        RandomAccessFile raf2 = null;
        RandomAccessFile raf = null;
        try {
            raf2 = new RandomAccessFile(ff, "r");
            raf2.seek(overlap);
            raf = new RandomAccessFile(f, "rw");
            raf.seek(f.length());
            byte[] buffer = new byte[4096];
            int count = 0;
            do {
                count = raf2.read(buffer);
                if (count < 0) {
                    break;
                }
                raf.write(buffer, 0, count);
            } while (true);
        } catch (Exception e) {
            throw new Exception("Segment::merge() io error");
        } finally {
            if (raf2 != null) {
                raf2.close();
            }

            if (raf != null) {
                raf.close();
            }
        }

        return new Segment(a.start, b.end, a.fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
