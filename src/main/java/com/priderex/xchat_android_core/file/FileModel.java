package com.priderex.xchat_android_core.file;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.interceptor.DomainInterceptor;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 文件上传: uploads local files (pictures, voice, video) to the app's server and hands back the
 * URLs they can be reached at. No scheduler is applied; callers choose theirs.
 */
public class FileModel extends BaseModel {

    private static volatile FileModel model;
    /**
     * Uploads go through a client of their own: the signing ParamsInterceptor of RxNet's client
     * replaces every POST body by its signed form, which would drop the file part.
     */
    private final Api api = new Retrofit.Builder()
            .baseUrl(UriProvider.JAVA_WEB_URL.endsWith("/") ? UriProvider.JAVA_WEB_URL : UriProvider.JAVA_WEB_URL + "/")
            .client(new OkHttpClient.Builder()
                    .addInterceptor(new DomainInterceptor())
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Api.class);

    private FileModel() {
    }

    public static FileModel get() {
        if (model == null) {
            synchronized (FileModel.class) {
                if (model == null) {
                    model = new FileModel();
                }
            }
        }
        return model;
    }

    /**
     * Uploads the file at path; emits its URL, or fails with the server message.
     */
    public Single<String> uploadFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return Single.error(new Throwable("文件不存在"));
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        return api.upload(part).compose(RxHelper.<String>handleBeanData());
    }

    /**
     * Uploads the files one after the other; emits their URLs in the order of paths.
     */
    public Single<List<String>> uploadFiles(List<String> paths) {
        return Observable.fromIterable(paths)
                .concatMapSingle(this::uploadFile)
                .toList();
    }

    private interface Api {
        @Multipart
        @POST("/file/upload")
        Single<ServiceResult<String>> upload(@Part MultipartBody.Part file);
    }
}
