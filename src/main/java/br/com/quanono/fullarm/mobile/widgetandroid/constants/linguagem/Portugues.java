/*
 * Portuguese versions of the widget texts, listed in a different order from the other two language
 * classes but under the same 32 names, so lookups by field name work the same for each language.
 * As in the others, the values are constant literals that Java copies into each class that reads
 * them.
 */
package br.com.quanono.fullarm.mobile.widgetandroid.constants.linguagem;

public class Portugues {

    public static final String ALERT_DADOS_PERDIDOS = "Widget inválido. A aplicação foi deslogada é necessário excluir este Widget";
    /**
     * Spelled with the digit 0, the same as in Espanhol and Ingles, so lookups by name line up.
     */
    public static final String COMANDO_NA0_ENVIADO = "Falha ao enviar comando";
    public static final String COMANDO_ENVIADO = "Comando enviado";
    /**
     * The trailing colon and space let the shortcut name be appended directly.
     */
    public static final String CONFIRMACAO = "Tem certeza que deseja executar o atalho: ";
    public static final String CONFIRMAR = "Confirmar";
    /**
     * The open and close prompts differ by one word, so the caller must choose the one that
     * matches the action being sent.
     */
    public static final String CONFIRMAR_ABRIR_PORTAO = "Enviar comando para abrir esse portão?";
    public static final String CONFIRMAR_FECHAR_PORTAO = "Enviar comando para fechar esse portão?";
    public static final String FALHA_BUSCAR_CENAS = "Falha ao buscar os cenários verifique o login na aplicação e tente novamente.";
    public static final String FALHA_AC = "Falha ao executar o cenário. Certifique-se que o cenário não foi excluido";
    public static final String FALHA_EXECUTAR_CENARIO = "Não foi possível realizar está ação por favor tente novamente";
    public static final String SEM_CENARIOS = "Você não tem nenhum atalho cadastrado";
    public static final String CANCELAR = "Cancelar";
    public static final String MESSAGE_DEFAULT = "Ops, Algo deu errado";
    public static final String NAO = "Não";
    public static final String SIM = "Sim";
    public static final String EVENTO_ENVIADO = "Sua solicitação de ajuda foi enviada com sucesso";
    public static final String EVENTO_NAO_EVIADO = "Não foi possivel enviar sua solicitação de ajuda";
    /**
     * Short form of the invalid-widget text; ALERT_DADOS_PERDIDOS at the top is the longer alert.
     */
    public static final String DADOS_PERDIDOS = "O Widget é inválido";
    public static final String SOLICITACAO_DE_AJUDA = "Solicitação de ajuda";
    public static final String SEM_PERMISSAO = "Sem pemissão para realizar ações verique o login na aplicação";
    public static final String SUCESSO_AC = "O comando foi direcionado para fila de execução";
    public static final String TIME_OUT = "o tempo para executar ação foi execedido";
    public static final String SEM_TOKEN = "Faça o login na aplicação para que possamos prosseguir";
    public static final String FALHA_BUSCAR_EVENTOS = "Falha ao buscar os eventos disponíveis para você";
    public static final String SEM_INTERNET = "Você não possui conexão com a Internet. Tente novamente mais tarde";
    /**
     * Help-option labels that share their names with Espanhol and Ingles.
     */
    public static final String EVENTO_INCENDIO = "Incêndio";
    public static final String EVENTO_PANICO = "Pânico";
    public static final String EVENTO_EMERGENCIA = "Emergência";
    public static final String EVENTO_ENTRADA_ASSISTIDA = "E/S Assistida";
    public static final String RONDA_ACOMPANHAMENTO = "Solicitar escolta";
    public static final String RONDA_DEMANDA = "Solicitar vigilancia";
    public static final String SELECIONE_SISTEMA = "Selecione um sistema";
}
