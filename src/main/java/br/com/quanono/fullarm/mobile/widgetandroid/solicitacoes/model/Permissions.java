package br.com.quanono.fullarm.mobile.widgetandroid.solicitacoes.model;

/**
 * Public feature flags; each one is false unless set.
 */
public class Permissions {

    public boolean incendio_ativo;
    public boolean emergencia_ativo;
    public boolean entrada_assistida_ativo;
    public boolean ronda_demanda_ativo;
    public boolean ronda_acompanhamento_ativo;
    public boolean panico_ativo;

}
