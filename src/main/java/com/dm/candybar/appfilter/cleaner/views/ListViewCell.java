/*
 * List cell that shows a log entry as its position number next to its text, laid out in one
 * reusable row.
 */
package com.dm.candybar.appfilter.cleaner.views;

import com.dm.candybar.appfilter.cleaner.items.Log;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class ListViewCell extends ListCell<Log> {

    private HBox hbox = new HBox();
    private Label position = new Label();
    private Label label = new Label();

    public ListViewCell() {
        // The fixed width keeps the text column aligned across rows, and the label grows to fill
        // the rest.
        position.setPrefWidth(35);
        HBox.setMargin(position, new Insets(0, 15, 0, 0));

        hbox.getChildren().addAll(position, label);
        HBox.setHgrow(label, Priority.ALWAYS);
    }

    @Override
    public void updateItem(Log log, boolean empty) {
        super.updateItem(log, empty);
        if (log != null) {
            position.setText(log.getPosition() + "");
            label.setText(log.getLog());
            setGraphic(hbox);
        } else {
            setGraphic(null);
        }
    }
}
