package com.jalvelio.util;

/** A platform item stack as the drop manager sees it. */
public interface IEcoItemStack {
    String getItemId();
    int getCount();
    void setCount(int count);
    /** A new stack of another item with this count. */
    IEcoItemStack withItem(String itemId);
    IEcoItemStack withItem(String itemId, int count);
}
