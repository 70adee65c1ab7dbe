/*
 * Decides whether the device counts as high performance by reading Linux CPU information. The
 * public check uses sysfs: it counts the cpu0 to cpu9 directories under /sys/devices/system/cpu
 * and reads each one's maximum frequency with readMaxFreq. It then sorts the cores by that
 * frequency and requires at least four cores, a top frequency of at least MIN_CPU_CLOCKED_IN_GHZ,
 * and a /proc/cpuinfo Hardware value from readCPUSeries that contains "MSM". A separate rule
 * averages BogoMIPS values parsed from /proc/cpuinfo into the same Processor holder. Exceptions
 * are caught and printed, which leaves the answer false.
 */
package com.tortavio.songstudio;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DevicePerfomanceDetector {

    /**
     * Compared with the highest per-core maximum in GHz as computed by readMaxFreq, so a core
     * whose cpuinfo_max_freq reads 1600000 just qualifies.
     */
    private static final float MIN_CPU_CLOCKED_IN_GHZ = 1.6f;


    /**
     * Uses only the sysfs-based check; the BogoMIPS rule in isHighPerformanceWithProcCpuinfo is
     * not consulted here.
     */
    public static boolean isDeviceHighPerformance() {
        return isHighPerformanceWithSysDeviceCpu();
    }

    /**
     * 通过读取系统文件获取cpu队列最好的一个
     *
     * @return
     */
    private static boolean isHighPerformanceWithSysDeviceCpu() {
        // Stays false on every early return and whenever an exception is caught, and becomes true
        // only after all three conditions pass.
        boolean isHighPerformance = false;

        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            if (!cpuDir.exists() || !cpuDir.isDirectory())
                return isHighPerformance;

            // The filter keeps only names made of "cpu" plus a single digit, so cpu0 to cpu9 are
            // counted and entries such as cpufreq, cpuidle or cpu10 are skipped; with cores cpu0
            // to cpu11 present the count is 10.
            String[] cpus = cpuDir.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    Log.i("problem", "name is " + filename);
                    return filename.matches("cpu[0-9]");
                }
            });

            int cpuCore = cpus.length;
            Log.i("problem", "cpu core count is : " + cpuCore);


            // Fewer than four matching core directories ends the check with false before any
            // frequency file is read.
            if (cpuCore < 4)
                return isHighPerformance;

            String maxFreqInfoPath = "";
            List<Processor> cpuList = new ArrayList<>();
            for (String string : cpus) {
                // Each core's limit comes from its own cpufreq file; a missing file leaves that
                // core at 0 GHz rather than raising an error.
                maxFreqInfoPath = "/sys/devices/system/cpu/" + string + "/cpufreq/cpuinfo_max_freq";
                Processor processor = new Processor();
                processor.name = string;
                processor.maxFreq = readMaxFreq(maxFreqInfoPath);
                cpuList.add(processor);
            }

            //按照频率降序
            if (cpuList.size() > 0) {

                // The comparator puts the larger maxFreq first and never returns 0, so after
                // sorting, index 0 holds the fastest core.
                Collections.sort(cpuList, new Comparator<Processor>() {

                    @Override
                    public int compare(Processor lhs, Processor rhs) {
                        return (rhs.maxFreq - lhs.maxFreq) > 0 ? 1 : -1;
                    }
                });

                float frequency = cpuList.get(0).maxFreq;//读取第一个
                Log.i("problem", "maxFreq is : " + frequency);
                // Both conditions must hold, so a 2.2 GHz top core is still rejected when the
                // Hardware value lacks "MSM", and the "Unknown" fallback from readCPUSeries also
                // fails the test.
                if (frequency >= MIN_CPU_CLOCKED_IN_GHZ && readCPUSeries().contains("MSM")) {
                    isHighPerformance = true;
                }
            }


        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return isHighPerformance;
    }

    /**
     * 根据/proc/cpuinfo 信息计算当前cpu的频率 bogoMips.
     * 逻辑: 如果4核心且平均BogoMIPS不低于800, 或多于4核心, 则认为高性能
     *
     * @return
     */
    private static boolean isHighPerformanceWithProcCpuinfo() {
        // Example for this rule: four processors with BogoMIPS 900, 850, 700 and 800 average
        // 812.5, which is at least 800, so the result is true; three processors give false
        // whatever their values.
        boolean isHighPerformance = false;

        try {
            FileReader mFileReader = new FileReader("/proc/cpuinfo");

            BufferedReader mBufferedReader = new BufferedReader(mFileReader, 8192);

            String strLine;

            List<Processor> cpuList = new ArrayList<>();
            Processor each = null;
            while ((strLine = mBufferedReader.readLine()) != null) {
                // A processor line opens a new entry holding its id, and the entry joins the list
                // only when a following BogoMIPS line supplies its mips, so processors without a
                // BogoMIPS line are not counted.
                if (strLine.startsWith("processor")) {
                    each = new Processor();
                    String[] parts = strLine.split(":");
                    each.id = Integer.valueOf(parts[1].trim());
                } else if (strLine.startsWith("BogoMIPS")) {
                    String[] parts = strLine.split(":");
                    each.mips = Float.valueOf(parts[1].trim());
                    cpuList.add(each);
                }
            }
            mBufferedReader.close();

            if (cpuList.size() == 4) {
                float total = 0;
                for (Processor processor : cpuList) {
                    total += processor.mips;
                }
                float mips = total / cpuList.size();
                if (mips >= 800) {
                    isHighPerformance = true;
                }
            } else if (cpuList.size() > 4) {
                isHighPerformance = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isHighPerformance;
    }


    /**
     * read series of cpu model
     *
     * @return
     */
    private static String readCPUSeries() {
        // Returns the text after the colon of the last Hardware line found, or "Unknown" when no
        // such line exists or reading fails before one is seen.
        String series = "Unknown";
        try {
            FileReader mFileReader = new FileReader("/proc/cpuinfo");

            BufferedReader mBufferedReader = new BufferedReader(mFileReader, 8192);

            String strLine;
            while ((strLine = mBufferedReader.readLine()) != null) {
                if (strLine.startsWith("Hardware")) {
                    String[] parts = strLine.split(":");
                    series = parts[1].trim();
                }
            }

            mBufferedReader.close();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return series;
    }


    /**
     * read max freq from given file.
     * value / 10^6 --> GHz
     *
     * @param maxFreqInfoPath
     * @return
     */
    private static float readMaxFreq(String maxFreqInfoPath) {
        float freq = 0f;
        try {
            File maxFreqFile = new File(maxFreqInfoPath);
            if (maxFreqFile.exists()) {
                FileReader mFileReader = new FileReader(maxFreqFile);

                BufferedReader mBufferedReader = new BufferedReader(mFileReader, 8192);

                String strLine;
                while ((strLine = mBufferedReader.readLine()) != null) {
                    // Each line is parsed and divided by one million; sysfs reports this value in
                    // kHz, so 2265600 becomes about 2.27 GHz, and only the last line's value is
                    // kept.
                    double jiffies = Double.parseDouble(strLine);
                    freq = (float) (jiffies / (1000 * 1000));
                }

                mBufferedReader.close();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return freq;
    }


    /**
     * Holds one core's data: the sysfs path fills name and maxFreq, and the procfs path fills id
     * and mips.
     */
    static class Processor {
        int id;
        String name;
        float maxFreq;
        float mips;

        @Override
        public String toString() {
            return "Processor [id=" + id + ", name=" + name + ", maxFreq="
                    + maxFreq + ", mips=" + mips + "]";
        }
    }
}
