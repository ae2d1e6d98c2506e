package com.calletro.somdfpplugin;

import com.calletro.somdfpplugin.model.SomConfig;

import kotlin.i;

import kotlinx.coroutines.experimental.Deferred;

import retrofit2.Response;
import retrofit2.b.f;
import retrofit2.http.Path;

@i(
   a = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'\u00a8\u0006\b",
   b = {"Lcom/calletro/somdfpplugin/SomConfigService;", "", "fetchConfigurations", "Lkotlinx/coroutines/experimental/Deferred;", "Lretrofit2/Response;", "Lcom/calletro/somdfpplugin/model/SomConfig;", "filename", "", "project_release"}
)
public interface SomConfigService {
   @f(
      a = "{filename}"
   )
   Deferred<Response<SomConfig>> fetchConfigurations(@Path("filename") String filename);
}
