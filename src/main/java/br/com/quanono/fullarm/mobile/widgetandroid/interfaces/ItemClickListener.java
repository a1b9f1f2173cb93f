/*
 * Callback that AdapterEventos calls with the adapter position of a tapped event row.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.interfaces;

public interface ItemClickListener {
    void onItemClick(int position);
}
