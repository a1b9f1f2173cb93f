/*
 * Callback contract that hands a PacoteEvento to the implementer through onLocation.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.interfaces;

import br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model.PacoteEvento;

public interface CallLocation {
    void onLocation(PacoteEvento evento);
}
