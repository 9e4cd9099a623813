/*
 * Holds one numbered log entry and builds log text wrapped to 620 pixels. Width is measured with a
 * JavaFX Text node using its default font.
 */
package com.dm.candybar.appfilter.cleaner.items;

import javafx.scene.text.Text;

public class Log {

    private int mPosition;
    private String mLog;

    public Log(int position, String log) {
        mPosition = position;
        mLog = log;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getLog() {
        return mLog;
    }

    /**
     * Greedy word wrap: words are added to the current line until the measured width would pass
     * 620, then that line is flushed. For example, "a b c" stays on one line if its width is
     * within 620.
     */
    public static String buildLog(String string) {
        String finalLog = "";
        String tempLog = "";
        String[] strings = string.split(" ");

        for (int i = 0; i < strings.length; i++) {
            Text text = new Text(tempLog.length() > 0 ? tempLog + " " + strings[i] : tempLog + strings[i]);
            if (text.getLayoutBounds().getWidth() > 620) {
                if (finalLog.length() > 0)
                    finalLog += "\n";
                finalLog += tempLog;
                tempLog = strings[i];
            } else {
                if (tempLog.length() > 0)
                    tempLog += " ";
                tempLog += strings[i];
            }

            // The last token always flushes the line still being built, so no trailing words are
            // lost.
            if (i == strings.length - 1) {
                if (finalLog.length() > 0)
                    finalLog += "\n";
                finalLog += tempLog;
            }
        }

        return finalLog;
    }

    /**
     * Puts start on its own line, then wraps the dotted activity name at its dots, then wraps end
     * at spaces. With short parts, ("Activity", "com.a.b", "removed") gives
     * "Activity\ncom.a.b\nremoved".
     */
    public static String buildActivityLog(String start, String activity, String end) {
        String finalLog = start;
        String tempLog = "";
        String[] strings = activity.split("\\.");

        for (int i = 0; i < strings.length; i++) {
            // The width check leaves out the joining dot, so a line can end up slightly wider than
            // 620.
            Text text = new Text(tempLog + strings[i]);
            if (text.getLayoutBounds().getWidth() > 620) {
                if (finalLog.length() > 0)
                    finalLog += "\n";
                // A dot is kept at the end of the flushed line, so joining the lines back gives
                // the original dotted name.
                if (tempLog.length() > 0)
                    tempLog += ".";
                finalLog += tempLog;
                tempLog = strings[i];
            } else {
                if (tempLog.length() > 0)
                    tempLog += ".";
                tempLog += strings[i];
            }

            if (i == strings.length - 1) {
                if (finalLog.length() > 0)
                    finalLog += "\n";
                finalLog += tempLog;
            }
        }

        tempLog = "";
        strings = end.split(" ");
        for (int i = 0; i < strings.length; i++) {
            Text text = new Text(tempLog.length() > 0 ? tempLog + " " + strings[i] : tempLog + strings[i]);
            if (text.getLayoutBounds().getWidth() > 620) {
                // Here the break is added without checking finalLog, because finalLog already
                // holds the start and the activity text.
                finalLog += "\n" + tempLog;
                tempLog = strings[i];
            } else {
                if (tempLog.length() > 0)
                    tempLog += " ";
                tempLog += strings[i];
            }

            if (i == strings.length - 1) {
                finalLog += "\n" + tempLog;
            }
        }

        return finalLog;
    }
}
