/*
 * Turns a fixed message key into user-facing text in Portuguese, English or Spanish, choosing the
 * language from what LocalHelper reports for the stored Context. A caller builds one Tradutor with
 * a Context and then calls traduzir with a key. The language is looked up again on each call, and
 * the key is matched against a hard-coded table for that language. Any language code other than
 * "en" or "es" falls to the Portuguese table, and any key a table does not list yields that
 * language's generic error text, so every successful call returns a literal string.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.utils;

import android.content.Context;

import br.com.quanono.fullarm.mobile.helper.LocalHelper;

/**
 * Holds no state besides the Context, so one instance can serve any number of lookups. All message
 * text lives in the switch statements below rather than in Android string resources, so changing a
 * message means editing this code.
 */
public class Tradutor {

    /**
     * Kept only to pass to LocalHelper.getLanguage on every call. It is set once by the
     * constructor and never reassigned afterwards.
     */
    private Context context;

    /**
     * Stores the Context as given and reads nothing from it here. The language is requested from
     * LocalHelper at each traduzir call, not at construction time.
     */
    public Tradutor(Context context) {
        this.context = context;
    }

    /**
     * Picks the language table with the outer switch and the text with the inner one. Every inner
     * branch returns a literal, so control never falls through from one language block into the
     * next. Keys are matched exactly and case-sensitively, so "Sim" or "sim " reach the fallback
     * instead of "sim". For example, language "en" with key "nao" returns "No", while language
     * "fr" with the same key returns "Não". A null language code or a null key makes the string
     * switch throw NullPointerException instead of reaching a default branch.
     */
    public String traduzir(String chave, String parametro) {
        // A switch on a String compares values with equals. The default label is taken only when
        // neither "en" nor "es" matches, even though it is written first.
        switch (LocalHelper.getLanguage(this.context)) {
            default:
                // Idioma diferente de Inglês e Espanhol: Português como padrão
                switch (chave) {
                    // The three tables list the same keys in the same order. A key added to only
                    // one table makes the other languages return their generic error text for it,
                    // so a new key has to be added to all three blocks.
                    case "comando_nao_enviado":
                        return "Falha ao enviar comando";
                    case "comando_enviado":
                        return "Comando enviado";
                    case "time_out":
                        return "o tempo para executar a ação foi execedido";
                    case "widget_invalido":
                        return "O Widget é inválido";
                    case "message_widget_invalido":
                        return "Widget inválido. A aplicação foi deslogada é necessário excluir este Widget";
                    case "evento_nao_enviado":
                        return "Não foi possivel enviar sua solicitação de ajuda";
                    case "ronda_demanda":
                        return "Solicitar vigilancia";
                    case "evento_enviado":
                        return "Sua solicitação de ajuda foi enviada com sucesso";
                    case "evento_panico":
                        return "Pânico";
                    case "evento_emergencia":
                        return "Emergência";
                    case "evento_incendio":
                        return "Incêndio";
                    case "evento_entrada_assistida":
                        return "E/S Assistida";
                    case "ronda_acompanhamento":
                        return "Solicitar escolta";
                    case "solicitacao_de_ajuda":
                        return "Solicitação de ajuda";
                    case "sem_internet":
                        return "Você não possui conexão com a Internet. Tente novamente mais tarde";
                    case "sem_token":
                        return "Faça o login na aplicação para que possamos prosseguir";
                    case "selecione_sistema":
                        return "Selecione um sistema";
                    case "cancelar":
                        return "Cancelar";
                    case "confirmar_fechar_portao":
                        return "Enviar comando para fechar esse portão?";
                    case "confirmar_abrir_portao":
                        return "Enviar comando para abrir esse portão?";
                    case "sim":
                        return "Sim";
                    case "nao":
                        return "Não";
                    case "confirmar":
                        return "Confirmar";
                    case "executado_sucesso":
                        return "O comando foi direcionado para fila de execução";
                    case "falha_executar_cenario":
                        return "Não foi possível realizar está ação por favor tente novamente";
                    case "falha_buscar_cenarios":
                        return "Falha ao buscar os cenários verifique o login na aplicação e tente novamente.";
                    case "sem_cenarios":
                        return "Você não tem nenhum atalho cadastrado";
                    case "message_confirmacao":
                        return "Tem certeza que deseja executar o atalho: ";
                    case "sem_permissao":
                        return "Sem pemissão para realizar ações verique o login na aplicação";
                    case "executado_falha":
                        return "Falha ao executar o cenário. Certifique-se que o cenário não foi excluido";
                    case "falha_buscar_eventos":
                        return "Falha ao buscar os eventos disponíveis para você";
                    // The key is spelled "refresh_sucess" in all three tables, and callers must
                    // pass that exact spelling to get this text rather than the fallback.
                    case "refresh_sucess":
                        return "Sessão renovada com sucesso";
                    case "falha_refresh":
                        return "Falha ao renovar a sessão";
                    case "refresh_sem_permissao":
                        return "Sem permissão para renovar a sessão, faça o login na aplicação";
                    case "not_found_refresh_token":
                        return "Sessão não encontrada, faça o login na aplicação";
                    // Reached for any key not listed above, including an empty string. The result
                    // is a generic error message, not a translation of the key, and the key itself
                    // does not appear in the returned text.
                    default:
                        return "Ops, Algo deu errado";
                }

            // Only the exact lowercase code "en" selects this table. A code such as "en_US" or
            // "EN" fails the equals check and gets the Portuguese table through the default label
            // instead.
            case "en":
                switch (chave) {
                    case "comando_nao_enviado":
                        return "Command not sent";
                    case "comando_enviado":
                        return "Command sent";
                    case "time_out":
                        return "the time to perform action was exceeded";
                    case "widget_invalido":
                        return "Widget is invalid";
                    case "message_widget_invalido":
                        return "Invalid widget. The application has been deactivated it is necessary to delete this Widget";
                    case "evento_nao_enviado":
                        return "Your help request couldn't be sent";
                    case "ronda_demanda":
                        return "Request surveillance";
                    case "evento_enviado":
                        return "Your request for help was successfully sent";
                    case "evento_panico":
                        return "Panic";
                    case "evento_emergencia":
                        return "Emergency";
                    case "evento_incendio":
                        return "Fire";
                    case "evento_entrada_assistida":
                        return "Assisted I/E";
                    case "ronda_acompanhamento":
                        return "Request escort";
                    case "solicitacao_de_ajuda":
                        return "Requests help";
                    case "sem_internet":
                        return "You do not have an Internet connection, please try again later";
                    case "sem_token":
                        return "Log in to the application so we can proceed";
                    case "selecione_sistema":
                        return "Select a system";
                    case "cancelar":
                        return "Cancel";
                    case "confirmar_fechar_portao":
                        return "Send command to close this gate?";
                    case "confirmar_abrir_portao":
                        return "Send command to open this gate?";
                    case "sim":
                        return "Yes";
                    case "nao":
                        return "No";
                    case "confirmar":
                        return "Confirm";
                    case "executado_sucesso":
                        return "Command was directed to execution queue";
                    case "falha_executar_cenario":
                        return "This action could not be performed please try again";
                    case "falha_buscar_cenarios":
                        return "Failed to find the scenarios please check the application login and try again.";
                    case "sem_cenarios":
                        return "You have no registered scenario";
                    case "message_confirmacao":
                        // Unlike the Portuguese and Spanish versions of this key, this text has no
                        // space after the colon, so any text a caller appends is joined directly
                        // to it.
                        return "Are you sure you want to execute the shortcut:";
                    case "sem_permissao":
                        return "No permission to perform actions check application login";
                    case "executado_falha":
                        return "Failed to execute the scenario. Ensure that the scenario has not been deleted";
                    case "falha_buscar_eventos":
                        return "Failed to fetch the events available to you";
                    case "refresh_sucess":
                        return "Session renewed successfully";
                    case "falha_refresh":
                        return "Failed to renew the session";
                    case "refresh_sem_permissao":
                        return "No permission to renew the session, log in to the application";
                    case "not_found_refresh_token":
                        return "Session not found, log in to the application";
                    // Fallback for unlisted keys when the language is "en". It has the same role
                    // as the Portuguese default above and likewise does not echo the key back.
                    default:
                        return "Oops, something went wrong.";
                }

            // Matched only by exactly "es". This is the last label in the outer switch, and every
            // branch of its inner switch returns, so no statement follows it.
            case "es":
                switch (chave) {
                    case "comando_nao_enviado":
                        return "Comando no enviado";
                    case "comando_enviado":
                        return "Comando enviado";
                    case "time_out":
                        return "o tempo para executar ação foi execedido";
                    case "widget_invalido":
                        return "Widget no valido";
                    case "message_widget_invalido":
                        return "Widget no valido. La aplicación fue deslogada es necesario borrar este Widget";
                    case "evento_nao_enviado":
                        return "No fue posible enviar su solicitud de ayuda";
                    case "ronda_demanda":
                        return "Solicitar vigia";
                    case "evento_enviado":
                        return "Su solicitud de ayuda fue enviada con éxito";
                    case "evento_panico":
                        return "Pánico";
                    case "evento_emergencia":
                        return "Emergencia";
                    case "evento_incendio":
                        return "Fuego";
                    case "evento_entrada_assistida":
                        return "E / S Asistida";
                    case "ronda_acompanhamento":
                        return "Solicitar escolta";
                    case "solicitacao_de_ajuda":
                        return "Solicitudes de ayuda";
                    case "sem_internet":
                        return "Usted no tiene una conexión de internet.  Intenté nuevamente más tarde";
                    case "sem_token":
                        return "Realize el login en la aplicación para proseguirnos";
                    case "selecione_sistema":
                        return "Seleccione un sistema";
                    case "cancelar":
                        return "Cancelar";
                    case "confirmar_fechar_portao":
                        return "Enviar comando para cerrar esta puerta?";
                    case "confirmar_abrir_portao":
                        return "Enviar comando para abrir esta puerta?";
                    case "sim":
                        return "Si";
                    case "nao":
                        return "No";
                    case "confirmar":
                        return "Confirmar";
                    case "executado_sucesso":
                        return "El comando fue dirigido a la cola de ejecución";
                    case "falha_executar_cenario":
                        return "No se pudo realizar esta acción por favor inténtelo de nuevo";
                    case "falha_buscar_cenarios":
                        return "El error al buscar los escenarios comprueba el inicio de sesión en la aplicación y vuelve a intentarlo.";
                    case "sem_cenarios":
                        return "Usted no tienes un escenario registrado";
                    case "message_confirmacao":
                        return "Estos seguros que desea ejecutar el acceso directo: ";
                    case "sem_permissao":
                        return "Sin pemisión para realizar acciones verifica el login en la aplicación";
                    case "executado_falha":
                        return "Falla a ejecutar el escenario. Asegúrese que el escenario no fue borrado";
                    case "falha_buscar_eventos":
                        return "Error al buscar los eventos disponibles para usted";
                    case "refresh_sucess":
                        return "Sesión renovada con éxito";
                    case "falha_refresh":
                        return "Error al renovar la sesión";
                    case "refresh_sem_permissao":
                        return "Sin permiso para renovar la sesión, realice el login en la aplicación";
                    case "not_found_refresh_token":
                        return "Sesión no encontrada, realice el login en la aplicación";
                    // Spanish fallback for unlisted keys. With this branch, every path through the
                    // method ends in a return of a string literal, and only a null language or key
                    // makes it throw.
                    default:
                        return "Ops, Algo ha salido mal";
                }

        }
    }
}
