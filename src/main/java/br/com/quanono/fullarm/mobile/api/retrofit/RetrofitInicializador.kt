/*
 * Builds the Retrofit service proxies the app uses to call its backend API. One lazily built
 * OkHttpClient, with a header interceptor, basic logging, 20 s connect and write timeouts and a 60
 * s read timeout, feeds one lazily built Retrofit that converts JSON with Jackson against
 * URL_BASE. Every service property except dGuarSerice is created from that shared Retrofit on
 * first read. dGuarSerice builds its own client and Retrofit instead. Nothing is built until a
 * property is first read, and each instance of the class holds its own client and Retrofit.
 */
package br.com.quanono.fullarm.mobile.api.retrofit

import br.com.quanono.fullarm.mobile.api.retrofit.interceptor.HeaderFullArmApi
import br.com.quanono.fullarm.mobile.api.retrofit.service.AtalhosService
import br.com.quanono.fullarm.mobile.api.retrofit.service.AutomacaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.CameraService
import br.com.quanono.fullarm.mobile.api.retrofit.service.CenarioService
import br.com.quanono.fullarm.mobile.api.retrofit.service.ChatService
import br.com.quanono.fullarm.mobile.api.retrofit.service.ConfiguracaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.CronogramaService
import br.com.quanono.fullarm.mobile.api.retrofit.service.DashboardService
import br.com.quanono.fullarm.mobile.api.retrofit.service.DownloadService
import br.com.quanono.fullarm.mobile.api.retrofit.service.GrupoAcaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.HistoricoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.ImagemService
import br.com.quanono.fullarm.mobile.api.retrofit.service.LembreteService
import br.com.quanono.fullarm.mobile.api.retrofit.service.LocalizacaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.LoginService
import br.com.quanono.fullarm.mobile.api.retrofit.service.NotificacaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.OcorrenciaService
import br.com.quanono.fullarm.mobile.api.retrofit.service.OrdemServicoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.PainelService
import br.com.quanono.fullarm.mobile.api.retrofit.service.PersonalizaDashboardService
import br.com.quanono.fullarm.mobile.api.retrofit.service.PreAlarmeService
import br.com.quanono.fullarm.mobile.api.retrofit.service.RastreadosService
import br.com.quanono.fullarm.mobile.api.retrofit.service.SolicitacaoService
import br.com.quanono.fullarm.mobile.api.retrofit.service.UsuarioService

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

import java.util.concurrent.TimeUnit

@JsonIgnoreProperties(ignoreUnknown = true)
class RetrofitInicializador() {

    /**
     * Shared by every service except dGuarSerice, and built on the first service access rather
     * than at construction. Kotlin's default lazy is synchronized, so concurrent first reads still
     * build one client per instance.
     */
    private val client: OkHttpClient by lazy {
        val interceptor = HttpLoggingInterceptor()
        // BASIC writes only the request and response lines (method, URL, status, size and time),
        // so headers and bodies are not logged.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // OkHttp runs interceptors in the order they are added. `HeaderFullArmApi` therefore
        // changes the request before the logger sees it, so the log reflects the final request.
        OkHttpClient.Builder()
            .addInterceptor(HeaderFullArmApi())
            .addInterceptor(interceptor)
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Reading this forces `client` to be built first. Retrofit requires URL_BASE to end in '/',
     * otherwise build() throws when this is first read.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(URL_BASE)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(client)
            .build()
    }

    /**
     * retrofit.create returns a dynamic proxy for the interface. Each property caches its proxy,
     * so repeated reads return the same object.
     */
    val loginService: LoginService by lazy {
        retrofit.create(LoginService::class.java)
    }

    val usuarioService: UsuarioService by lazy {
        retrofit.create(UsuarioService::class.java)
    }

    val ocorrenciaService: OcorrenciaService by lazy {
        retrofit.create(OcorrenciaService::class.java)
    }

    val painelService: PainelService by lazy {
        retrofit.create(PainelService::class.java)
    }

    /**
     * Goes through the shared client, with its header interceptor and 20/60 second timeouts.
     * dGuarSerice exposes the same interface over a separate client.
     */
    val cameraService: CameraService by lazy {
        retrofit.create(CameraService::class.java)
    }

    // Own client without the API header interceptor and with short timeouts for camera image requests
    val dGuarSerice: CameraService by lazy {
        // A separate logger instance from the one in `client`, set to the same BASIC level.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        // This local val shadows the class-level `retrofit`, so the shared Retrofit is neither
        // used nor initialised here. With 5 seconds on each timeout, a camera that does not answer
        // fails after about 5 s rather than waiting up to 60 s on the read.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(URL_BASE)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(TIMEOUT_REQUEST_IMAGEM_CAMERA, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_REQUEST_IMAGEM_CAMERA, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_REQUEST_IMAGEM_CAMERA, TimeUnit.SECONDS)
                    .build()
            )
            .build()
        retrofit.create(CameraService::class.java)
    }

    val ordemService: OrdemServicoService by lazy {
        retrofit.create(OrdemServicoService::class.java)
    }

    val imagemService: ImagemService by lazy {
        retrofit.create(ImagemService::class.java)
    }

    val historicoService: HistoricoService by lazy {
        retrofit.create(HistoricoService::class.java)
    }

    val oneSignalService: NotificacaoService by lazy {
        retrofit.create(NotificacaoService::class.java)
    }

    val configuracaoService: ConfiguracaoService by lazy {
        retrofit.create(ConfiguracaoService::class.java)
    }

    val preAlarmeService: PreAlarmeService by lazy {
        retrofit.create(PreAlarmeService::class.java)
    }

    val automacaoService: AutomacaoService by lazy {
        retrofit.create(AutomacaoService::class.java)
    }

    val downloadService: DownloadService by lazy {
        retrofit.create(DownloadService::class.java)
    }

    val solicitacaoService: SolicitacaoService by lazy {
        retrofit.create(SolicitacaoService::class.java)
    }

    val localizacaoService: LocalizacaoService by lazy {
        retrofit.create(LocalizacaoService::class.java)
    }

    val cronogramaService: CronogramaService by lazy {
        retrofit.create(CronogramaService::class.java)
    }

    val cenarioService: CenarioService by lazy {
        retrofit.create(CenarioService::class.java)
    }

    val lembreteService: LembreteService by lazy {
        retrofit.create(LembreteService::class.java)
    }

    val rastreadosService: RastreadosService by lazy {
        retrofit.create(RastreadosService::class.java)
    }

    val atalhosService: AtalhosService by lazy {
        retrofit.create(AtalhosService::class.java)
    }

    val grupoAcaoService: GrupoAcaoService by lazy {
        retrofit.create(GrupoAcaoService::class.java)
    }

    val dashboardService: DashboardService by lazy {
        retrofit.create(DashboardService::class.java)
    }

    val chatService: ChatService by lazy {
        retrofit.create(ChatService::class.java)
    }

    /**
     * Like the other shared services, its calls pass through the header interceptor and the 20/60
     * second timeouts.
     */
    val personalizaDashboardService: PersonalizaDashboardService by lazy {
        retrofit.create(PersonalizaDashboardService::class.java)
    }
}
