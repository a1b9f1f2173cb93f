/*
 * Checks that the running Application is AppApplication, that every definition in Koin's root
 * scope can be resolved, and that the notification channels exist.
 */
@file:OptIn(KoinInternal::class)

package br.com.quanono.fullarm.mobile.application

import android.app.NotificationManager
import br.com.quanono.fullarm.mobile.TesteComStandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.GlobalContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoParameterFoundException

class AppApplicationTest : TesteComStandIns() {

    @Test
    fun `the manifest's Application starts Koin with every definition and the notification channels`() {
        assertTrue(app is AppApplication)

        val koin = GlobalContext.get()
        // Reads the root scope's definitions through an internal Koin field, which is what the
        // file-level opt-in is for.
        val definicoes = koin.scopeRegistry.rootScope._scopeDefinition.definitions
        assertTrue(definicoes.size > 60)
        for (definicao in definicoes) {
            try {
                // Resolves each definition by its primary type with no qualifier and no
                // parameters. Any failure other than a missing parameter fails the test.
                koin.get(definicao.primaryType, null, null)
            } catch (e: Exception) {
                // Definitions that take parameters are built by their screens with them.
                val faltaParametro = generateSequence<Throwable>(e) { it.cause }
                    .any { it is DefinitionParameterException || it is NoParameterFoundException }
                if (!faltaParametro) throw e
            }
        }

        val canais = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // PushTest looks up eight named channels plus "Default", which together make nine.
        assertEquals(9, canais.size)
    }
}
