/*
 * Tracks which byte ranges of one remote resource already sit in local files, and splits each read
 * request into pieces served from those files or from the network. segments holds the cached
 * ranges sorted by start, and insertSegment keeps them in that order. calculateTask
 * binary-searches the list with findStartIndex and findEndIndex, then splits the request against
 * each segment in range with cut. The whole object is stored as JSON in storePath/id/conf.json by
 * save and read back by load.
 */
package com.tortavio.songstudio.newplayer.datasource;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CacheData implements Serializable {
    private static final String TAG = "CacheData";
    private int length;
    private String id;
    private String url;
    /**
     * Cached ranges with inclusive bounds, kept ordered by start; all three binary searches rely
     * on this order.
     */
    private List<Segment> segments;
    private static String configName = "conf.json";

    CacheData() {
    }

    CacheData(String id, String url) {
        this.id = id;
        this.url = url;
        this.segments = new ArrayList<>();
    }

    /**
     * Splits one task against one segment into up to three tasks, in offset order: a network task
     * before the segment, a file task for the overlap and a network task after it. With task
     * 0..299 and segment 100..199 the result is net 0..99, file 100..199, net 200..299. A task
     * that does not touch the segment comes back alone and unchanged.
     */
    private List<LoadTask> cut(LoadTask task, Segment segment) {
        List<LoadTask> tasks = new ArrayList<>();

        if (segment.getEnd() < task.getStart() || segment.getStart() > task.getEnd()) {
            tasks.add(task);
            return tasks;
        }

        if (segment.getStart() > task.getStart()) {
            LoadTask loadTask = LoadTask.newNetTask(
                    task.getStart(),
                    segment.getStart() - 1,
                    task.getUrl());
            tasks.add(loadTask);
        }

        // The file part begins at the later of the segment's start and the task's start.
        tasks.add(LoadTask.newFileTask(
                Math.max(segment.getStart(), task.getStart()),
                Math.min(segment.getEnd(), task.getEnd()),
                segment)
        );

        if (segment.getEnd() < task.getEnd()) {
            LoadTask loadTask = LoadTask.newNetTask(
                    segment.getEnd() + 1,
                    task.getEnd(),
                    task.getUrl());

            tasks.add(loadTask);
        }

        return tasks;
    }

    /**
     * Binary-searches segment ends for the task's end and returns where the search settles. It
     * returns -1 when the list is empty or that segment ends before the task starts. With ends 99,
     * 199, 299 and task 120..150, mid 1 has 199 > 150, so 1 is returned.
     */
    private int findEndIndex(LoadTask loadTask) {
        if (segments.size() == 0) {
            return -1;
        }

        int key = loadTask.getEnd();
        int start = 0;
        int end = segments.size() - 1;
        while (end - start > 1) {
            int mid = start + (end - start) / 2;
            int value = segments.get(mid).getEnd();
            if (value < key) {
                start = mid;
            } else if (value > key) {
                end = mid;
            } else {
                end = mid;
                break;
            }
        }

        if (segments.get(end).getEnd() < loadTask.getStart()) {
            return -1;
        }

        return end;
    }

    /**
     * Keeps segments sorted by start: a start below all others goes first and one above all goes
     * last; otherwise a binary search places it. An equal start hit at a midpoint goes right after
     * it. With starts 0, 100, 200 and new start 150, the loop stops at start 1, end 2, so 2 is
     * returned.
     */
    private int findInsertIndex(Segment segment) {
        if (segments.size() == 0) {
            return 0;
        }

        if (segments.get(0).getStart() > segment.getStart()) {
            return 0;
        }

        if (segments.get(segments.size() - 1).getStart() < segment.getStart()) {
            return segments.size();
        }

        int key = segment.getStart();
        int start = 0;
        int end = segments.size() - 1;
        while (end - start > 1) {
            int mid = start + (end - start) / 2;
            int value = segments.get(mid).getStart();
            if (value < key) {
                start = mid;
            } else if (value > key) {
                end = mid;
            } else {
                return mid + 1;
            }
        }

        return end;
    }

    /**
     * Binary-searches segment starts for the task's start, returning -1 when the list is empty or
     * the chosen segment starts after the task ends. With starts 0, 100, 200 and task 150..160, 1
     * is returned. The index may precede the first overlapping segment, but cut passes such
     * segments through unchanged.
     */
    private int findStartIndex(LoadTask loadTask) {
        if (segments.size() == 0) {
            return -1;
        }

        int key = loadTask.getStart();
        int start = 0;
        int end = segments.size() - 1;
        while (end - start > 1) {
            int mid = start + (end - start) / 2;
            int value = segments.get(mid).getStart();
            if (value < key) {
                start = mid;
            } else if (value > key) {
                end = mid;
            } else {
                start = mid;
                break;
            }
        }

        if (segments.get(start).getStart() > loadTask.getEnd()) {
            return -1;
        }

        return start;
    }

    /**
     * Returns null, not an error, when conf.json is missing, so the caller must then build a new
     * object. Blank or null arguments, and any read or parse failure, throw a generic Exception.
     */
    public static CacheData load(String storePath,
                                 String id) throws Exception {
        if (storePath == null ||
                storePath.length() == 0 ||
                id == null ||
                id.length() == 0) {
            throw new Exception("parameters error");
        }

        File file = new File(storePath + "/" + id + "/" + configName);
        CacheData cacheData = null;
        if (file.exists()) {
            FileInputStream fi = null;
            byte[] bs = new byte[(int) file.length()];
            try {
                fi = new FileInputStream(file);
                fi.read(bs);
                String json = new String(bs, StandardCharsets.UTF_8);
                cacheData = JSON.parseObject(json, CacheData.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("io error");
            } finally {
                if (fi != null) {
                    fi.close();
                }
            }
        }
        return cacheData;
    }

    /**
     * Starts from one network task covering position..position+read-1. For each segment from the
     * start index to the end index, it replaces the last task with what cut makes of it. With no
     * segment in range, the single network task is returned.
     */
    public List<LoadTask> calculateTask(int position, int read) {
        List<LoadTask> loadTasks = new ArrayList<>();
        LoadTask loadTask = LoadTask.newNetTask(
                position,
                position + read - 1,
                url);
        loadTasks.add(loadTask);

        int startIndex = findStartIndex(loadTask);
        int endIndex = findEndIndex(loadTask);

        if (startIndex < 0 || endIndex < 0) {
            return loadTasks;
        }

        for (int i = startIndex; i <= endIndex; i++) {
            LoadTask lastTask = loadTasks.remove(loadTasks.size() - 1);
            List<LoadTask> newTasks = cut(lastTask, segments.get(i));
            loadTasks.addAll(newTasks);
        }

        return loadTasks;
    }

    public String getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only inserts; neighbouring or overlapping segments are not merged here.
     */
    public void insertSegment(Segment segment) {
        int index = findInsertIndex(segment);
        segments.add(index, segment);
    }

    /**
     * Creates storePath/id if needed, then writes this object's fastjson text there as conf.json.
     * A null path throws, and write failures are rethrown as a generic Exception.
     */
    public void save(String storePath) throws Exception {
        if (storePath == null) {
            throw new Exception("parameters error");
        }

        File dir = new File(storePath + "/" + id);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String text = JSON.toJSONString(this);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(dir.getAbsolutePath() + "/" + configName), "rw");
            raf.write(text.getBytes(StandardCharsets.UTF_8));
            Log.i(TAG, "save json => " + text);
        } catch (Exception e) {
            throw new Exception("io error");
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
