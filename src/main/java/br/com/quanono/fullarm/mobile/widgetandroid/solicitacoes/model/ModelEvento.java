/*
 * Holds the type, description, color and icon strings of one event, set in the constructor and
 * read through getters, and exposes it to lists as a ListItem.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model;

import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;

public class ModelEvento implements ListItem {
    String tipoEvento;
    String descricaoEvento;
    String corEvento;
    String iconeEvento;

    public ModelEvento(String tipoEvento, String descricaoEvento, String corEvento, String iconeEvento) {
        this.tipoEvento = tipoEvento;
        this.descricaoEvento = descricaoEvento;
        this.corEvento = corEvento;
        this.iconeEvento = iconeEvento;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public String getDescricaoEvento() {
        return descricaoEvento;
    }

    public String getCorEvento() {
        return corEvento;
    }

    public String getIconeEvento() {
        return iconeEvento;
    }

    @Override
    public int getItemType() {
        // Every event reports the same item type, 0.
        return 0;
    }
}
