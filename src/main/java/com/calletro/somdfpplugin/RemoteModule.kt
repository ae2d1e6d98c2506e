/*
 * Builds the remote layer: a lenient Gson parses bodies, Retrofit points at SomDfpPlugin.BASE_URL,
 * and the coroutine adapter lets service methods return Deferred results.
 */
package com.calletro.somdfpplugin

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteModule( var context: Context?){


    fun provideGson(): Gson  {
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names, instead
        // of failing the call.
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }
    fun provideRetrofit(): Retrofit {
        return  Retrofit.Builder()
            .baseUrl(SomDfpPlugin.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(provideGson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * Pass the instance from provideRetrofit so calls get its base URL and converters.
     */
    fun  provideSomConfigService(retrofit: Retrofit): SomConfigService {
        return retrofit.create(SomConfigService::class.java)
    }

}
