/*
 * Carries a request to add or remove a bookshelf entry. One constructor names an existing
 * bookshelf entry by its own id; the other names content by item id and type. The add flag can be
 * flipped after construction.
 */
package com.ralsalix.android.app.events;

public class BookshelfActionEvent {

    private String id;
    private String bookshelfItemId;
    private String itemId;
    private String itemType;
    private boolean isAdd;

    /**
     * Sets only the bookshelf entry id, so item id and type stay null.
     */
    public BookshelfActionEvent(String bookshelfItemId, boolean isAdd) {
        this.bookshelfItemId = bookshelfItemId;
        this.isAdd = isAdd;
    }

    /**
     * Sets item id and type, so the bookshelf entry id stays null.
     */
    public BookshelfActionEvent(String itemId, String itemType, boolean isAdd) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.isAdd = isAdd;
    }

    public String getId() { return id; }

    public String getBookshelfItemId() { return bookshelfItemId; }

    public String getItemId() { return itemId; }

    public String getItemType() { return itemType; }

    public boolean isAdd() { return isAdd; }

    public void setAdd(boolean add) { isAdd = add; }
}
