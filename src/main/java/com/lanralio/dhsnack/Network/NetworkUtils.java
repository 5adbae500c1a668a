/*
 * Wraps each endpoint in a call that runs the request on Rx's IO scheduler and delivers the result
 * to a GetResponse on the Android main thread. Every method follows the same route: RetrofitUtils
 * supplies the cached ApiInterface, the Observable is subscribed at once, and an anonymous
 * Observer passes each Rx event to the matching callback. Callers pass a GetResponse and get
 * nothing back, so the whole outcome arrives through its methods.
 */
package com.lanralio.dhsnack.Network;

import com.lanralio.dhsnack.Model.AppVersion;
import com.lanralio.dhsnack.Model.Banner;
import com.lanralio.dhsnack.Model.DbVersion;
import com.lanralio.dhsnack.Model.SnackDatabase;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class NetworkUtils {
    public static final String TAG = "NetworkUtils";

    public static void getDbVersion(final GetResponse<DbVersion> response) {
        // subscribeOn moves the network call off the caller's thread, and observeOn makes all
        // three callbacks run on the main thread, so the caller may touch views inside them.
        RetrofitUtils.getApiInterface()
                .getDbVersion()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<DbVersion>() {
                    @Override
                    public void onCompleted() {
                        response.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Under the Rx contract onError ends the stream, so onCompleted is not
                        // called after it. A failed connection, a non-2xx status and a body Gson
                        // cannot decode all arrive here.
                        response.onError(e);
                    }

                    @Override
                    public void onNext(DbVersion response_data) {

                        // A Retrofit call Observable emits the decoded body once, so this runs at
                        // most one time, before onCompleted.
                        response.backResponse(response_data);
                    }
                });


    }

    public static void getAppVersion(final GetResponse<AppVersion> response) {
        RetrofitUtils.getApiInterface()
                .getAppVersion()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {
                        response.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                        response.onError(e);
                    }

                    @Override
                    public void onNext(AppVersion response_data) {

                        response.backResponse(response_data);
                    }
                });


    }

    /**
     * Same route as getDbVersion, for the snackDB.json endpoint.
     */
    public static void getSnakeDb(final GetResponse<SnackDatabase> response) {
        RetrofitUtils.getApiInterface()
                .getSnackDb()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<SnackDatabase>() {
                    @Override
                    public void onCompleted() {
                        response.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                        response.onError(e);
                    }

                    @Override
                    public void onNext(SnackDatabase response_data) {

                        response.backResponse(response_data);
                    }
                });


    }

    /**
     * Same route, for the promotion list; an empty JSON array arrives through backResponse as an
     * empty list.
     */
    public static void getPromotion(final GetResponse<List<Banner>> response) {
        RetrofitUtils.getApiInterface()
                .getPromotion()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<List<Banner>>() {
                    @Override
                    public void onCompleted() {
                        response.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {

                        response.onError(e);
                    }

                    @Override
                    public void onNext(List<Banner> response_data) {

                        response.backResponse(response_data);
                    }
                });


    }

    /**
     * Callback contract shared by all four methods. On success backResponse runs and then
     * onCompleted; on failure only onError runs. Each runs on the main thread.
     */
    public interface GetResponse<T> {
        void backResponse(T response);

        void onError(Throwable e);

        void onCompleted();
    }


}
