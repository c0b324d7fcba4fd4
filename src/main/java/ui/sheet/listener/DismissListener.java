/*
 * A single-method callback that SheetOptions keeps in its dismissListener field.
 */
package ui.sheet.listener;

public interface DismissListener {
    void onDismiss();
}
