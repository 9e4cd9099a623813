/*
 * Builds a JavaFX window with three path rows, a Clean button and a log list, then cleans an
 * appfilter.xml using the chosen paths. Each row's Browse button asks FileHelper to open a
 * chooser. The chooser reports back through OnFileSelected with a request id, and that id picks
 * which field gets the path. Clean clears the list, reads the three field texts and hands the
 * list's live items to AppFilterHelper.cleanAppFilter, which appends numbered Log rows that
 * ListViewCell draws.
 */
package com.dm.candybar.appfilter.cleaner;

import com.dm.candybar.appfilter.cleaner.helpers.AppFilterHelper;
import com.dm.candybar.appfilter.cleaner.helpers.FileHelper;
import com.dm.candybar.appfilter.cleaner.items.Log;
import com.dm.candybar.appfilter.cleaner.listeners.FileChooserListener;
import com.dm.candybar.appfilter.cleaner.views.ListViewCell;

import java.io.File;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class Main extends Application implements FileChooserListener {

    /**
     * These controls are package-private so tests in the same package can set the paths, fire
     * Clean and read the log rows directly.
     */
    final TextField appFilter = new TextField();
    final TextField cleanedAppFilter = new TextField();
    final TextField icons = new TextField();
    final Button clean = new Button("Clean");
    final ListView<Log> listView = new ListView<>();

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        // The handler runs on the JavaFX application thread, so the whole cleaning runs there
        // synchronously and adds its rows straight to the list's own items.
        clean.setOnAction(event -> {
            // Each run starts a fresh log.
            listView.getItems().clear();
            AppFilterHelper.cleanAppFilter(appFilter.getText(), cleanedAppFilter.getText(),
                    icons.getText(), listView.getItems());
        });
        listView.setCellFactory(view -> new ListViewCell());
        // Wide enough for the 620 px lines of Log beside the position column.
        listView.setPrefSize(720, 400);
        VBox.setVgrow(listView, Priority.ALWAYS);

        VBox root = new VBox(10,
                row("appfilter.xml", appFilter, () -> FileHelper.showAppFilterChooser(
                        this, stage, appFilter.getText())),
                row("Folder for cleaned_appfilter.xml", cleanedAppFilter, () -> FileHelper
                        .showCleanedAppFilterChooser(this, stage, cleanedAppFilter.getText())),
                row("Folder of icons", icons, () -> FileHelper.showIconsChooser(
                        this, stage, icons.getText())),
                clean, listView);
        root.setPadding(new Insets(15));

        stage.setTitle("Clean appfilter.xml");
        stage.setScene(new Scene(root));
        stage.show();
    }

    /**
     * Lays out one labelled path row. The fixed 210 px label width lines up the three text fields
     * at the same x, and only the field grows with the window.
     */
    private HBox row(String name, TextField field, Runnable chooser) {
        Label label = new Label(name);
        label.setPrefWidth(210);
        Button browse = new Button("Browse");
        browse.setOnAction(event -> chooser.run());
        HBox.setHgrow(field, Priority.ALWAYS);
        HBox row = new HBox(10, label, field, browse);
        row.setAlignment(Pos.CENTER_LEFT);
        return row;
    }

    @Override
    public void OnFileSelected(String requestId, File selectedFile) {
        // An id that matches none of the three constants leaves every field unchanged. The case
        // labels must be compile-time String constants for this switch to compile.
        switch (requestId) {
            case FileHelper.APPFILTER -> appFilter.setText(selectedFile.getPath());
            case FileHelper.CLEANED_APPFILTER -> cleanedAppFilter.setText(selectedFile.getPath());
            case FileHelper.ICONS -> icons.setText(selectedFile.getPath());
        }
    }
}
