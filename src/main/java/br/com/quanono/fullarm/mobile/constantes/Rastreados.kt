package br.com.quanono.fullarm.mobile.constantes

/*
* 0 = Localização atual
* 1 = Localização da última hora
* 2 = Localização das últimas 2 horas
* 3 = Localização das últimas 3 horas
* */
const val LOCALIZACAO_ATUAL = 0
/**
 * The value equals the hours of history shown. 0 means current position only.
 */
const val LOCALIZACAO_ULTIMA_HORA = 1
const val LOCALIZACAO_ULTIMA_DUAS_HORA = 2
const val LOCALIZACAO_ULTIMA_TRES_HORA = 3

/*
* Tipo de veículo
* */
const val CARRO = 1
/**
 * Codes run 1–17 with no gaps. OUTROS_VEICULOS is 11, not last.
 */
const val MOTO = 2
const val CAMINHAO = 3
const val ONIBUS = 4
const val TRATOR = 5
const val BARCO = 6
const val RASTREADOR_PORTATIL = 7
const val CAMINHONETE = 8
const val CARRETA = 9
const val BICICLETA = 10
const val OUTROS_VEICULOS = 11
const val CAVALO_MECANICO = 12
const val AVIAO = 13
const val RASTRO_ANIMAL = 14
const val RASTRO_HUMANO = 15
const val OBJETO = 16
const val GUINDASTE = 17

/*
* Status do veículo
* */
const val VEICULO_DESLIGADO = 1
const val VEICULO_LIGADO_PARADO = 2
const val VEICULO_LIGADO_EM_MOVIMENTO = 3
