#!/usr/bin/env python3
"""Stand-in for the app's REST API and for the monitoring centre behind it. It is NOT the real service.

Plain Python 3 standard library. It answers the endpoints the app calls, in the JSON shapes of the app's
models, from stubs/api/data.json (edit it freely), keeps what the app creates, edits and deletes in memory,
and POST /__reset reloads data.json; POST /__expira forgets every session (the next call answers 401).
Every request is printed on stdout. A login prints the random code an SMS would carry. POST /__dispara/{panel}
fires a panel's alarm (tipo_arme 4), as a sensor would. Panel and device commands change the stored state and
publish the new state and the command's status on the MQTT broker at 127.0.0.1:18830 with mosquitto_pub
(Debian mosquitto-clients); chat messages the app publishes are stored and relayed back as the centre would.
Test switches until the next reset: POST /__offline closes every other request's connection unanswered;
POST /__modulos/{id} with a JSON list of module names sets a system's active modules.
Port: API_PORT (default 18080); broker port: MQTT_PORT (default 18830); pause between a command's
MQTT steps: STANDIN_DELAY seconds (default 0.3).
"""
import base64
import builtins
import email.parser
import email.policy
import itertools
import json
import math
import os
import random
import re
import secrets
import signal
import subprocess
import sys
import threading
import time
import traceback
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
PORT = int(os.environ.get("API_PORT", "18080"))
BASE = f"http://127.0.0.1:{PORT}"
MQTT_PORT = os.environ.get("MQTT_PORT", "18830")
DELAY = float(os.environ.get("STANDIN_DELAY", "0.3"))
LOCK = threading.RLock()
SAIDA = threading.RLock()


def print(*args, **kwargs):
    """One line at a time: the request threads' lines never run into each other in the log."""
    with SAIDA:
        builtins.print(*args, **kwargs)


FMT = "%Y-%m-%dT%H:%M:%S%z"

TOKENS, REFRESH, CODES, UPLOADS, CHILDREN = {}, {}, {}, {}, []
OFFLINE = []
st, seq = {}, itertools.count(20000)

MODULOS = ["bloqueado", "panico", "manutencao", "dispositivo_energia", "ftalk", "assistida", "ronda_demanda",
           "ronda_acompanhamento", "video", "cenario", "pre_alarme", "energia", "os", "rastreados", "ocorrencias",
           "automacao", "imagem", "tabela_horario", "atalho", "disparo_acidental", "lembrete_arme", "editar_dashboard"]
SETOR = dict(tipo_hardware=1, descricao="", numero=0, tipo=0, curto=False, aberto=False, silencioso=False, memoria=False,
             setor_24_horas=False, online=True, id=0, temperatura=None, sinal=None, tamper=False, bateria_fraca=None,
             stay=False, modelo=0, inibido=False, canais=[])
PAINEL = dict(setores=[], tipo_arme=0, conectado=True, armado=False, via_conexao="E", fabricante="", modelo="",
              sirene=False)
COMANDOS = dict(desarme=True, arme=True, arme_inibindo_setores=True, arme_stay=True, acionamento_pgm=True,
                acionamento_sirene=True)
PUSH = ["arme", "desarme", "alarme", "panico_emergencia", "problemas_falhas", "abertura_fechamento_portao", "ronda", "outros"]
# the app's notification types (constantes/Notificacao.kt geTipo) -> sound field
SOM_TIPO = {"1": "arme", "2": "desarme", "3": "alarme", "4": "panico_emergencia", "5": "problemas_falhas",
            "6": "abertura_fechamento_portao", "7": "outros", "8": "ronda"}
EVENTOS = {1: "Pânico", 3: "Incêndio", 5: "Emergência", 6: "Entrada assistida"}
# panel commands: arm codes -> tipo_arme, failing status when a sector is open, disarm codes
ARME = {1: 1, 3: 1, 26: 1, 38: 1, 45: 1, 4: 3, 37: 3, 25: 3, 39: 3, 46: 3}
FALHA_ABERTO = {1: 7, 45: 7, 3: 30, 4: 12, 46: 12, 37: 31}
INIBE = (3, 37, 38, 39)
DESARME = (2, 40, 43, 44)


class Erro(Exception):
    def __init__(self, status, corpo):
        super().__init__(status)
        self.status, self.corpo = status, corpo


def agora():
    return datetime.now().astimezone()


def fmt(dt):
    return dt.strftime(FMT)


def data(s):
    try:
        return datetime.strptime(s.replace(" ", "+"), FMT)
    except (ValueError, AttributeError):
        return None


def resolve(o):
    """Turns 'D-n HH:MM' ('D+n HH:MM') into a date n days ago (ahead), local time, and '{base}' into this server's address."""
    if isinstance(o, dict):
        return {k: resolve(v) for k, v in o.items()}
    if isinstance(o, list):
        return [resolve(v) for v in o]
    if isinstance(o, str):
        m = re.fullmatch(r"D([-+]\d+) (\d\d):(\d\d)", o)
        if m:
            d = agora().replace(hour=int(m[2]), minute=int(m[3]), second=0, microsecond=0)
            return fmt(d - timedelta(days=-int(m[1])))
        return o.replace("{base}", BASE)
    return o


def carrega():
    global st
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        novo = resolve(json.load(f))
    for p in novo["paineis"]:
        p.update({**json.loads(json.dumps(PAINEL)), **p})
        p["comandos_disponiveis"] = {**COMANDOS, **p.get("comandos_disponiveis", {})}
        p["setores"] = [{**json.loads(json.dumps(SETOR)), **s} for s in p["setores"]]
    t = novo["token_de_teste"]
    TOKENS[t["access_token"]], REFRESH[t["refresh_token"]] = novo["usuario"]["id"], novo["usuario"]["id"]
    with LOCK:
        st = novo


def acha(col, id_, campo="id"):
    for o in st[col]:
        if str(o.get(campo)) == str(id_):
            return o
    raise Erro(404, {"erro": f"{col} {id_} não encontrado"})


def do_sistema(col, sid):
    return [o for o in st[col] if str(o.get("id_sistema")) == str(sid)]


def sistema(sid):
    return acha("sistemas", sid)


def sim(v):
    return str(v).lower() in ("true", "1")


def inteiro(v):
    return int(v) if v not in (None, "", "null") else None


def linhas(form, nome):
    """Form fields nome[i][campo] as a list of dicts, in index order."""
    out = {}
    for k, v in form.items():
        m = re.fullmatch(re.escape(nome) + r"\[(\d+)\]\[(\w+)\]", k)
        if m:
            out.setdefault(int(m[1]), {})[m[2]] = v
    return [out[i] for i in sorted(out)]


def lista(form, nome):
    out = {}
    for k, v in form.items():
        m = re.fullmatch(re.escape(nome) + r"\[(\d+)\]", k)
        if m:
            out[int(m[1])] = int(v)
    return [out[i] for i in sorted(out)]


def periodo(itens, q, campo="data"):
    ini, fim = data(q.get("data[inicio]")), data(q.get("data[fim]"))
    sel = [i for i in itens if (not ini or data(i[campo]) >= ini) and (not fim or data(i[campo]) <= fim)]
    return sorted(sel, key=lambda i: data(i[campo]), reverse=True)


def com_cabecalhos(itens, cabecalho):
    """Puts a day header row (made by cabecalho from the day's start date) before each day's first item."""
    out, dia = [], None
    for i in itens:
        d = i["data"]
        if d[:10] != dia:
            dia = d[:10]
            out.append(cabecalho(dia + "T00:00:00" + d[19:]))
        out.append(i)
    return out


def historico_novo(sid, tipo, mensagem, **extra):
    st["historico"].append({"id": next(seq), "id_sistema": sid, "tipo": tipo, "mensagem": mensagem,
                            "data": fmt(agora()), **extra})


# ---------------------------------------------------------------- MQTT

def pub(topico, msg):
    msg = msg if isinstance(msg, str) else json.dumps(msg, ensure_ascii=False)
    print(f"MQTT {topico} {msg}", flush=True)
    try:
        r = subprocess.run(["mosquitto_pub", "-h", "127.0.0.1", "-p", MQTT_PORT, "-q", "1", "-t", topico, "-m", msg],
                           capture_output=True, text=True, timeout=10)
        if r.returncode:
            print(f"MQTT falhou: {r.stderr.strip()}", flush=True)
    except (OSError, subprocess.TimeoutExpired) as e:
        print(f"MQTT falhou: {e}", flush=True)


def comando(tipo, sid, id_, cmd, status, mensagem="", estado=(), depois=None):
    """Answers a command at once with status 0 (queued); then publishes 'executing', the new state and the result."""
    cid = next(seq)
    topo = f"sistema/{sid}/{tipo}/{id_}"

    def executa():
        time.sleep(DELAY)
        pub(f"{topo}/comando/{cid}", {"tipo": cmd, "status": 2, "mensagem": ""})
        time.sleep(DELAY)
        for sub, valor in estado:
            pub(f"{topo}/{sub}", valor)
        pub(f"{topo}/comando/{cid}", {"tipo": cmd, "status": status, "mensagem": mensagem})
        if depois:
            depois()
    threading.Thread(target=executa, daemon=True).start()
    return {"id": cid, "id_painel": id_, "tipo": cmd, "status": 0, "mensagem": "", "setores_inibidos": None}


def executa_painel(p, c, numeros):
    """Returns (status, mensagem, state topics, scenario event) and changes the panel."""
    if not p["conectado"]:
        return 4, "", [], None
    setores = p["setores"]
    if c in ARME:
        if p["armado"]:
            return 10, "", [], None
        tipo = ARME[c]
        inibir = [s for s in setores if c in INIBE and s["numero"] in numeros]
        abertos = [s for s in setores if s["aberto"] and not s["inibido"] and s not in inibir
                   and not (tipo == 3 and s["stay"])]
        if abertos and c in FALHA_ABERTO:
            return FALHA_ABERTO[c], ",".join(str(s["numero"]) for s in abertos), [], None
        estado = []
        for s in inibir:
            s["inibido"] = True
            estado.append((f"setor/{s['id']}", {"inibido": True}))
        p["armado"], p["tipo_arme"] = True, tipo
        return 3, "", estado + [("tipo_arme", str(tipo)), ("armado", "true")], 1
    if c in DESARME:
        if not p["armado"]:
            return 22, "", [], None
        p["armado"], p["tipo_arme"] = False, 0
        estado = [("armado", "false"), ("tipo_arme", "0")]
        for s in setores:
            if s["inibido"]:
                s["inibido"] = False
                estado.append((f"setor/{s['id']}", {"inibido": False}))
        if p["sirene"]:
            p["sirene"] = False
            estado.append(("sirene/status", {"acionada": False}))
        return 3, "", estado, 2
    if c in (56, 57):
        p["sirene"] = c == 56
        return 3, "", [("sirene/status", {"acionada": p["sirene"]})], 3 if c == 56 else None
    if c in (21, 22):
        if p["armado"]:
            return 13, "", [], None
        alvo = [s for s in setores if s["numero"] in numeros]
        if not alvo:
            return 14 if c == 21 else 15, "", [], None
        for s in alvo:
            s["inibido"] = c == 21
        return 3, "", [(f"setor/{s['id']}", {"inibido": s["inibido"]}) for s in alvo], None
    return 18, "", [], None


def cmd_painel(pid, c, numeros=(), uid=None, gatilho=True):
    with LOCK:
        p = acha("paineis", pid)
        status, msg, estado, evento = executa_painel(p, c, list(numeros))
        if status == 3 and evento in (1, 2):
            quem = usuario_desc(uid) if uid else "cenário"
            historico_novo(p["id_sistema"], 2, f"{p['descricao']} {'armado' if evento == 1 else 'desarmado'} por {quem}")
        depois = (lambda: dispara_cenarios(pid, evento)) if gatilho and status == 3 and evento else None
        return comando("painel", p["id_sistema"], pid, c, status, msg, estado, depois)


DISPOSITIVOS = {  # EnviarComando field -> (collection, topic word, state field, state subtopic, on, off, already on, already off)
    "idPgm": ("pgms", "pgm", "status", "ligada", 5, 6, 47, 48),
    "idRele": ("reles", "rele", "status", "ligado", 5, 6, 47, 48),
    "idDispositivo": ("sonoffs", "sonoff", "ligado", "ligado", 47, 48, 47, 48),
}


def cmd_dispositivo(ev, uid=None):
    c = int(ev["comando"])
    with LOCK:
        if ev.get("idSistemaPortao") is not None:
            g = next((g for g in st["portoes"] if ev["idSistemaPortao"] in (g["id"], g["id_sistema_portao"])), None)
            if not g:
                raise Erro(404, {"erro": "portão não encontrado"})
            if c not in (9, 10):
                return comando("portao", g["id_sistema"], g["id"], c, 18)
            abrir = c == 9
            if g["aberto"] == abrir:
                return comando("portao", g["id_sistema"], g["id"], c, 32 if abrir else 33)
            g["aberto"] = abrir
            historico_novo(g["id_sistema"], 8, f"{g['descricao']} {'aberto' if abrir else 'fechado'} por {usuario_desc(uid)}")
            return comando("portao", g["id_sistema"], g["id"], c, 3, estado=[("status", {"aberto": abrir})])
        for chave, (col, palavra, campo, sub, liga, desliga, ja_ligado, ja_desligado) in DISPOSITIVOS.items():
            if ev.get(chave) is None:
                continue
            d = acha(col, ev[chave])
            if c not in (liga, desliga):
                return comando(palavra, d["id_sistema"], d["id"], c, 18)
            if col == "sonoffs" and not d["conectado"]:
                return comando(palavra, d["id_sistema"], d["id"], c, 4)
            ligar = c == liga
            if d[campo] == ligar:
                return comando(palavra, d["id_sistema"], d["id"], c, ja_ligado if ligar else ja_desligado)
            d[campo] = ligar
            historico_novo(d["id_sistema"], 8, f"{d['descricao']} {'ligado' if ligar else 'desligado'} por {usuario_desc(uid)}")
            return comando(palavra, d["id_sistema"], d["id"], c, 3, estado=[(sub, "true" if ligar else "false")])
    raise Erro(400, {"erro": "comando sem dispositivo"})


def executa_grupos(links, uid=None):
    for link in links:
        g = next((g for g in st["grupos_acoes"] if g["id"] == link["id_grupo"]), None)
        for a in g["acoes"] if g else []:
            try:
                if a["tipo"] == 2:
                    cmd_painel(a["idPainel"], a["tipoComando"], uid=uid, gatilho=False)
                else:
                    cmd_dispositivo({"comando": a["tipoComando"], **{k: a.get(k) for k in
                                     ("idSistemaPortao", "idPgm", "idDispositivo", "idRele")}}, uid)
            except Erro as e:
                print(f"ação {a['id']} falhou: {e.corpo}", flush=True)


def dispara_cenarios(pid, evento):
    with LOCK:
        for c in st["cenarios"]:
            if c["ativo"] and c["id_painel_virtual"] == pid and c["tipo_evento"] == evento:
                print(f"cenário {c['id']} disparado", flush=True)
                executa_grupos(c["grupo"])


def escuta_chat():
    """The centre's chat side: stores what the app publishes on /mensagens/ftalk and relays it to the conversation."""
    while True:
        try:
            p = subprocess.Popen(["mosquitto_sub", "-h", "127.0.0.1", "-p", MQTT_PORT, "-q", "1", "-t", "/mensagens/ftalk"],
                                 stdout=subprocess.PIPE, stderr=subprocess.DEVNULL, text=True)
        except OSError as e:
            print(f"mosquitto_sub indisponível: {e}", flush=True)
            return
        CHILDREN.append(p)
        for linha in p.stdout:
            try:
                recebe_chat(json.loads(linha))
            except (ValueError, KeyError, TypeError) as e:
                print(f"chat: mensagem ignorada ({e}): {linha.strip()}", flush=True)
        p.wait()
        time.sleep(2)


def recebe_chat(m):
    print(f"CHAT recebido {json.dumps(m, ensure_ascii=False)}", flush=True)
    conv, agora_s = m["id_conversa"], int(time.time())
    with LOCK:
        st["conversas"].setdefault(conv, []).append(
            {"id_origem": m.get("id_origem", 0), "texto": m.get("texto", ""), "tipo": m.get("tipo_mensagem", 3),
             "timestamp_gerado": m.get("timestamp_gerado", agora_s), "timestamp_servidor": agora_s,
             "dado_extra": m.get("dado_extra")})
    topico = f"/conversas/ftalk/fullarm/{m.get('indice', 0)}/{conv}"
    pub(topico, {**m, "timestamp_servidor": agora_s})
    if m.get("tipo_mensagem", 3) == 3 and m.get("id_origem"):
        resposta = {"id_origem": 0, "descricao_origem": "Central", "id_conversa": conv, "texto": "Central: mensagem recebida.",
                    "dado_extra": None, "tipo_mensagem": 3, "timestamp_gerado": agora_s, "timestamp_servidor": agora_s}
        with LOCK:
            st["conversas"][conv].append({**resposta, "tipo": 3})
        pub(topico, resposta)


# ---------------------------------------------------------------- shapes

def usuario_desc(uid):
    return next((u["descricao"] for u in st["usuarios"] if u["id"] == uid), "usuário")


def user_json():
    u = st["usuario"]
    return {"id": u["id"], "nome": u["desc"], "desc": u["desc"], "idioma": u["idioma"], "permissao": u["permissao"]}


def token_e_usuario(uid, refresh=None):
    access = secrets.token_hex(16)
    refresh = refresh or secrets.token_hex(16)
    TOKENS[access], REFRESH[refresh] = uid, uid
    return {"token": {"access_token": access, "refresh_token": refresh, "expires_in": fmt(agora() + timedelta(days=1)),
                      "token_type": "Bearer", "scope": "app"}, "user": user_json()}


def sistema_json(s):
    return {k: s[k] for k in ("id", "descricao", "tz", "manutencao")}


def modulos_json(s):
    return {k: {"ativo": k in s["modulos"], "tipo_video": s.get("tipo_video", "") if k == "video" else ""} for k in MODULOS}


def rele_json(r):
    return {k: r[k] for k in ("id", "descricao", "numero", "status", "tipo_acionar")}


def grupo_link(link):
    g = next((g for g in st["grupos_acoes"] if g["id"] == link["id_grupo"]), {"descricao": "", "acoes": []})
    return {"id": link["id"], "id_grupo": link["id_grupo"], "descricao": g["descricao"], "acoes": g["acoes"]}


def usuario_link(link):
    u = next((u for u in st["usuarios"] if u["id"] == link["id_login"]), {"descricao": "", "login": ""})
    return {"id": link["id"], "id_login": link["id_login"], "desc_login": u["descricao"], "descricao": u["descricao"],
            "login": u["login"]}


def atalho_json(a):
    grupo = [grupo_link(g) for g in a["grupo"]]
    return {**a, "grupo": grupo, "compartilhar": [usuario_link(u) for u in a["compartilhar"]],
            "possui_grupo_sem_acoes": any(not g["acoes"] for g in grupo)}


def cenario_json(c):
    grupo = [grupo_link(g) for g in c["grupo"]]
    return {**c, "grupo": grupo, "possui_grupo_sem_acoes": any(not g["acoes"] for g in grupo)}


def ocorrencia_json(o):
    d = data(o["data"])
    return {"id_ocorrencia": o["id_ocorrencia"], "mensagem": o["evento_principal"], "desc_painel": o["desc_painel"],
            "evento_principal": o["evento_principal"], "hora_ocorrencia": d.strftime("%H:%M"), "header": False,
            "status_ocorrencia": o["status_ocorrencia"]}


def mensagem_json(m):
    ts = int(data(m["data"]).timestamp()) if "data" in m else m.get("timestamp_gerado", 0)
    return {"id_origem": m["id_origem"], "texto": m["texto"], "tipo": m["tipo"], "timestamp_gerado": ts,
            "timestamp_servidor": m.get("timestamp_servidor", ts), "dado_extra": m.get("dado_extra")}


def posicao(v, ponto, quando):
    return {"id": v["id"], "descricao": v["descricao"], "placa": v["placa"], "tipo_veiculo": v["tipo_veiculo"],
            "estado_veiculo": v["estado_veiculo"], "velocidade": v["velocidade"], "latitude": f"{ponto[0]:.6f}",
            "longitude": f"{ponto[1]:.6f}", "data_comunicacao": quando.strftime("%d/%m/%Y %H:%M:%S")}


def na_rota(rota, f):
    """Point at fraction f (0..1) of the route."""
    if len(rota) == 1:
        return rota[0]
    x = f * (len(rota) - 1)
    i = min(int(x), len(rota) - 2)
    (a1, b1), (a2, b2) = rota[i], rota[i + 1]
    return a1 + (a2 - a1) * (x - i), b1 + (b2 - b1) * (x - i)


def endereco_de(lat, lng):
    for s in st["sistemas"]:
        e = s["endereco"]
        if math.hypot(float(e["latitude"]) - lat, float(e["longitude"]) - lng) < 0.003:
            return f"{e['logradouro']}, {e['numero']} - {e['bairro']}, {e['cidade']} - {e['estado']}, {e['cep']}"
    return f"Próximo de {lat:.5f}, {lng:.5f} - São Paulo - SP"


def guarda_arquivo(nome, conteudo):
    """Keeps a base64 upload (data URL or plain) in memory; returns the stored name."""
    cab, _, dados = conteudo.rpartition(",")
    mime = re.search(r"data:([^;]+)", cab)
    UPLOADS[nome] = (mime[1] if mime else "application/octet-stream", base64.b64decode(re.sub(r"\s", "", dados) + "=="))
    return nome


# ---------------------------------------------------------------- routes

ROTAS = []


def rota(metodo, padrao, publica=False):
    caminho = padrao if padrao.startswith("/") else "/api/" + padrao
    regex = re.compile("^" + re.escape(caminho).replace(r"\{\}", "([^/]+)") + "$")

    def deco(f):
        ROTAS.append((metodo, regex, f, publica))
        return f
    return deco


def novo_codigo(pendente):
    pendente["codigo"] = "".join(random.choice("0123456789") for _ in range(6))
    print(f"SMS para +{pendente['ddi']} {pendente['numero']}: seu código de acesso é {pendente['codigo']}", flush=True)
    return {"id": pendente["id"], "numero": pendente["numero"], "codigo": pendente["codigo"],
            "data_expira": fmt(agora() + timedelta(minutes=10)), "data_proximo_reenvio": fmt(agora()),
            "quantidade_reenvio": pendente["reenvios"]}


def digitos(v):
    return re.sub(r"\D", "", v or "")


@rota("POST", "v1/login/codigo", True)
def login_codigo(r):
    ddi, numero = digitos(r.form.get("ddi")), digitos(r.form.get("numero"))
    if not any(t["ddi"] == ddi and t["numero"] == numero for t in st["usuario"]["telefones"]):
        raise Erro(400, {"numero_nao_cadastrado": "Número não cadastrado. Vincule-o à sua conta."})
    pendente = {"id": next(seq), "ddi": ddi, "numero": numero, "reenvios": 0}
    CODES[pendente["id"]] = pendente
    return novo_codigo(pendente)


@rota("POST", "v1/login/codigo/reenviar", True)
def login_reenviar(r):
    pendente = CODES.get(inteiro(r.form.get("id")))
    if not pendente:
        raise Erro(400, {"erro": "Solicite um novo código."})
    pendente["reenvios"] += 1
    return novo_codigo(pendente)


@rota("POST", "v1/login/codigo/confirmar", True)
def login_confirmar(r):
    ddi, numero, codigo = digitos(r.form.get("ddi")), digitos(r.form.get("numero")), r.form.get("codigo", "").strip()
    for k, p in list(CODES.items()):
        if p["ddi"] == ddi and p["numero"] == numero and p["codigo"] == codigo:
            del CODES[k]
            return token_e_usuario(st["usuario"]["id"])
    raise Erro(400, {"erro": "Código inválido."})


@rota("POST", "v1/login/numero", True)
def login_numero(r):
    u = st["usuario"]
    if r.form.get("login") != u["login"] or r.form.get("password") != u["senha"]:
        raise Erro(400, {"erro": "Login ou senha inválidos."})
    tel = {"ddi": digitos(r.form.get("ddi")), "numero": digitos(r.form.get("numero"))}
    if tel not in u["telefones"]:
        u["telefones"].append(tel)
    return 204, None


@rota("GET", "v1/login/token/{}", True)
def login_refresh(r, refresh):
    if refresh not in REFRESH:
        raise Erro(401, {"error_description": "Sessão expirada, entre novamente."})
    return token_e_usuario(REFRESH[refresh], refresh)


@rota("GET", "v1/usuario/sistemas")
def sistemas(r):
    return [sistema_json(s) for s in st["sistemas"]]


@rota("GET", "v2/sistema/{}/modulos")
def modulos(r, sid):
    return modulos_json(sistema(sid))


@rota("GET", "v1/sistema/{}/permissoes/modulo/push/login")
def usuarios_do_sistema(r, sid):
    ids = sistema(sid)["usuarios"]
    return [u for u in st["usuarios"] if u["id"] in ids]


@rota("PATCH", "v1/usuario/login/trocaridioma/{}")
def idioma(r, idioma_):
    st["usuario"]["idioma"] = idioma_
    return {"idioma": idioma_}


@rota("DELETE", "v1/logincliente/{}/numero/{}/ddi/{}")
def desvincula(r, login, numero, ddi):
    tel = {"ddi": digitos(ddi), "numero": digitos(numero)}
    if tel not in st["usuario"]["telefones"]:
        raise Erro(404, {"erro": "Número não vinculado."})
    st["usuario"]["telefones"].remove(tel)
    # the unlinked phone's session ends with it (the stand-in cannot tell the user's devices apart)
    for sessoes in (TOKENS, REFRESH):
        for k in [k for k, uid in sessoes.items() if uid == inteiro(login)]:
            del sessoes[k]
    return {}


@rota("POST", "v1/device")
def device(r):
    return {"id": next(seq)}


def push_de(sid, login):
    p = sistema(sid)["push"].setdefault(str(login), {})
    return {**{k: True for k in PUSH}, "permissao_total_push": True, **p}


@rota("GET", "v1/sistema/{}/login/{}/permissoes/push")
def push_busca(r, sid, login):
    return push_de(sid, login)


@rota("PUT", "v1/sistema/{}/login/{}/permissoes/push")
def push_altera(r, sid, login):
    push_de(sid, login)
    sistema(sid)["push"][str(login)].update({k: sim(r.form[k]) for k in PUSH if k in r.form}, permissao_total_push=False)
    return push_de(sid, login)


@rota("PATCH", "v1/sistemalogin/push/{}/{}")
def push_total(r, sid, login):
    push_de(sid, login)
    sistema(sid)["push"][str(login)]["permissao_total_push"] = sim(r.form.get("ativo"))
    return True


@rota("GET", "v1/sistema/{}/login/{}/permissoes/modulo/push")
def push_modulos(r, sid, login):
    return sistema(sid)["modulos_push"]


def sons_de(sid, login):
    return {**{k: "" for k in PUSH}, **sistema(sid)["sons"].setdefault(str(login), {})}


@rota("GET", "v1/sistema/{}/login/{}/sounds")
def sons(r, sid, login):
    return sons_de(sid, login)


@rota("PUT", "v1/sistema/{}/login/{}/sounds")
def sons_altera(r, sid, login):
    sons_de(sid, login)
    tipo = SOM_TIPO.get(r.form.get("tipo"), "outros")
    sistema(sid)["sons"][str(login)][tipo] = r.form.get("sound", "")
    return sons_de(sid, login)


@rota("GET", "v1/sistema/{}/painel-virtual")
def paineis(r, sid):
    sistema(sid)
    return do_sistema("paineis", sid)


@rota("POST", "v1/painelvirtual/{}/comando/{}")
def painel_comando(r, pid, cmd):
    numeros = r.json.get("setores") or [] if isinstance(r.json, dict) else []
    return cmd_painel(int(pid), int(cmd), [int(n) for n in numeros if n is not None], r.uid)


@rota("POST", "/api/v1/comando")
def dispositivo_comando(r):
    if not isinstance(r.json, dict) or "comando" not in r.json:
        raise Erro(400, {"erro": "corpo EnviarComando esperado"})
    return cmd_dispositivo(r.json, r.uid)


@rota("GET", "v2/sistema/{}/automacao/geral")
def automacao(r, sid):
    sistema(sid)
    return {"portoes": do_sistema("portoes", sid), "pgms": do_sistema("pgms", sid), "sonoffs": do_sistema("sonoffs", sid),
            "reles": [rele_json(x) for x in do_sistema("reles", sid)]}


@rota("GET", "v1/sistema/{}/portoes")
def portoes(r, sid):
    return {"portoes": do_sistema("portoes", sid)}


@rota("GET", "v1/sistema/{}/pgm/sonoff")
def pgm_sonoff(r, sid):
    return {"pgms": do_sistema("pgms", sid), "sonoffs": do_sistema("sonoffs", sid)}


@rota("GET", "v1/sistema/portao/{}/cameras")
def cameras_portao(r, id_):
    g = next((g for g in st["portoes"] if str(id_) in (str(g["id_sistema_portao"]), str(g["id"]))), None)
    if not g:
        raise Erro(404, {"erro": "portão não encontrado"})
    return {"id": g["id"], "aberto": g["aberto"], "descricao": g["descricao"],
            "cameras": [c for c in st["cameras"] if g["id"] in c.get("portoes", [])]}


@rota("GET", "v2/sistema/{}/mobile/dashboard")
def dashboard(r, sid):
    sistema(sid)
    return {"paineis_virtuais": [{**p, **p["comandos_disponiveis"]} for p in do_sistema("paineis", sid)],
            "portoes": do_sistema("portoes", sid), "pgms": do_sistema("pgms", sid), "sonoffs": do_sistema("sonoffs", sid),
            "reles": [rele_json(x) for x in do_sistema("reles", sid)],
            "atalhos": [atalho_json(a) for a in do_sistema("atalhos", sid) if a["dono"] == r.uid]}


@rota("GET", "v1/sistema/{}/config-dashboard/buscar")
def dashboard_fundo(r, sid):
    return {"dashboard": sistema(sid)["dashboard"]}


@rota("GET", "v1/sistema/{}/editar-dashboard/buscar")
def personaliza_busca(r, sid):
    return sistema(sid)["dashboard"]["background"]


@rota("POST", "v1/sistema/{}/editar-dashboard/cadastrar")
def personaliza_salva(r, sid):
    bg = sistema(sid)["dashboard"]["background"]
    bg["tipo_fundo"] = inteiro(r.form.get("tipo_fundo")) or 0
    imagem, cor = r.form.get("imagem_fundo") or None, r.form.get("cor_fundo") or None
    if imagem and imagem.startswith("data:"):
        imagem = f"{BASE}/imagens/" + guarda_arquivo(f"fundo-{sid}-{next(seq)}.png", imagem)
    bg["imagem"], bg["cor"] = imagem, cor
    return bg


@rota("PUT", "v1/sistema/{}/editar-dashboard/resetar")
def personaliza_reseta(r, sid):
    sistema(sid)["dashboard"]["background"] = {"tipo_fundo": 0, "imagem": None, "cor": None}
    return {}


@rota("GET", "v1/sistema/{}/cameras-hls")
def cameras_hls(r, sid):
    return do_sistema("cameras", sid)


@rota("GET", "v1/sistema/{}/cameras")
def cameras_dguard(r, sid):
    return do_sistema("cameras_dguard", sid)


@rota("GET", "v1/dguard/{}/imagem", True)
def dguard_imagem(r, id_):
    c = acha("cameras_dguard", id_)
    esperado = base64.b64encode(f"{c['login']}:{c['senha']}".encode()).decode()
    if re.sub(r"\s", "", r.headers.get("Authorization", "")) != "Basic" + esperado:
        raise Erro(401, {"erro": "credenciais da câmera inválidas"})
    return arquivo(c["imagem"])


@rota("POST", "v1/camera/{}/diasgravacao")
def dias_gravacao(r, id_gravacao):
    hoje = agora().date()
    return {"data_inicio": {"data": str(hoje - timedelta(days=6))}, "data_fim": {"data": str(hoje)}}


@rota("GET", "v1/camera/{}/minutosgravacao/range/{}")
def gravacoes(r, id_, quando):
    """One clip a minute, from the asked minute to the end of its hour; none in the camera's horas_sem_gravacao."""
    c, m = acha("cameras", id_), re.fullmatch(r"(.{10})(\d\d):(\d\d).*", quando)
    if not c["tem_gravacao"] or not m or int(m[2]) in c.get("horas_sem_gravacao", []):
        return []
    return [{"minuto": f"{n:02d}", "filename": f"{BASE}/media/clip.wav?{m[1]}T{m[2]}:{n:02d}"} for n in range(int(m[3]), 60)]


@rota("GET", "v1/sistema/{}/trigger/atalho")
def atalhos(r, sid):
    todos = do_sistema("atalhos", sid)
    return {"meu": [atalho_json(a) for a in todos if a["dono"] == r.uid],
            "compartilhado": [atalho_json(a) for a in todos if a["dono"] != r.uid
                              and any(u["id_login"] == r.uid for u in a["compartilhar"])]}


@rota("GET", "v1/sistema/trigger/atalho/{}")
def atalho(r, id_):
    return atalho_json(acha("atalhos", id_))


def links_grupo(form):
    return [{"id": next(seq), "id_grupo": int(l["id"])} for l in linhas(form, "grupo") if "id" in l]


def links_usuario(form):
    return [{"id": next(seq), "id_login": int(l["id_login"])} for l in linhas(form, "compartilhar") if "id_login" in l]


@rota("POST", "v1/sistema/trigger/atalho")
def atalho_cria(r):
    f = r.form
    a = {"id": next(seq), "id_sistema": int(f["id_sistema"]), "dono": r.uid, "descricao": f.get("descricao", ""),
         "icone": f.get("icone", ""), "cor": f.get("cor", ""), "ativo": sim(f.get("ativo")), "done": 1,
         "grupo": links_grupo(f), "compartilhar": links_usuario(f)}
    st["atalhos"].append(a)
    return atalho_json(a)


@rota("PUT", "v1/sistema/trigger/atalho/{}")
def atalho_altera(r, id_):
    a, f = acha("atalhos", id_), r.form
    a.update(descricao=f.get("descricao", a["descricao"]), icone=f.get("icone", a["icone"]), cor=f.get("cor", a["cor"]),
             ativo=sim(f.get("ativo", a["ativo"])), done=inteiro(f.get("done")) or a["done"])
    excluir = linhas(f, "excluir")
    fora_g = {int(e["grupo"]) for e in excluir if "grupo" in e}
    fora_u = {int(e["compartilhar"]) for e in excluir if "compartilhar" in e}
    a["grupo"] = [g for g in a["grupo"] if g["id"] not in fora_g] + links_grupo(f)
    a["compartilhar"] = [u for u in a["compartilhar"] if u["id"] not in fora_u] + links_usuario(f)
    return atalho_json(a)


@rota("DELETE", "v1/sistema/trigger/atalho/{}")
def atalho_apaga(r, id_):
    st["atalhos"].remove(acha("atalhos", id_))
    return {}


@rota("POST", "v1/cenario/{}")
def executa_atalho(r, id_):
    alvo = next((a for a in st["atalhos"] if str(a["id"]) == id_), None) or acha("cenarios", id_)
    executa_grupos(alvo["grupo"], r.uid)
    return {"mensagem": f"{alvo['descricao']} executado"}


@rota("GET", "v1/sistema/{}/trigger/evento")
def cenarios(r, sid):
    return [cenario_json(c) for c in do_sistema("cenarios", sid)]


@rota("GET", "v1/sistema/trigger/evento/{}")
def cenario(r, id_):
    return cenario_json(acha("cenarios", id_))


def cenario_campos(f, id_=None):
    c = {"id_sistema": int(f["id_sistema"]), "descricao": f.get("descricao", ""), "ativo": sim(f.get("ativo")),
         "tipo_evento": int(f.get("tipo_evento") or 0), "id_painel_virtual": int(f.get("id_painel_virtual") or 0),
         "desc_painel_virtual": f.get("desc_painel_virtual", "")}
    if any(o["id"] != id_ and all(o[k] == c[k] for k in ("id_sistema", "id_painel_virtual", "tipo_evento")) for o in st["cenarios"]):
        raise Erro(409, {"erro": "Condição já cadastrada para este painel."})
    return c


@rota("POST", "v1/sistema/trigger/evento")
def cenario_cria(r):
    c = {"id": next(seq), **cenario_campos(r.form), "grupo": links_grupo(r.form)}
    st["cenarios"].append(c)
    return cenario_json(c)


@rota("PUT", "v1/sistema/trigger/evento/{}")
def cenario_altera(r, id_):
    c = acha("cenarios", id_)
    c.update(cenario_campos(r.form, c["id"]))
    fora = set(lista(r.form, "excluir"))
    c["grupo"] = [g for g in c["grupo"] if g["id"] not in fora] + links_grupo(r.form)
    return cenario_json(c)


@rota("DELETE", "v1/sistema/trigger/evento/{}")
def cenario_apaga(r, id_):
    st["cenarios"].remove(acha("cenarios", id_))
    return {}


def acao_de(linha, antiga=None):
    a = dict(antiga or {"id": next(seq)})
    a.update(tipo=int(linha.get("tipo", a.get("tipo", 0))), tipoComando=int(linha.get("tipoComando", a.get("tipoComando", 0))),
             descricao=linha.get("descricao", a.get("descricao", "")), timeout=a.get("timeout", 0))
    for k in ("idPainel", "idSistemaPortao", "idPgm", "idDispositivo", "idRele"):
        a[k] = inteiro(linha[k]) if k in linha else a.get(k)
    return a


@rota("GET", "v1/sistema/{}/grupo-acoes")
def grupos(r, sid):
    return do_sistema("grupos_acoes", sid)


@rota("GET", "v1/sistema/grupo-acoes/{}")
def grupo(r, id_):
    return acha("grupos_acoes", id_)


@rota("POST", "v1/sistema/grupo-acoes")
def grupo_cria(r):
    g = {"id": next(seq), "id_sistema": int(r.form["id_sistema"]), "descricao": r.form.get("descricao", ""),
         "acoes": [acao_de(l) for l in linhas(r.form, "acoes")]}
    st["grupos_acoes"].append(g)
    return g


@rota("PUT", "v1/sistema/grupo-acoes/{}")
def grupo_altera(r, id_):
    g = acha("grupos_acoes", id_)
    g["descricao"] = r.form.get("descricao", g["descricao"])
    fora = set(lista(r.form, "excluir"))
    acoes = {a["id"]: a for a in g["acoes"] if a["id"] not in fora}
    for l in linhas(r.form, "acoes"):
        antiga = acoes.get(inteiro(l.get("id")))
        nova = acao_de(l, antiga)
        acoes[nova["id"]] = nova
    g["acoes"] = list(acoes.values())
    return g


@rota("DELETE", "v1/sistema/grupo-acoes/{}")
def grupo_apaga(r, id_):
    g = acha("grupos_acoes", id_)
    st["grupos_acoes"].remove(g)
    for dono in st["atalhos"] + st["cenarios"]:
        dono["grupo"] = [l for l in dono["grupo"] if l["id_grupo"] != g["id"]]
    return {}


@rota("GET", "v1/historico/sistema/{}")
def historico(r, sid):
    filtro = {1: [1], 2: [3], 3: [2], 4: [4], 5: [5, 6, 7, 8]}.get(inteiro(r.q.get("tipo")))
    itens = [{"id": h["id"], "header": False, "tipo": h["tipo"], "mensagem": h["mensagem"], "data": h["data"],
              "imagens": h.get("imagens", []), "pre_alarme": h.get("pre_alarme", []), "localizacao": h.get("localizacao")}
             for h in periodo(do_sistema("historico", sid), r.q) if not filtro or h["tipo"] in filtro]
    return com_cabecalhos(itens, lambda d: {"id": None, "header": True, "tipo": 0, "mensagem": d, "data": d,
                                            "imagens": [], "pre_alarme": [], "localizacao": None})


@rota("GET", "v1/imagens/sistema/{}")
def imagens(r, sid):
    return [{k: i[k] for k in ("id", "nome", "data", "versao")} for i in periodo(do_sistema("imagens", sid), r.q)]


@rota("DELETE", "v1/imagens/{}")
def imagem_apaga(r, id_):
    st["imagens"].remove(acha("imagens", id_))
    return 204, None


@rota("GET", "v1/sistema/{}/prealarme")
def pre_alarmes(r, sid):
    itens = [{"id": p["id"], "header": False, "mensagem": p["descricao"], "data": p["data"],
              "thumb": f"{BASE}/imagens/{p['thumb']}", "url_video": f"{BASE}/media/{p['video']}"}
             for p in periodo(do_sistema("pre_alarmes", sid), {})]
    return com_cabecalhos(itens, lambda d: {"id": 0, "header": True, "mensagem": d, "data": d, "thumb": "", "url_video": ""})


@rota("GET", "v1/sistema/{}/ocorrencias")
def ocorrencias(r, sid):
    itens = periodo(do_sistema("ocorrencias", sid), r.q)
    return [ocorrencia_json(o) if "evento_principal" in o else o for o in com_cabecalhos(
        itens, lambda d: {"header": True, "mensagem": f"{d[8:10]}/{d[5:7]}/{d[:4]}", "id_ocorrencia": "", "status_ocorrencia": 0})]


@rota("GET", "v1/sistema/{}/ocorrencia/{}/conversa")
def ocorrencia_detalhes(r, sid, id_):
    o = acha("ocorrencias", id_, "id_ocorrencia")
    detalhes = [{**d, "data": data(d["data"]).strftime("%d/%m/%Y %H:%M")}
                for d in sorted(o["detalhes"], key=lambda d: data(d["data"]), reverse=inteiro(r.q.get("filtro")) == 1)]
    return {"ocorrencia": ocorrencia_json(o), "detalhes_ocorrencia": detalhes, "detalhes_conversas": o["conversa"]}


@rota("GET", "v1/sistema/{}/conversa/{}/busca/limit/{}/offset/{}")
def mensagens(r, sid, conv, limite, inicio):
    todas = [mensagem_json(m) for m in st["conversas"].get(conv, [])]
    ini = int(inicio)
    return {"mensagens": {str(ini + i): m for i, m in enumerate(todas[ini:ini + int(limite)])}}


@rota("POST", "v1/conversa/arquivo")
def chat_envia(r):
    if r.form.get("id_conversa") not in st["conversas"]:
        raise Erro(404, {"erro": "conversa não encontrada"})
    nome = r.form.get("dado_extra[nome_arquivo]") or str(next(seq))
    guarda_arquivo(nome, r.form.get("dado_extra[base64]", ""))
    return {"nome_arquivo": nome, "url": f"{BASE}/media/{nome}"}


@rota("POST", "v1/conversa/arquivo/buscar")
def chat_busca_arquivo(r):
    nome = os.path.basename(r.form.get("nome_arquivo", ""))
    if nome not in UPLOADS and not os.path.isfile(os.path.join(FILES, nome)):
        raise Erro(404, {"erro": "arquivo não encontrado"})
    return f"{BASE}/media/{nome}"


@rota("POST", "v1/eventos/fullarm")
def solicitacao(r):
    f = r.form
    sid = inteiro(f.get("id_sistema")) or st["sistemas"][0]["id"]
    sistema(sid)
    ev, valida = int(f.get("evento") or 0), sim(f.get("posicao_valida"))
    lat, lng = f.get("latitude", "0.0"), f.get("longitude", "0.0")
    limite = fmt(agora() - timedelta(minutes=5))
    s = next((s for s in st["solicitacoes"] if s["id_sistema"] == sid and s["evento"] == ev and s["data"] > limite), None)
    if s:
        s.update(latitude=lat, longitude=lng, posicao_valida=valida)
    else:
        nome, mon = EVENTOS.get(ev, "Solicitação de ajuda"), next(seq)
        s = {"id_sistema": sid, "evento": ev, "latitude": lat, "longitude": lng, "posicao_valida": valida,
             "id_origem": r.uid, "id_monitoramento": mon, "id_conversa": f"conv-{mon}", "data": fmt(agora())}
        st["solicitacoes"].append(s)
        loc = {"latitude": float(lat), "longitude": float(lng), "tipo_evento": nome, "solicitado_por": usuario_desc(r.uid)}
        historico_novo(sid, 3, f"{nome} solicitado pelo aplicativo", **({"localizacao": loc} if valida else {}))
        st["ocorrencias"].append({"id_ocorrencia": f"OC-{mon}", "id_sistema": sid, "evento_principal": nome,
                                  "desc_painel": sistema(sid)["descricao"], "data": s["data"], "status_ocorrencia": 1,
                                  "conversa": {"id_ftalk": r.uid, "id_monitoramento": mon, "id_conversa": s["id_conversa"]},
                                  "detalhes": [{"status_ocorrencia": 1, "tipo_evento": 4, "tipo_log": 1, "autor": "Central",
                                                "mensagem": f"{nome} recebido pela central", "data": s["data"]}]})
        st["conversas"][s["id_conversa"]] = [{"id_origem": 0, "texto": f"Central: recebemos seu pedido de {nome.lower()}.",
                                              "tipo": 3, "data": s["data"]}]
        print(f"CENTRAL: {nome} de {usuario_desc(r.uid)} no sistema {sid} ({lat}, {lng})", flush=True)
    return {k: s[k] for k in ("id_sistema", "evento", "latitude", "longitude", "posicao_valida", "id_origem",
                              "id_monitoramento", "id_conversa")}


@rota("GET", "v1/agendamento/sistema/{}/login/{}")
def lembretes(r, sid, uid):
    return {"agendamentos": [l for l in do_sistema("lembretes", sid) if l["id_usuario"] == int(uid)]}


def lembrete_de(corpo, antigo=None):
    if not isinstance(corpo, dict):
        raise Erro(400, {"erro": "corpo LembreteArme esperado"})
    painel = acha("paineis", corpo.get("id_painel_virtual"))
    novo = {**(antigo or {"id": next(seq)}), **{k: v for k, v in corpo.items() if k != "id"}}
    novo.update(id_sistema=painel["id_sistema"], descricao_painel_virtual=painel["descricao"])
    novo["criado_por"] = novo.get("criado_por") or usuario_desc(novo.get("id_usuario"))
    novo["data_proxima_exec"] = novo.get("data_proxima_exec") or novo.get("data", "")
    return novo


@rota("POST", "v1/agendamento")
def lembrete_cria(r):
    l = lembrete_de(r.json)
    st["lembretes"].append(l)
    return l


@rota("PUT", "v1/agendamento/{}")
def lembrete_altera(r, id_):
    antigo = acha("lembretes", id_)
    st["lembretes"][st["lembretes"].index(antigo)] = novo = lembrete_de(r.json, antigo)
    return novo


@rota("DELETE", "v1/agendamento/{}")
def lembrete_apaga(r, id_):
    st["lembretes"].remove(acha("lembretes", id_))
    return {}


@rota("PATCH", "v1/agendamento/{}/adiar")
def lembrete_adia(r, id_):
    l, s = acha("lembretes", id_), r.json or {}
    l["data_proxima_exec"] = fmt(agora() + timedelta(hours=int(s.get("horas", 0)), minutes=int(s.get("minutos", 0))))
    l["continuar_lembrando_exec"] = True
    return l


@rota("PATCH", "v1/agendamento/{}/cancelar-soneca")
def lembrete_cancela_soneca(r, id_):
    l = acha("lembretes", id_)
    l["data_proxima_exec"], l["continuar_lembrando_exec"] = l["data"], False
    return l


@rota("GET", "v1/sistema/{}/horario/busca/dia/{}")
def cronograma(r, sid, dia):
    return [{k: v for k, v in c.items() if k != "dias"} for c in do_sistema("cronograma", sid) if int(dia) in c["dias"]]


@rota("PUT", "v1/sistema/{}/horario_ativo/{}/postergar")
def postergar(r, sid, id_):
    if not sistema(sid)["permissao_postergar"]:
        raise Erro(403, {"erro": "Sem permissão para postergar."})
    acha("cronograma", id_)["postergado_para"] = r.form.get("postergar_para", "")
    return {}


@rota("GET", "v1/sistema/{}/permissao/postergar")
def permissao_postergar(r, sid):
    if not sistema(sid)["permissao_postergar"]:
        raise Erro(403, {"permissao": False})
    return {"permissao": True}


@rota("GET", "v1/sistema/{}/posicoes")
def posicoes(r, sid):
    return [posicao(v, v["rota"][-1], agora()) for v in do_sistema("veiculos", sid)]


@rota("GET", "v1/sistema/veiculo/{}/horas/{}")
def rota_veiculo(r, id_, horas):
    v, h = acha("veiculos", id_), max(int(horas), 0)
    if h == 0:
        return [posicao(v, v["rota"][-1], agora())]
    n = h * 6
    return [posicao(v, na_rota(v["rota"], i / n), agora() - timedelta(minutes=10 * (n - i))) for i in range(n + 1)]


@rota("GET", "v1/sistema/{}/endereco")
def endereco(r, sid):
    return sistema(sid)["endereco"]


@rota("GET", "v1/localizacao/endereco")
def localizacao(r):
    try:
        return endereco_de(float(r.q["latitude"]), float(r.q["longitude"]))
    except (KeyError, ValueError):
        raise Erro(400, {"erro": "latitude e longitude esperadas"})


@rota("GET", "v1/sistema/{}/veiculo")
def veiculos(r, sid):
    return [{k: v for k, v in x.items() if k != "rota"} for x in do_sistema("veiculos", sid)]


@rota("GET", "v1/sistema/{}/fullcontrol/problemas")
def problemas(r, sid):
    sistema(sid)
    return st["problemas"]


@rota("POST", "v1/sistema/{}/fullcontrol/os")
def ordem_servico(r, sid):
    p = next((p for p in st["problemas"] if str(p["id"]) == r.q.get("problema")), None)
    if not p or not r.q.get("descricao", "").strip():
        raise Erro(400, {"os": "Escolha o problema e descreva o que aconteceu."})
    os_ = {"id": next(seq), "id_sistema": int(sid), "problema": p["id"], "descricao_problema": r.q.get("descricao_problema"),
           "descricao": r.q["descricao"], "data": fmt(agora())}
    st["ordens_servico"].append(os_)
    return {"mensagem": f"Ordem de serviço {os_['id']} aberta", "id": os_["id"]}


@rota("GET", "v1/login/atalho")
def widget_atalhos(r):
    out = []
    for s in st["sistemas"]:
        proprios = [a for a in do_sistema("atalhos", s["id"]) if a["dono"] == r.uid]
        if proprios:
            out.append({"header": True, "mensagem": s["descricao"]})
            out += [{k: a[k] for k in ("id", "descricao", "cor", "icone", "ativo")} for a in proprios]
    return out


@rota("GET", "v1/login/widget/permissao")
def widget_permissao(r):
    m = st["sistemas"][0]["modulos"]
    return {"panico_ativo": "panico" in m, "emergencia_ativo": "panico" in m, "incendio_ativo": "panico" in m,
            "entrada_assistida_ativo": "assistida" in m, "ronda_demanda_ativo": "ronda_demanda" in m,
            "ronda_acompanhamento_ativo": "ronda_acompanhamento" in m}


@rota("GET", "v1/entrada-assistida/permissoes")
def entrada_assistida(r):
    return widget_permissao(r)


def arquivo(nome):
    nome = os.path.basename(nome)
    if nome.endswith(".m3u8"):
        return "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n" \
            "#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:0.5,\nclip.wav\n#EXT-X-ENDLIST\n".encode()
    if nome in UPLOADS:
        return UPLOADS[nome]
    caminho = os.path.join(FILES, nome)
    if not os.path.isfile(caminho):
        raise Erro(404, {"erro": "arquivo não encontrado"})
    tipo = {".png": "image/png", ".jpg": "image/jpeg", ".wav": "audio/wav"}.get(os.path.splitext(nome)[1], "application/octet-stream")
    with open(caminho, "rb") as f:
        return tipo, f.read()


@rota("GET", "/imagens/{}", True)
def imagem_arquivo(r, nome):
    return arquivo(nome)


@rota("GET", "/media/{}", True)
def media_arquivo(r, nome):
    return arquivo(nome)


@rota("POST", "/__dispara/{}", True)
def dispara(r, pid):
    p = acha("paineis", pid)
    p["armado"], p["tipo_arme"] = True, 4
    for sub, valor in (("tipo_arme", "4"), ("armado", "true")):
        pub(f"sistema/{p['id_sistema']}/painel/{pid}/{sub}", valor)
    return {"ok": True}


@rota("POST", "/__reset", True)
def reset(r):
    carrega()
    OFFLINE.clear()
    print("dados recarregados de data.json", flush=True)
    return {"ok": True}


@rota("POST", "/__expira", True)
def expira(r):
    TOKENS.clear()
    print("sessões expiradas", flush=True)
    return {"ok": True}


@rota("POST", "/__offline", True)
def offline(r):
    OFFLINE.append(True)
    return {"ok": True}


@rota("POST", "/__modulos/{}", True)
def troca_modulos(r, sid):
    sistema(sid)["modulos"] = list(r.json)
    return modulos_json(sistema(sid))


# ---------------------------------------------------------------- HTTP

class Pedido:
    pass


def corpo_form(tipo, bruto):
    if tipo.startswith("application/x-www-form-urlencoded"):
        return {k: v[-1] for k, v in parse_qs(bruto.decode("utf-8"), keep_blank_values=True).items()}
    if tipo.startswith("multipart/form-data"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + tipo.encode() + b"\r\n\r\n" + bruto)
        return {p.get_param("name", header="content-disposition"): p.get_content() for p in msg.iter_parts()}
    return {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def responde(self, status, corpo):
        if isinstance(corpo, tuple):
            tipo, dados = corpo
        elif corpo is None:
            tipo, dados = None, b""
        else:
            tipo, dados = "application/json; charset=utf-8", json.dumps(corpo, ensure_ascii=False).encode()
        self.send_response(status)
        if tipo:
            self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(dados)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(dados)
        if status >= 400:
            print(f"  -> {status} {dados[:300].decode('utf-8', 'replace')}", flush=True)

    def trata(self):
        u = urlsplit(self.path)
        bruto = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        caminho, texto = unquote(u.path), bruto.decode("utf-8", "replace")
        if OFFLINE and not caminho.startswith("/__"):
            print(f"{self.command} {caminho} -> connection closed (offline)", flush=True)
            self.close_connection = True
            return
        print(f"{self.command} {caminho}{'?' + unquote(u.query) if u.query else ''}"
              f"{' ' + (texto[:400] + '...' if len(texto) > 400 else texto) if bruto else ''}", flush=True)
        try:
            res = self.despacha(caminho, u.query, bruto)
            status, corpo = res if isinstance(res, tuple) and isinstance(res[0], int) else (200, res)
            self.responde(status, corpo)
        except Erro as e:
            self.responde(e.status, e.corpo)
        except Exception:
            traceback.print_exc()
            sys.stdout.flush()
            self.responde(500, {"erro": "falha no stand-in"})

    def despacha(self, caminho, query, bruto):
        r = Pedido()
        r.headers, r.q = self.headers, {k: v[-1] for k, v in parse_qs(query, keep_blank_values=True).items()}
        r.form = corpo_form(self.headers.get("Content-Type", ""), bruto)
        try:
            r.json = json.loads(bruto) if bruto and not r.form else None
        except ValueError:
            r.json = None
        r.uid = TOKENS.get((self.headers.get("Authorization") or "").removeprefix("Bearer ").strip())
        with LOCK:
            for metodo, regex, f, publica in ROTAS:
                m = regex.match(caminho)
                if m and metodo == self.command:
                    break
            else:
                raise Erro(404, {"erro": f"rota desconhecida: {self.command} {caminho}"})
            if not publica and r.uid is None:
                raise Erro(401, {"error": "invalid_token", "error_description": "Token inválido ou expirado."})
            return f(r, *m.groups())

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = do_HEAD = trata


def main():
    carrega()
    servidor = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    servidor.daemon_threads = True

    def para(*_):
        for p in CHILDREN:
            p.terminate()
            p.wait(2)
        os._exit(0)
    signal.signal(signal.SIGTERM, para)
    signal.signal(signal.SIGINT, para)
    threading.Thread(target=escuta_chat, daemon=True).start()
    print(f"stand-in da API em {BASE}/api/ (MQTT 127.0.0.1:{MQTT_PORT})", flush=True)
    servidor.serve_forever()


if __name__ == "__main__":
    main()
