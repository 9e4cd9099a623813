/*
 * Filters an appfilter.xml against a folder of icon files and writes the result, logging each
 * step. Icon file names without their extension form a set. Every item element whose drawable
 * attribute is not in that set is detached from the DOM, and the document is written to
 * cleaned_appfilter.xml in the output folder. Progress and failures go into the caller's list,
 * numbered from its current size.
 */
package com.dm.candybar.appfilter.cleaner.helpers;

import com.dm.candybar.appfilter.cleaner.items.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppFilterHelper {

    /**
     * Writes cleaned_appfilter.xml into outputPath: the appfilter.xml at appFilterPath without the
     * items whose drawable names no icon in iconsPath. Each step is added to logs as a numbered
     * row; on an error one row tells it and no file is written.
     */
    public static void cleanAppFilter(String appFilterPath, String outputPath, String iconsPath,
                                      List<Log> logs) {
        // The empty paths are checked before any file work, so this check adds only this one row
        // to the run.
        if (appFilterPath.isEmpty() || outputPath.isEmpty() || iconsPath.isEmpty()) {
            addLog(logs, "Error: choose appfilter.xml, the folder for cleaned_appfilter.xml and"
                    + " the folder of icons first");
            return;
        }

        try {
            List<File> files = IconsHelper.getIconsFromPath(iconsPath);
            // A set gives fast drawable lookups and merges icons that share a name across folders.
            // For example, chrome.png and Google/chrome.webp both give chrome, while the count
            // logged below still counts both files.
            Set<String> icons = new HashSet<>();
            for (File file : files) {
                icons.add(FileHelper.getNameWithoutExt(file.getName()));
            }
            addLog(logs, "Found " + files.size() + " icons in " + iconsPath);

            addLog(logs, "Reading " + appFilterPath);
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(appFilterPath));
            // The node list is live, so the items to remove are gathered first.
            NodeList items = document.getElementsByTagName("item");
            List<Element> removed = new ArrayList<>();
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                if (!icons.contains(item.getAttribute("drawable")))
                    removed.add(item);
            }
            for (Element item : removed) {
                item.getParentNode().removeChild(item);
                // Each removal row is numbered from the list's size at that moment, so positions
                // continue without gaps after the earlier addLog rows.
                logs.add(new Log(logs.size() + 1, Log.buildActivityLog("Removed",
                        item.getAttribute("component"),
                        "as no icon is named " + item.getAttribute("drawable"))));
            }

            File cleanedAppFilter = new File(outputPath, FileHelper.CLEANED_APPFILTER);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(cleanedAppFilter));
            // Because the node list is live, getLength now counts only the items that are left.
            // With three items and one removed, this logs Kept 2 items, removed 1.
            addLog(logs, "Kept " + items.getLength() + " items, removed " + removed.size()
                    + ", and wrote " + cleanedAppFilter);
        } catch (Exception e) {
            // A failure in listing, parsing or writing ends the run here with its message, and the
            // rows added before it stay in the list.
            addLog(logs, "Error: " + e.getMessage());
        }
    }

    /**
     * Numbers a plain row one past the last, so after Main clears the list the rows count 1, 2, 3.
     */
    private static void addLog(List<Log> logs, String log) {
        logs.add(new Log(logs.size() + 1, Log.buildLog(log)));
    }
}
