package br.com.quanono.fullarm.mobile.widgetandroid.atalhos;

import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;

/**
 * The title row that opens a section of the widget configuration lists.
 */
public class HeaderAtalho implements ListItem {
    private final String name;

    public HeaderAtalho(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return TYPE_HEADER;
    }
}
