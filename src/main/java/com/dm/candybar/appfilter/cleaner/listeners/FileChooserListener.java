/*
 * Receives the file or directory chosen in a dialog, tagged with a request id.
 */
package com.dm.candybar.appfilter.cleaner.listeners;

import java.io.File;

public interface FileChooserListener {

    void OnFileSelected(String requestId, File selectedFile);
}
