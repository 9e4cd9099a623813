/*
 * Opens JavaFX dialogs for picking the appfilter.xml input, the output directory for the cleaned
 * file, and the icons directory. Each dialog starts in the folder of the last used path, or in its
 * default location when that path is empty. A confirmed choice is passed to the shared listener
 * along with one of the three constants as the request id, so one listener can tell the dialogs
 * apart.
 */
package com.dm.candybar.appfilter.cleaner.helpers;

import com.dm.candybar.appfilter.cleaner.listeners.FileChooserListener;

import java.io.File;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class FileHelper {

    public static final String APPFILTER = "appfilter.xml";
    public static final String CLEANED_APPFILTER = "cleaned_appfilter.xml";
    public static final String ICONS = "icons";

    /**
     * Cuts the last name off the end of the normalized path and keeps the trailing separator, so
     * "/home/u/appfilter.xml" gives "/home/u/". For a path that names a directory, such as
     * "/home/u/icons", the result is its parent "/home/u/".
     */
    public static File getDirectoryPath(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        // Strip only the trailing name, not other occurrences of it in the path
        String path = file.toString();
        return new File(path.substring(0, path.length() - fileName.length()));
    }

    /**
     * Only the last dot counts, so "a.b.png" gives "a.b", and a name with no dot comes back
     * unchanged.
     */
    public static String getNameWithoutExt(String file) {
        int pos = file.lastIndexOf(".");
        if (pos == -1)
            return file;
        return file.substring(0, pos);
    }

    public static void showAppFilterChooser(FileChooserListener listener,
                                     Window window, String initialPath) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select appfilter.xml");
        fileChooser.setInitialDirectory(initialPath.length() > 0 ? getDirectoryPath(initialPath) : null);

        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("appfilter.xml", "appfilter.xml"));
        // If the dialog is cancelled it returns null, and the listener is not called.
        File selectedFile = fileChooser.showOpenDialog(window);
        if (selectedFile != null) {
            listener.OnFileSelected(APPFILTER, selectedFile);
        }
    }

    public static void showCleanedAppFilterChooser(FileChooserListener listener,
                                       Window window, String initialPath) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle("Select Directory for Cleaned appfilter.xml");
        directoryChooser.setInitialDirectory(initialPath.length() > 0 ? getDirectoryPath(initialPath) : null);

        File selectedFile = directoryChooser.showDialog(window);
        if (selectedFile != null) {
            listener.OnFileSelected(CLEANED_APPFILTER, selectedFile);
        }
    }

    public static void showIconsChooser(FileChooserListener listener,
                                              Window window, String initialPath) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle("Select Directory Contains All of Your Icons");
        directoryChooser.setInitialDirectory(initialPath.length() > 0 ? getDirectoryPath(initialPath) : null);

        File selectedFile = directoryChooser.showDialog(window);
        if (selectedFile != null) {
            listener.OnFileSelected(ICONS, selectedFile);
        }
    }
}
