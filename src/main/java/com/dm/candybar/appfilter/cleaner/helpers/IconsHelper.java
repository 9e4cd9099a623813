/*
 * Gathers icon files from a folder and from the folders directly inside it. Entries at the top
 * level come first, then the contents of each subfolder. Nesting deeper than one level is not
 * expanded, so those folders are returned as plain entries.
 */
package com.dm.candybar.appfilter.cleaner.helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IconsHelper {

    public static List<File> getIconsFromPath(String path) {
        List<File> categories = new ArrayList<>();
        List<File> icons = new ArrayList<>();

        File rootFile = new File(path);
        File[] files = rootFile.listFiles();

        // listFiles returns null when the path is not a readable directory, and the result is then
        // an empty list.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    categories.add(file);
                } else {
                    icons.add(file);
                }
            }
        }

        if (categories.size() > 0) {
            for (File category : categories) {
                files = category.listFiles();
                if (files != null) {
                    Collections.addAll(icons, files);
                }
            }
        }
        return icons;
    }
}
