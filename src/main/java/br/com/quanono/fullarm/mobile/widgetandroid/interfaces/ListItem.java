/*
 * Row-kind contract: getItemType returns TYPE_ITEM or TYPE_HEADER, and AdapterEventos uses that
 * value directly as the RecyclerView view type.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.interfaces;

public interface ListItem {
    int TYPE_ITEM = 0;
    int TYPE_HEADER = 1;

    int getItemType();
}
