package br.com.quanono.fullarm.mobile.di.modules

import br.com.quanono.fullarm.mobile.api.retrofit.client.CameraWebClient
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.repository.CameraRepository
import br.com.quanono.fullarm.mobile.ui.modules.camera.activity.DguardActivity
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel.CameraViewModel
import br.com.quanono.fullarm.mobile.ui.modules.camera.viewmodel.GravacoesViewModel
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcListener
import br.com.quanono.fullarm.mobile.ui.player.vlc.VlcUtil
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

val cameraModules = module {

    single { CameraWebClient(get()) }
    // Each injection builds a new VlcUtil from parameters the caller passes in this order,
    // listener then home code; neither may be null.
    factory { (vlcListener: VlcListener, homeCode: String) -> VlcUtil(get(), vlcListener, homeCode) }
    factory { CameraRepository(get()) }
    // Single instance, so camera position state is shared and outlives any one activity.
    single { DguardActivity.PosicaoCamera() }
    viewModel { CameraViewModel(get(), get()) }
    // The caller must supply the Camera as a parameter.
    viewModel { (camera: Camera) -> GravacoesViewModel(camera, get(), get()) }
}
