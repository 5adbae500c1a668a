/*
 * Declares the four GET endpoints. Each fetches a JSON file relative to the base URL and returns
 * its decoded model as an Observable.
 */
package com.lanralio.dhsnack.Network;

import com.lanralio.dhsnack.Model.AppVersion;
import com.lanralio.dhsnack.Model.Banner;
import com.lanralio.dhsnack.Model.DbVersion;
import com.lanralio.dhsnack.Model.SnackDatabase;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiInterface {

    String TAG = "ApiInterface";

    /**
     * There is no leading slash, so the path resolves under the base URL's directory.
     */
    @GET("promotion.json")
    Observable<List<Banner>> getPromotion();

    @GET("dbVersion.json")
    Observable<DbVersion> getDbVersion();

    @GET("snackDB.json")
    Observable<SnackDatabase> getSnackDb();

    @GET("update.json")
    Observable<AppVersion> getAppVersion();

}
