/*
 * Holds the Spanish text for widget messages, confirmations and help-request labels as
 * compile-time constants. The same 32 names appear in Ingles and Portugues, so code can pick one
 * class per language and read the same field. A new message must therefore be added to all three.
 * Because the values are constant literals, Java copies them into each class that reads them, so
 * after an edit those classes must be recompiled too.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.constants.linguagem;

public class Espanhol {

    public static final String MESSAGE_DEFAULT = "Ops, Algo ha salido mal";

    /**
     * DADOS_PERDIDOS is the short text and ALERT_DADOS_PERDIDOS the longer alert text for the same
     * invalid-widget case.
     */
    public static final String DADOS_PERDIDOS = "Widget no valido";
    public static final String ALERT_DADOS_PERDIDOS = "Widget no valido. La aplicación fue deslogada es necesario borrar este Widget";
    public static final String SEM_PERMISSAO = "Sin pemisión para realizar acciones verifica el login en la aplicación";
    public static final String SELECIONE_SISTEMA = "Seleccione un sistema";

    public static final String SEM_CENARIOS = "Usted no tienes un escenario registrado";
    public static final String FALHA_BUSCAR_CENAS = "El error al buscar los escenarios comprueba el inicio de sesión en la aplicación y vuelve a intentarlo.";
    public static final String FALHA_EXECUTAR_CENARIO = "No se pudo realizar esta acción por favor inténtelo de nuevo";
    public static final String SUCESSO_AC = "El comando fue dirigido a la cola de ejecución";
    public static final String FALHA_AC = "Falla a ejecutar el escenario. Asegúrese que el escenario no fue borrado";

    /**
     * The name has the digit 0 after NA, and references in the other language classes and in
     * callers must spell it the same way.
     */
    public static final String COMANDO_NA0_ENVIADO = "Comando no enviado";
    public static final String COMANDO_ENVIADO = "Comando enviado";

    public static final String CONFIRMAR = "Confirmar";
    public static final String CANCELAR = "Cancelar";
    /**
     * Ends in a colon and a space so the shortcut name can be appended directly.
     */
    public static final String CONFIRMACAO = "Estos seguros que desea ejecutar el acceso directo: ";
    public static final String CONFIRMAR_ABRIR_PORTAO = "Enviar comando para abrir esta puerta?";
    public static final String CONFIRMAR_FECHAR_PORTAO = "Enviar comando para cerrar esta puerta?";

    public static final String SIM = "Si";
    public static final String NAO = "No";

    public static final String SOLICITACAO_DE_AJUDA = "Solicitudes de ayuda";
    public static final String EVENTO_ENVIADO = "Su solicitud de ayuda fue enviada con éxito";
    public static final String EVENTO_NAO_EVIADO = "No fue posible enviar su solicitud de ayuda";
    public static final String FALHA_BUSCAR_EVENTOS = "Error al buscar los eventos disponibles para usted";
    public static final String SEM_INTERNET = "Usted no tiene una conexión de internet.  Intenté nuevamente más tarde";
    public static final String SEM_TOKEN = "Realize el login en la aplicación para proseguirnos";
    public static final String TIME_OUT = "El tiempo para ejecutar la acción fue excedido";
    /**
     * Labels for the help options; each has a counterpart with the same name in the other two
     * language classes.
     */
    public static final String EVENTO_INCENDIO = "Fuego";
    public static final String EVENTO_PANICO = "Pánico";
    public static final String EVENTO_EMERGENCIA = "Emergencia";
    public static final String EVENTO_ENTRADA_ASSISTIDA = "E / S Asistida";
    public static final String RONDA_ACOMPANHAMENTO = "Solicitar escolta";
    public static final String RONDA_DEMANDA = "Solicitar vigia";
}
