/*
 * Callback pair for the services: onSuccess receives the parsed body, onFail a status string or a
 * Throwable.
 */
package daldelin.video.downloader.app.simpleModel.apiservice;

public interface ResponseChecker {

    void onSuccess(Object mainExample);

    void onFail(Object o);

}
