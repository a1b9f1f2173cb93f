/*
 * English versions of the widget texts, declared under the same 32 names as Espanhol and
 * Portugues, so switching language only changes which class is read. The field order differs a
 * little between the three classes, but callers match fields by name, not by position.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.constants.linguagem;

public class Ingles {

    public static final String MESSAGE_DEFAULT = "Oops, something went wrong.";

    /**
     * The short text and the longer alert text both cover the same invalid-widget case.
     */
    public static final String DADOS_PERDIDOS = "Widget is invalid";
    public static final String ALERT_DADOS_PERDIDOS = "Invalid widget. The application has been deactivated it is necessary to delete this Widget";
    public static final String SEM_PERMISSAO = "No permission to perform actions check application login";
    public static final String SELECIONE_SISTEMA = "Select a system";

    public static final String SEM_CENARIOS = "You have no registered scenario";
    public static final String FALHA_BUSCAR_CENAS = "Failed to find the scenarios please check the application login and try again.";
    public static final String FALHA_EXECUTAR_CENARIO = "This action could not be performed please try again";
    public static final String SUCESSO_AC = "Command was directed to execution queue";
    public static final String FALHA_AC = "Failed to execute the scenario. Ensure that the scenario has not been deleted";

    /**
     * Short labels for the outcome of a command; SUCESSO_AC and FALHA_AC above give the longer
     * scenario results.
     */
    public static final String COMANDO_NA0_ENVIADO = "Command not sent";
    public static final String COMANDO_ENVIADO = "Command sent";

    public static final String CONFIRMAR = "Confirm";
    public static final String CANCELAR = "Cancel";
    /**
     * The trailing colon and space let the shortcut name follow directly.
     */
    public static final String CONFIRMACAO = "Are you sure you want to execute the shortcut: ";
    public static final String CONFIRMAR_ABRIR_PORTAO = "Send command to open this gate?";
    public static final String CONFIRMAR_FECHAR_PORTAO = "Send command to close this gate?";
    public static final String SIM = "Yes";
    public static final String NAO = "No";

    /**
     * Goes with EVENTO_ENVIADO and EVENTO_NAO_EVIADO below, which report whether a help request
     * was sent.
     */
    public static final String SOLICITACAO_DE_AJUDA = "Requests help";
    public static final String EVENTO_ENVIADO = "Your request for help was successfully sent";
    public static final String EVENTO_NAO_EVIADO = "Could not send your help request";
    public static final String SEM_TOKEN = "Log in to the application so we can proceed";
    public static final String FALHA_BUSCAR_EVENTOS = "Failed to fetch the events available to you";
    public static final String SEM_INTERNET = "You do not have an Internet connection, please try again later";
    public static final String TIME_OUT = "the time to perform action was exceeded";
    /**
     * Labels for the help options; each name also exists in Espanhol and Portugues.
     */
    public static final String EVENTO_INCENDIO = "Fire";
    public static final String EVENTO_PANICO = "Panic";
    public static final String EVENTO_EMERGENCIA = "Emergency";
    public static final String EVENTO_ENTRADA_ASSISTIDA = "Assisted I/E";
    public static final String RONDA_ACOMPANHAMENTO = "Request escort";
    public static final String RONDA_DEMANDA = "Request on-demand patrol";
}
