/*
 * Parses an LRC file line by line. The run of time tags at the start of each line is converted to
 * milliseconds, and the rest of the line becomes one sentence per tag. Sentences are then sorted
 * by start time, and each ends where the next begins. A read or number error stops parsing but
 * keeps the sentences already found.
 */
package com.obtara.module.room.song.model;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain LRC lyric file ("[mm:ss.xx]text", one or more time tags a line) read into sentences in
 * time order; each sentence lasts until the next one starts.
 */
public class Lyric {
    /**
     * The groups are minutes, seconds, and an optional fraction after "." or ":".
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");
    public final List<Sentence> list = new ArrayList<>();
    public final String name;

    public Lyric(String path, String name) {
        this.name = name;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TAG.matcher(line);
                List<Long> times = new ArrayList<>();
                int end = 0;
                // m.start() == end accepts only tags that follow each other from the line start. A
                // tag later in the text stays part of the text, and a line without a leading tag
                // adds nothing.
                while (m.find() && m.start() == end) {
                    String frac = m.group(3) == null ? "0" : m.group(3);
                    // The fraction is read as decimal digits: "5" gives 500 ms and "05" gives 50.
                    // "[01:02.50]" gives 60000 + 2000 + 500 = 62500.
                    long ms = (long) (Double.parseDouble("0." + frac) * 1000);
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                    end = m.end();
                }
                for (long time : times) {
                    list.add(new Sentence(line.substring(end), time));
                }
            }
        } catch (IOException | NumberFormatException ignore) {
            // an unreadable file gives no sentences
        }
        list.sort((a, b) -> Long.compare(a.getFromTime(), b.getFromTime()));
        for (int i = 0; i < list.size(); i++) {
            Sentence s = list.get(i);
            // The last sentence has no successor, so it lasts 5000 ms.
            s.setToTime(i + 1 < list.size() ? list.get(i + 1).getFromTime() : s.getFromTime() + 5000);
        }
    }
}
