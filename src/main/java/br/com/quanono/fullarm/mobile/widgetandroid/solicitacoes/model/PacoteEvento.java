/*
 * Carries one event to send: the numeric event type, a latitude and longitude pair, a flag telling
 * whether that pair is a real position, and the system id as text. EventsServiceWidget builds it
 * with both coordinates at 0.0 and the flag false when no location is available.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model;

public class PacoteEvento {
    Double latitude, longitude;
    /**
     * False means latitude and longitude carry no position.
     */
    Boolean posicaoValida;
    Integer tipoEvento;
    String idSistema;

    public PacoteEvento(Integer tipoEvento, Double latitude, Double longitude, Boolean posicaoValida, String idSistema) {
        this.tipoEvento = tipoEvento;
        this.latitude = latitude;
        this.longitude = longitude;
        this.posicaoValida = posicaoValida;
        this.idSistema = idSistema;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Boolean getPosicaoValida() {
        return posicaoValida;
    }

    public Integer getTipoEvento() {
        return tipoEvento;
    }

    public String getIdSistema() {
        return idSistema;
    }
}
