/*
 * Describes one byte range to load and where it comes from: a URL for the network or a Segment for
 * a file. The start and end fields are inherited from CBRange. Each factory sets type and fills
 * only its own source field, leaving the other one null. Callers are expected to read getType
 * before choosing getUrl or getSegment.
 */
package com.tortavio.songstudio.newplayer.datasource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadTask extends CBRange {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values stored in type. They are not final, so reassigning them changes what every later
     * comparison means.
     */
    public static int loadFromFile = 0;
    public static int loadFromNet = 1;
    private Segment segment;
    private String url;
    private int type;

    /**
     * Leaves segment null, so a network task carries only its range and URL.
     */
    public static LoadTask newNetTask(int start, int end, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end), url}, null, changeQuickRedirect, true, 4657, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, LoadTask.class);
        if (proxy.isSupported) {
            return (LoadTask) proxy.result;
        }
        LoadTask task = new LoadTask();
        task.type = loadFromNet;
        task.start = start;
        task.end = end;
        task.url = url;
        return task;
    }

    /**
     * Leaves url null. The file source is given by the Segment.
     */
    public static LoadTask newFileTask(int start, int end, Segment segment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end), segment}, null, changeQuickRedirect, true, 4658, new Class[]{Integer.TYPE, Integer.TYPE, Segment.class}, LoadTask.class);
        if (proxy.isSupported) {
            return (LoadTask) proxy.result;
        }
        LoadTask task = new LoadTask();
        task.type = loadFromFile;
        task.start = start;
        task.end = end;
        task.segment = segment;
        return task;
    }

    public Segment getSegment() {
        return segment;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * Accepts any int without checking, so setting it does not keep the url or segment field
     * consistent with the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
