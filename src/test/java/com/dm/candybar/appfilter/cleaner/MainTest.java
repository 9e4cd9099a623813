/*
 * Exercises the cleaner end to end and its helpers alone, on a JavaFX toolkit started once for the
 * class. UI work goes through onFx, which queues a callable on the JavaFX application thread and
 * waits for its result. Because of that wait, assertions read the controls only after the queued
 * actions finish. The per-test TempDir supplies appfilter.xml, the icon folders and the output
 * folder.
 */
package com.dm.candybar.appfilter.cleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dm.candybar.appfilter.cleaner.helpers.FileHelper;
import com.dm.candybar.appfilter.cleaner.helpers.IconsHelper;
import com.dm.candybar.appfilter.cleaner.items.Log;
import com.dm.candybar.appfilter.cleaner.views.ListViewCell;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class MainTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void startToolkit() {
        // Platform.startup may be called only once per JVM, which is why it sits in a static
        // BeforeAll. The empty runnable is enough to bring up the application thread.
        Platform.startup(() -> {});
    }

    /**
     * Blocks the test thread until action finishes on the JavaFX thread. An exception inside it
     * surfaces as an ExecutionException, and an action that runs past 10 seconds ends in a
     * TimeoutException.
     */
    private static <T> T onFx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * A Stage must be created on the JavaFX thread, so the window is built inside onFx.
     */
    private static Main startMain() throws Exception {
        return onFx(() -> {
            Main main = new Main();
            main.start(new Stage());
            return main;
        });
    }

    @Test
    void choicesShowInTheirFields() throws Exception {
        Main main = startMain();
        onFx(() -> {
            main.OnFileSelected(FileHelper.APPFILTER, new File("/p/appfilter.xml"));
            main.OnFileSelected(FileHelper.CLEANED_APPFILTER, new File("/p/out"));
            main.OnFileSelected(FileHelper.ICONS, new File("/p/icons"));
            return null;
        });
        assertEquals("/p/appfilter.xml", main.appFilter.getText());
        assertEquals("/p/out", main.cleanedAppFilter.getText());
        assertEquals("/p/icons", main.icons.getText());
    }

    @Test
    void cleanKeepsItemsWithIconsAndLogsRemovedOnes() throws Exception {
        // The file has three items: chrome and maps have icons, and example has none, so example
        // is the one removed. iconback is not an item and must survive.
        Path appFilter = Files.writeString(dir.resolve("appfilter.xml"), "<resources>"
                + "<iconback img1=\"back\"/><item component=\"a.A\" drawable=\"chrome\"/>"
                + "<item component=\"b.B\" drawable=\"maps\"/>"
                + "<item component=\"com.example/.Main\" drawable=\"example\"/></resources>");
        Files.createDirectories(dir.resolve("icons/Google"));
        Files.createFile(dir.resolve("icons/chrome.png"));
        // maps.webp sits one folder down and has a different extension, which shows that both
        // still count as icons.
        Files.createFile(dir.resolve("icons/Google/maps.webp"));

        Main main = startMain();
        onFx(() -> {
            main.OnFileSelected(FileHelper.APPFILTER, appFilter.toFile());
            main.OnFileSelected(FileHelper.CLEANED_APPFILTER, dir.toFile());
            main.OnFileSelected(FileHelper.ICONS, dir.resolve("icons").toFile());
            main.clean.fire();
            return null;
        });

        Document cleaned = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dir.resolve(FileHelper.CLEANED_APPFILTER).toFile());
        NodeList items = cleaned.getElementsByTagName("item");
        assertEquals(2, items.getLength());
        assertEquals("chrome", ((Element) items.item(0)).getAttribute("drawable"));
        assertEquals("maps", ((Element) items.item(1)).getAttribute("drawable"));
        assertEquals(1, cleaned.getElementsByTagName("iconback").getLength());
        List<Log> logs = main.listView.getItems();
        // Positions must run 1, 2, 3 without gaps across the addLog rows and the removal rows.
        for (int i = 0; i < logs.size(); i++) {
            assertEquals(i + 1, logs.get(i).getPosition());
        }
        assertTrue(logs.stream().anyMatch(log -> log.getLog().contains("com.example/.Main")));
    }

    @Test
    void cleanErrorsLogOneRowAndWriteNothing() throws Exception {
        Main main = startMain();
        File cleaned = dir.resolve(FileHelper.CLEANED_APPFILTER).toFile();
        List<Log> logs = onFx(() -> {
            // The appfilter field stays empty, so the run must stop at the first check with one
            // error row and no output file.
            main.OnFileSelected(FileHelper.CLEANED_APPFILTER, dir.toFile());
            main.OnFileSelected(FileHelper.ICONS, dir.toFile());
            main.clean.fire();
            return new ArrayList<>(main.listView.getItems());
        });
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).getLog().startsWith("Error"));
        assertFalse(cleaned.exists());

        // The unclosed tag makes parsing fail after the icon rows are logged. The error must
        // therefore be the last row, and its position must equal the row count.
        Path broken = Files.writeString(dir.resolve("appfilter.xml"), "<resources><item");
        logs = onFx(() -> {
            main.OnFileSelected(FileHelper.APPFILTER, broken.toFile());
            main.clean.fire();
            return new ArrayList<>(main.listView.getItems());
        });
        assertTrue(logs.get(logs.size() - 1).getLog().startsWith("Error"));
        assertEquals(logs.size(), logs.get(logs.size() - 1).getPosition());
        assertFalse(cleaned.exists());
    }

    @Test
    void buildLogWrapsWordsWithin620Pixels() {
        String wide = "W".repeat(80);
        String string = "read " + "the appfilter ".repeat(12) + wide + " and the icons";
        // Joining the wrapped lines with spaces must give the input back, so wrapping may only
        // turn spaces into line breaks. A line may exceed 620 px only when it is a single word,
        // like the 80-W word that must stand alone.
        String[] lines = Log.buildLog(string).split("\n");
        assertEquals(string, String.join(" ", lines));
        for (String line : lines) {
            assertTrue(new Text(line).getLayoutBounds().getWidth() <= 620 || !line.contains(" "), line);
        }
        assertTrue(List.of(lines).contains(wide));
        assertEquals("", Log.buildLog(""));
    }

    @Test
    void buildActivityLogBreaksOnlyAfterDots() {
        String activity = "com.example" + ".package".repeat(30) + ".MainActivity";
        String[] lines = Log.buildActivityLog("Removed", activity, "as no icon is named x")
                .split("\n");
        assertEquals("Removed", lines[0]);
        assertEquals("as no icon is named x", lines[lines.length - 1]);
        assertTrue(lines.length > 3);
        // Every activity line but the last must end with a dot, and joining them without
        // separators must rebuild the name, so breaks fall only after dots.
        for (int i = 1; i < lines.length - 2; i++) {
            assertTrue(lines[i].endsWith("."), lines[i]);
        }
        assertEquals(activity, String.join("", List.of(lines).subList(1, lines.length - 1)));
    }

    @Test
    void fileHelperCutsOnlyTheLastNameAndExtension() {
        // The parent folder shares the file's name, yet only the final path element may be cut.
        // getNameWithoutExt likewise drops only the last extension and leaves a name without a dot
        // unchanged.
        assertEquals(new File("/appfilter.xml/b"),
                FileHelper.getDirectoryPath("/appfilter.xml/b/appfilter.xml"));
        assertEquals("a.b", FileHelper.getNameWithoutExt("a.b.png"));
        assertEquals("chrome", FileHelper.getNameWithoutExt("chrome"));
    }

    @Test
    void iconsHelperListsRootAndOneLevelDown() throws Exception {
        Files.createDirectories(dir.resolve("Google/deeper"));
        Files.createFile(dir.resolve("root.png"));
        Files.createFile(dir.resolve("Google/maps.png"));
        Files.createFile(dir.resolve("Google/deeper/hidden.png"));
        List<String> names = new ArrayList<>();
        for (File file : IconsHelper.getIconsFromPath(dir.toString())) {
            names.add(file.getName());
        }
        names.sort(null);
        // The listing holds the root files and the files one level down, plus the nested folder
        // itself as an entry. It holds neither Google nor anything inside deeper, and a missing
        // path gives an empty list.
        assertEquals(List.of("deeper", "maps.png", "root.png"), names);
        assertTrue(IconsHelper.getIconsFromPath(dir.resolve("missing").toString()).isEmpty());
    }

    @Test
    void listViewCellClearsGraphicWhenReused() throws Exception {
        onFx(() -> {
            ListViewCell cell = new ListViewCell();
            // A filled cell must have a graphic and an emptied one must drop it, so a reused cell
            // never shows a stale log.
            cell.updateItem(new Log(1, "read"), false);
            assertNotNull(cell.getGraphic());
            cell.updateItem(null, true);
            assertNull(cell.getGraphic());
            return null;
        });
    }
}
