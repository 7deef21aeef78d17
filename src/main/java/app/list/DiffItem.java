/*
 * Contract letting list code compare entries by identity and by content.
 */
package app.list;

public interface DiffItem {
    boolean areContentsTheSame(DiffItem diffItem);

    boolean areItemsTheSame(DiffItem diffItem);
}
