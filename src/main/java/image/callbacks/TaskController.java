/*
 * Controller interface for showing and hiding a set of choices.
 */
package image.callbacks;

public interface TaskController {
    void hideChoices();

    void showChoices();
}
