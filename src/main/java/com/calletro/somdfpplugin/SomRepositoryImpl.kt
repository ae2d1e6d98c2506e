/*
 * Downloads an ad configuration file through a Retrofit service, keeps it in a config repository,
 * and uses that config to run a nuggad prediction whose result or failure goes to the caller's
 * callbacks. The constructor builds the service, and prefetchSomConfig is the only place the
 * repository gets set. So fetchNuggad depends on a prior successful prefetch for its settings.
 * trackNuggad reads a stored boolean preference.
 */
package com.calletro.somdfpplugin

import ad.nugg.android.NuggAdPrediction
import ad.nugg.android.Config.AppConfig
import android.content.Context
import com.calletro.somdfpplugin.model.SomConfig
import com.google.android.gms.flags.impl.SharedPreferencesFactory
import kotlinx.coroutines.experimental.CoroutineExceptionHandler
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import org.json.JSONObject

class SomRepositoryImpl(var context: Context?) : SomRepository {

    /**
     * Preference key read by trackNuggad; when the key is absent the default true is returned.
     */
    private val TRACK_NUGGAD_FLAG = "track_nuggad"
    private val TRACK_NUGGAD_DEFAULT_VALUE = true

    var somSerive: SomConfigService? = null

    /**
     * Stays null until a prefetch succeeds, so getSomConfigRepository and fetchNuggad see null
     * before then.
     */
    var configRepository: SomConfigRepository? = null

    init {
        val module = RemoteModule(context)
        val retrofit = module.provideRetrofit()
        somSerive = module.provideSomConfigService(retrofit)
    }

    override suspend fun fetchNuggad(
        context: Context,
        adUnitId: String,
        success: (JSONObject) -> Unit,
        error: (Exception?) -> Unit
    ) {
        // Listener turns prediction outcomes into the two callbacks: a response goes to success,
        // while errors and permission denial go to error.
        val prediction = NuggAdPrediction(object : NuggAdPrediction.PredictionListener {
            fun onUTSuccess() {}
            fun onUTError(e: Exception?) { error(e!!) }
            override fun onShowSurvey(url: String?): Boolean = false
            override fun onShowDisclaimerDialog(): Boolean = true
            override fun onPermissionDenied() {error(Exception("Permission denied"))}
            override fun onError(e: Exception?) { error(e!!) }
            override fun onResponse(jsonObject: JSONObject?) {
                success(jsonObject!!)
            }
        })

        // With no prefetched config, nuggAd is null and toString turns appId and networkId into
        // the text "null".
        val nuggAd = configRepository?.getNuggAd()
        val predictionConfig = AppConfig(
            nuggAd?.appId.toString(),
            nuggAd?.domain,
            "1234",
            nuggAd?.networkId.toString()
        )

        val nuggadConfiguration = configRepository?.getNuggAdConfig(adUnitId)

        // await suspends the caller until loadAd returns; the prediction result itself still
        // arrives through the listener.
        async{
            prediction.loadAd(predictionConfig,
                context,
                nuggadConfiguration?.content,
                nuggadConfiguration?.style)
        }.await()
    }

    override fun getSomConfigRepository(): SomConfigRepository? {
        return configRepository
    }

    override fun prefetchSomConfig(
        file: String,
        success: (SomConfig?) -> Unit,
        error: (Throwable?) -> Unit
    ) {
        // A failed fetch throws from await (and a missing body at config!!): it goes to error too,
        // so the caller's hook still finishes.
        launch(CoroutineExceptionHandler { _, e -> error(e) }) {
            val defferedResponse = somSerive?.fetchConfigurations(file)
            val response = defferedResponse?.await()

            if (defferedResponse!!.isCompletedExceptionally) {
                val er = defferedResponse.getCompletionExceptionOrNull()
                error(er)
            } else {
                val config = response?.body()
                // Each successful fetch replaces the repository, and it is set before success runs
                // so the callback can read it.
                configRepository = SomConfigRepositoryImpl(config!!)
                success(config)
            }
        }
    }

    override fun trackNuggad(): Boolean {
        return SharedPreferencesFactory.getSharedPreferences(this.context)
            .getBoolean(TRACK_NUGGAD_FLAG, TRACK_NUGGAD_DEFAULT_VALUE)
    }
}
