/*
 * Holds a scene's id, description, color and icon strings exactly as given, with no null checks,
 * and always reports item type 0, which the adapter maps to the scene row layout.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.atalhos.model;

import br.com.quanono.fullarm.mobile.widgetandroid.interfaces.ListItem;

public class ModelCenas implements ListItem{
    String idCena, descricaoCena, corCena, iconeCena;

    /**
     * The color comes before the icon in the argument order, so callers must not swap them.
     */
    public ModelCenas(String idCena, String descricaoCena, String corCena, String iconeCena){
        this.idCena = idCena;
        this.descricaoCena = descricaoCena;
        this.iconeCena = iconeCena;
        this.corCena = corCena;
    }

    public String getIdCena() {
        return idCena;
    }
    public String getDescricaoCena() {
        return descricaoCena;
    }
    public String getIconeCena(){ return iconeCena;}
    public String getCorCena() {return corCena;}

    @Override
    public int getItemType() {
        return 0;
    }
}
